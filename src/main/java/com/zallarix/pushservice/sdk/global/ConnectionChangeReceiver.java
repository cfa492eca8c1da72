/*
 * Receives connectivity, screen-on and retry broadcasts by delegation from
 * PushServiceSideReceiver, which builds this object; it is not registered with the system here.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.shared.LogConfig;

import org.slf4j.Logger;

/**
 * 网络变化、亮屏或重试闹钟触发时收到广播
 * 网络变化和亮屏时先重置重连间隔，之后都立即重连
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private static Logger LOG = LogConfig.getLogger(ConnectionChangeReceiver.class);
    private ZallarixPushService service;

    public ConnectionChangeReceiver (ZallarixPushService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action must be non-null, because switching on a null String throws
        // NullPointerException. The side receiver only forwards the three matching actions.
        switch (intent.getAction()) {
            case "android.net.conn.CONNECTIVITY_CHANGE":
                PushConfig.resetRetryDelay();
                LOG.info("Network retry by internet connectivity change.");
                break;

            case "android.intent.action.SCREEN_ON":
                PushConfig.resetRetryDelay();
                LOG.info("Network retry by screen on.");
                break;
            case "com.zallarix.pushservice.sdk.action.RETRY_NETWORK":
                // Alarm-driven retries leave the current retry delay unchanged.
                LOG.info("Network retry by AlarmManager.");
                break;
            default:

                break;
        }

        // Runs for every action, including any that reaches the default branch.
        service.connection.reconnect();
    }
}
