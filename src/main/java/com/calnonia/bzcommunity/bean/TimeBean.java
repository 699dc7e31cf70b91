/*
 * Holds one time slot as text, with an id, opening and closing times and a state; nothing here
 * parses or checks the times.
 */
package com.calnonia.bzcommunity.bean;

public class TimeBean {


    public String id;
    public String time_open;
    public String time_over;
    public String state;

    @Override
    public String toString() {
        return "TimeBean{" +
                "id='" + id + '\'' +
                ", time_open='" + time_open + '\'' +
                ", time_over='" + time_over + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
