/*
 * Holds one shield record: the shield id, the id of the user under that shield, the owning user
 * id, a type, and that user's name and picture. All are strings behind plain getters and setters.
 * It implements Serializable, so Java object serialization can write it whole.
 */
package com.dalmeno.golf.bean;

import java.io.Serializable;

public class Shield implements Serializable {

    /**
     * 屏蔽id
     */
    private String moodShieldId;
    /**
     * 屏蔽下的用户id
     */
    private String shieldUserId;

    private String userId;
    /**
     * The type is kept as a String, not a number, so comparisons must use equals rather than ==.
     */
    private String shiletype;
    private String userName;
    private String userPic;

    public String getMoodShieldId() {
        return moodShieldId;
    }

    public void setMoodShieldId(String moodShieldId) {
        this.moodShieldId = moodShieldId;
    }

    public String getShieldUserId() {
        return shieldUserId;
    }

    public void setShieldUserId(String shieldUserId) {
        this.shieldUserId = shieldUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShiletype() {
        return shiletype;
    }

    public void setShiletype(String shiletype) {
        this.shiletype = shiletype;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
