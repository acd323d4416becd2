/*
 * Mutable record of one user's anti-addiction state: uid, type text, remaining time and whether it
 * came from the channel. HttpData.toUserAuthBean fills it from a server reply, and UserAuthDao
 * stores and reads its fields by uid.
 */
package com.dorrivan.integrate.auth;

public class UserAuthBean {
    private String uid;
    private String type;
    private int remainingTime;
    /**
     * Has no setter, so only the four-argument constructor can set it.
     */
    private boolean fromChannel;

    public UserAuthBean() {
    }

    public UserAuthBean(String uid, String type, int remainingTime, boolean fromChannel) {
        this.uid = uid;
        this.type = type;
        this.remainingTime = remainingTime;
        this.fromChannel = fromChannel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public boolean isFromChannel() {
        return fromChannel;
    }
}
