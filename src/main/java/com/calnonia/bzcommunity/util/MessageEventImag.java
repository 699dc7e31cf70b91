package com.calnonia.bzcommunity.util;

/**
 * Tells the picture viewer to close ("1").
 */
public class MessageEventImag {

    private final String message;

    public MessageEventImag(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
