/*
 * Holds one passenger's id, name, phone and id number as strings; Serializable so it fits in an
 * Intent extra.
 */
package cn.com.caldadex.wx.entity.api;

import java.io.Serializable;

/**
 * A passenger found by the user search; passed between screens as the "user" extra.
 */
public class UserInfo implements Serializable {

    /**
     * Keys are camelCase here, unlike the snake_case user_id of the clerk in LoginResponse.
     */
    private String userId;
    private String userName;
    private String mobilePhone;
    private String idNo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }
}
