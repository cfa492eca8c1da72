/*
 * A short-lived relay: each start intent becomes one broadcast, and the service stops right after.
 */
package com.zallarix.pushservice.sdk.global;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by ServiceStarter.startRequestService: hands the app's request on to the running push
 * service as a broadcast with its original action.
 */
public class RequestService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The action comes from the BROADCAST_ACTION extra, and all extras are copied over, so
            // the receiver sees the request's data with that extra included.
            Intent request = new Intent(intent.getStringExtra("BROADCAST_ACTION"));
            request.putExtras(intent);
            sendBroadcast(request);
        }
        // stopSelf(startId) stops only if no later start has arrived since. START_NOT_STICKY keeps
        // the system from restarting the service after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
