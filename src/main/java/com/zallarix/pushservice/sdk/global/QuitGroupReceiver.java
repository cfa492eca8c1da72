/*
 * Handles the app's quit-group broadcast. It reads the group ids from the QUIT_GROUP_IDS
 * string-array extra and passes them to the service's group manager. The service's connection
 * resyncs only when the manager reports a change.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.shared.LogConfig;

import java.util.Arrays;

import org.slf4j.Logger;

/**
 * 应用请求退出群组，群组有变化时重新同步连接
 */
public class QuitGroupReceiver extends BroadcastReceiver {
    private static final Logger LOG = LogConfig.getLogger(QuitGroupReceiver.class);
    private final ZallarixPushService service;

    public QuitGroupReceiver(ZallarixPushService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is null when the extra is missing. Arrays.toString then logs "null", and quitGroups
        // receives the null.
        String[] ids = intent.getStringArrayExtra("QUIT_GROUP_IDS");
        LOG.info("New quitGroup request from Application received: " + Arrays.toString(ids));

        // When quitGroups returns false, the resync is skipped, so an unchanged group set leaves
        // the connection alone.
        if (service.groupManager.quitGroups(ids)) {
            service.connection.resync();
        }
    }
}
