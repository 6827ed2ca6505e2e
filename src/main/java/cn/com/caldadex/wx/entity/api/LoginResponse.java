/*
 * Maps the login reply: the BaseResponse envelope plus result, which pairs the session token with
 * the clerk's account fields.
 */
package cn.com.caldadex.wx.entity.api;

/**
 * Login reply: the session token and the logged-in clerk.
 */
public class LoginResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Kept as the plain string the server sent; this class does not check or decode it.
         */
        private String token;
        /**
         * Stays null when the reply has no user key, as on a failed login.
         */
        private UserInfo user;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }

        /**
         * The clerk, not a passenger (that is entity.api.UserInfo). city_id 0 means the account
         * has no city.
         */
        public static class UserInfo {

            private String user_id;
            private String phone;
            private String username;
            /**
             * A primitive int, so a reply without city_id also reads as 0 and cannot be told apart
             * from an account with no city.
             */
            private int city_id;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public int getCity_id() {
                return city_id;
            }

            public void setCity_id(int city_id) {
                this.city_id = city_id;
            }
        }
    }
}
