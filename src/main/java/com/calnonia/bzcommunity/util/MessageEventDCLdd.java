package com.calnonia.bzcommunity.util;

/**
 * An order to confirm for shipping: its id and its row in the pending list.
 */
public class MessageEventDCLdd {

    private final String orderId;
    private final int position;

    public MessageEventDCLdd(String orderId, int position) {
        this.orderId = orderId;
        this.position = position;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPosition() {
        return position;
    }
}
