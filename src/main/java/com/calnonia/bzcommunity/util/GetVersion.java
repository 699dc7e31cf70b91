package com.calnonia.bzcommunity.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version as the number the server sends in "banben": the version name without
 * its dots, e.g. "3.0.5" gives 305.
 */
public class GetVersion {

    public static int getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return Integer.parseInt(versionName.replace(".", ""));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
