package com.calnonia.bzcommunity.util;

/**
 * A new registration's mobile and password, for the login screen to sign in with.
 */
public class MessageEventZC {

    private final String mobile;
    private final String passwd;

    public MessageEventZC(String mobile, String passwd) {
        this.mobile = mobile;
        this.passwd = passwd;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPasswd() {
        return passwd;
    }
}
