/*
 * Plain holder for one app's id and name, read and written only through its getters and setters.
 */
package cn.com.caldadex.wx.entity.api;

/**
 * One app of the app list.
 */
public class AppListData {

    private String app_id;
    private String app_name;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }
}
