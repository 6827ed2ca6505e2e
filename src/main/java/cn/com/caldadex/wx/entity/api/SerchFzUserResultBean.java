/*
 * Carries the four string fields the trip platform returns for one account; as strings, ids and
 * phone numbers keep their leading zeros.
 */
package cn.com.caldadex.wx.entity.api;

/**
 * Payload of SearchFzUserResponse: the account found on the trip platform.
 */
public class SerchFzUserResultBean {

    /**
     * Field names follow the reply's snake_case keys, unlike the camelCase keys of
     * entity.api.UserInfo.
     */
    private String user_id;
    private String mobile_phone;
    private String name;
    private String idcard_no;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard_no() {
        return idcard_no;
    }

    public void setIdcard_no(String idcard_no) {
        this.idcard_no = idcard_no;
    }
}
