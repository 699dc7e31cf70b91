package com.calnonia.bzcommunity.util;

/**
 * Asks the home page to reload its city and page (mobile "111").
 */
public class MessageEventMySelf {

    private final String mobile;
    private final String message;

    public MessageEventMySelf(String mobile, String message) {
        this.mobile = mobile;
        this.message = message;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMessage() {
        return message;
    }
}
