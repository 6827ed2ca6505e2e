/*
 * Wraps a search reply: the inherited BaseResponse content plus a SerchFzUserResultBean result.
 * @SerializedName fixes its JSON key as result even if a naming policy is set.
 */
package cn.com.caldadex.wx.entity.api;

import com.google.gson.annotations.SerializedName;

public class SearchFzUserResponse extends BaseResponse {
    @SerializedName("result")
    private SerchFzUserResultBean result;

    public SerchFzUserResultBean getResult() {
        return result;
    }

    public void setResult(SerchFzUserResultBean result) {
        this.result = result;
    }
}
