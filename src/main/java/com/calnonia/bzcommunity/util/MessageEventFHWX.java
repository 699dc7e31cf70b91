/*
 * Mutable holder for one string, wxfh, given at construction and replaceable through the setter.
 */
package com.calnonia.bzcommunity.util;

public class MessageEventFHWX {

    private String wxfh;

    public MessageEventFHWX(String wxfh) {
        this.wxfh = wxfh;
    }

    public String getWxfh() {
        return wxfh;
    }

    public void setWxfh(String wxfh) {
        this.wxfh = wxfh;
    }
}
