/*
 * Runs briefly for each start: it turns the start intent into an in-app broadcast and stops again.
 */
package com.zallarix.pushservice.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started in the app by the push service (ServiceStarter.startResponseService): hands the event
 * on to the app's PushEventHandler as a broadcast with its original action.
 */
public class ResponseService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The action comes from the BROADCAST_ACTION extra, not from the start intent's own
            // action.
            Intent event = new Intent(intent.getStringExtra("BROADCAST_ACTION"));
            // Setting the package limits the broadcast to this app's receivers.
            event.setPackage(getPackageName());
            event.putExtras(intent);
            sendBroadcast(event);
        }
        // Stops only if no later start has arrived since.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
