// A plain stand-in for Baidu's auto-update SDK (com.baidu.autoupdatesdk): the update service is not
// rebuilt, so a silent update check finds no update and does nothing.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

    public static void silenceUpdateAction(Context context) {
    }
}
