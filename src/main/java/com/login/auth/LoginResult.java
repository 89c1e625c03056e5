package com.login.auth;

/**
 * A sign-in through the pay channel: the player's open id and the sign-in type.
 */
public class LoginResult {

    private final String openId;
    private final int type;

    public LoginResult(String openId, int type) {
        this.openId = openId;
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public int getType() {
        return type;
    }
}
