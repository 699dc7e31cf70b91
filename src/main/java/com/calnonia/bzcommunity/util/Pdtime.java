/*
 * Formats a stored timestamp for message lists by comparing it with the device's current time in
 * the default time zone.
 */
package com.calnonia.bzcommunity.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message times shown relative to now.
 */
public class Pdtime {

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into "刚刚" (under a minute), "n分钟前", "n小时前" (today),
     * "昨天 HH:mm" or "yyyy-MM-dd". Text in another form is returned as it is.
     */
    public static String friendlyTimeFormat(String time) {
        Date date;
        try {
            // Text that does not begin with the full pattern throws ParseException and is returned
            // unchanged.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // diff is negative for a time later than now, so such a time skips the relative branch and
        // is checked against yesterday and then shown as a date.
        long diff = now.getTimeInMillis() - then.getTimeInMillis();
        boolean sameDay = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        if (sameDay && diff >= 0) {
            if (diff < 60 * 1000L) {
                return "刚刚";
            }
            if (diff < 60 * 60 * 1000L) {
                return diff / (60 * 1000L) + "分钟前";
            }
            // Whole hours, truncated: a message 2 h 59 min old today shows "2小时前".
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // Cloned so that shifting the day does not change now. Adding -1 to DAY_OF_YEAR on the
        // first day of a year rolls back into the previous year.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
