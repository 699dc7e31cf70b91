package com.calnonia.bzcommunity.util;

/**
 * A goods quantity change on the detail page: the goods position and the kind of change.
 */
public class MessageEventTvJJ {

    private final int position;
    private final int type;

    public MessageEventTvJJ(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
