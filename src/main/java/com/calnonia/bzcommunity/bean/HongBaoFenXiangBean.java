/*
 * Wraps a single redpackId behind a getter and a setter; the value stays null until it is set.
 */
package com.calnonia.bzcommunity.bean;

public class HongBaoFenXiangBean {
    private String redpackId;

    public String getRedpackId() {
        return redpackId;
    }

    public void setRedpackId(String redpackId) {
        this.redpackId = redpackId;
    }
}
