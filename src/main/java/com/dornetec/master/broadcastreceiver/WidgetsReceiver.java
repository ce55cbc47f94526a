/*
 * Handles each broadcast delivered to it by writing one info log line; the intent's contents are
 * never read.
 */
package com.dornetec.master.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WidgetsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MyReceiver", "onReceive: ");
    }
}
