/*
 * Response type that adds an app list result to the fields inherited from BaseResponse.
 */
package cn.com.caldadex.wx.entity.api;

public class AppListEntity extends BaseResponse {
    private AppListResult result;

    public AppListResult getResult() {
        return result;
    }

    public void setResult(AppListResult result) {
        this.result = result;
    }
}
