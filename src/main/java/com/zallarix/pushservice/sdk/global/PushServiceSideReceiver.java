/*
 * Single dynamically registered receiver for the running push service. It listens for the SDK's
 * own actions plus connectivity, screen-on and package-added broadcasts, and forwards each one to
 * a dedicated handler chosen by its action. The handlers are plain objects that are never
 * registered themselves, so their onReceive runs only through this dispatcher. The alarm handler
 * arrives later through setAlarmReceiver, once the ping sender is initialised. shutdown
 * unregisters everything and releases the alarm handler's wake lock.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zallarix.pushservice.sdk.shared.LogConfig;

import org.slf4j.Logger;

public class PushServiceSideReceiver extends BroadcastReceiver {
    private static Logger LOG = LogConfig.getLogger(PushServiceSideReceiver.class);

    private ZallarixPushService service;
    private BindApplicationReceiver bindApplicationReceiver;
    /**
     * Null until AlarmPingSender.init calls setAlarmReceiver, and replaced on each init.
     */
    private AlarmReceiver alarmReceiver;
    private ConnectionChangeReceiver connectionReceiver;
    private JoinGroupReceiver joinGroupReceiver;
    private QuitGroupReceiver quitGroupReceiver;
    private NewAppInstalledReceiver newAppInstalledReceiver;

    public void setAlarmReceiver(AlarmReceiver alarmReceiver) {
        this.alarmReceiver = alarmReceiver;
    }

    public PushServiceSideReceiver(ZallarixPushService service) {
        this.service = service;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zallarix.pushservice.sdk.action.BIND_PUSH_APPLICATION");
        intentFilter.addAction("com.zallarix.pushservice.sdk.action.ACTION_PING_WAKE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("com.zallarix.pushservice.sdk.action.RETRY_NETWORK");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("com.zallarix.pushservice.sdk.action.JOIN_GROUPS");
        intentFilter.addAction("com.zallarix.pushservice.sdk.action.QUIT_GROUPS");

        IntentFilter newApkFilter = new IntentFilter();
        // Package-added broadcasts carry a package: URI, so they need their own filter with that
        // data scheme; the action-only filter above would not match them.
        newApkFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        newApkFilter.addDataScheme("package");

        this.service.registerReceiver(this, intentFilter);
        // Both filters register the same receiver object, so the single unregisterReceiver call in
        // unregisterSelf removes both.
        this.service.registerReceiver(this, newApkFilter);

        this.bindApplicationReceiver = new BindApplicationReceiver(service);
        this.connectionReceiver = new ConnectionChangeReceiver(service);
        this.joinGroupReceiver = new JoinGroupReceiver(service);
        this.quitGroupReceiver = new QuitGroupReceiver(service);
        this.newAppInstalledReceiver = new NewAppInstalledReceiver(service);
    }

    public void unregisterSelf() {
        service.unregisterReceiver(this);
    }

    /**
     * 按action把收到的广播转给各自负责的receiver
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.zallarix.pushservice.sdk.action.BIND_PUSH_APPLICATION":
                this.bindApplicationReceiver.onReceive(context, intent);
                break;

            case "com.zallarix.pushservice.sdk.action.ACTION_PING_WAKE":
                // Ping alarms that fire before the ping sender has been initialised are dropped.
                if (alarmReceiver != null) {
                    this.alarmReceiver.onReceive(context, intent);
                }
                break;

            case "android.net.conn.CONNECTIVITY_CHANGE":
            case "android.intent.action.SCREEN_ON":
            case "com.zallarix.pushservice.sdk.action.RETRY_NETWORK":
                this.connectionReceiver.onReceive(context, intent);
                break;

            case "com.zallarix.pushservice.sdk.action.JOIN_GROUPS":
                this.joinGroupReceiver.onReceive(context, intent);
                break;

            case "com.zallarix.pushservice.sdk.action.QUIT_GROUPS":
                this.quitGroupReceiver.onReceive(context, intent);
                break;
            case Intent.ACTION_PACKAGE_ADDED:
                this.newAppInstalledReceiver.onReceive(context, intent);
                break;

            default:
                break;
        }
    }

    /**
     * Called from ZallarixPushService.onDestroy. After unregistering, the alarm handler's wake
     * lock is released and its count goes down by one.
     */
    public void shutdown() {
        unregisterSelf();
        if (alarmReceiver != null) {
            alarmReceiver.release();
        }
    }
}
