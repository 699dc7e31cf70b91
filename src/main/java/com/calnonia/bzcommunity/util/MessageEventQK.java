/*
 * Mutable holder for one string, qk, given at construction and replaceable later.
 */
package com.calnonia.bzcommunity.util;

public class MessageEventQK {

    private String qk;

    public MessageEventQK(String qk) {
        this.qk = qk;
    }

    public String getQk() {
        return qk;
    }

    public void setQk(String qk) {
        this.qk = qk;
    }
}
