/*
 * Carries the app_list array of an app list response; the list stays null until set.
 */
package cn.com.caldadex.wx.entity.api;

import java.util.List;

public class AppListResult {
    private List<AppListData> app_list;

    public List<AppListData> getApp_list() {
        return app_list;
    }

    public void setApp_list(List<AppListData> app_list) {
        this.app_list = app_list;
    }
}
