package com.calnonia.bzcommunity.util;

/**
 * A business-hours change: message "1" reloads the list, otherwise the period id is switched to
 * state zt.
 */
public class MessageEventTime {

    private final String message;
    private final String id;
    private final String zt;

    public MessageEventTime(String message, String id, String zt) {
        this.message = message;
        this.id = id;
        this.zt = zt;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getZt() {
        return zt;
    }
}
