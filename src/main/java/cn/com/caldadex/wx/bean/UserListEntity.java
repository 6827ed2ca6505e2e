package cn.com.caldadex.wx.bean;

import cn.com.caldadex.wx.entity.api.SearchUserResponse;

/**
 * Older name of the passenger search reply (result.users); the same shape as SearchUserResponse.
 */
public class UserListEntity extends SearchUserResponse {
}
