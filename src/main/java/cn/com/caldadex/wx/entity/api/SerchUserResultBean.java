package cn.com.caldadex.wx.entity.api;

import java.util.List;

/**
 * Payload of SearchUserResponse: the passengers that match the search, possibly none.
 */
public class SerchUserResultBean {

    private List<UserInfo> users;

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }
}
