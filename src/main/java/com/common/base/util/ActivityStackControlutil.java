package com.common.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities that registered themselves, in opening order.
 */
public class ActivityStackControlutil {

    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }
}
