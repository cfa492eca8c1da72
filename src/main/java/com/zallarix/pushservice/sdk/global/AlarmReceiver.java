/*
 * Handles each keep-alive alarm. It holds a partial wake lock so the CPU stays up, then asks Paho
 * whether a ping is due. A HeartbeatActionListener releases the lock whether the ping succeeds,
 * fails or is not needed, and networkWakeCount tracks how many wakes are still waiting for that
 * release.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import org.eclipse.paho.client.mqttv3.internal.ClientComms;
import com.zallarix.pushservice.sdk.shared.LogConfig;

import org.slf4j.Logger;

public class AlarmReceiver extends BroadcastReceiver {
    static Logger LOG = LogConfig.getLogger(AlarmReceiver.class);

    private ZallarixPushService service;
    private PowerManager.WakeLock wakeLock;
    private ClientComms clientComms;
    private int networkWakeCount = 0;

    public AlarmReceiver(ZallarixPushService service, ClientComms clientComms) {
        this.service = service;
        this.clientComms = clientComms;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.zallarix.pushservice.sdk.global.WAKE_LOCK");
            // The lock is not reference counted, so one release frees it no matter how many
            // acquires came before.
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
        // This is balanced by the decrement in releaseWakeLock and is used only for logging.
        networkWakeCount++;

        LOG.info("Sending HeartBeat.");
        HeartbeatActionListener listener = new HeartbeatActionListener(this);
        // Paho runs no listener when no ping is due yet.
        if (clientComms.checkForActivity(listener) == null) {
            // On this path no listener callback will come, so the lock is released here at once.
            listener.onNotExecuted(null);
        }
    }

    /**
     * Called from each listener outcome and from release at shutdown. The isHeld check makes a
     * call with no held lock change only the count.
     */
    final void releaseWakeLock() {
        networkWakeCount--;
        LOG.info("Net wakelock count:" + networkWakeCount);
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    public void release() {
        releaseWakeLock();
    }
}
