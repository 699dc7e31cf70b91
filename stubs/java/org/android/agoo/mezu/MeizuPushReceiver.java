// A plain stand-in for the Meizu push receiver (org.android.agoo.mezu): the Meizu push service is not
// rebuilt, so nothing sends it messages. It is the BroadcastReceiver base the project's two receivers
// extend without overriding anything; a broadcast that does reach it is only logged.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MeizuPushReceiver", "no Meizu push service here; ignored " + intent.getAction());
    }
}
