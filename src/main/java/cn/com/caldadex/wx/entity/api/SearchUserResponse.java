/*
 * Wraps a search reply: BaseResponse content plus a SerchUserResultBean result, whose JSON key
 * @SerializedName fixes as result.
 */
package cn.com.caldadex.wx.entity.api;

import com.google.gson.annotations.SerializedName;

public class SearchUserResponse extends BaseResponse {

	@SerializedName("result")
	private SerchUserResultBean result;

	public SerchUserResultBean getResult() {
		return result;
	}

	public void setResult(SerchUserResultBean result) {
		this.result = result;
	}

}
