package com.dalmeno.golf.bean;

/**
 * Names and pictures of the user and the other party of a chat (old web API).
 */
public class MeAndOtherUserBeen {
    private SimpleUserBeen other;

    public SimpleUserBeen getOther() {
        return other;
    }

    public static class SimpleUserBeen {
        private int userId;
        private String userName;
        private String pic;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getPic() {
            return pic;
        }
    }
}
