/*
 * Reacts to package-added broadcasts forwarded by the side receiver. It runs a NewAppInstallTask
 * on a fresh thread, so onReceive returns at once instead of blocking the main thread.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.shared.LogConfig;

import org.slf4j.Logger;

public class NewAppInstalledReceiver extends BroadcastReceiver {
    static final Logger LOG = LogConfig.getLogger(NewAppInstalledReceiver.class);

    ZallarixPushService service;

    public NewAppInstalledReceiver(ZallarixPushService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.info("New app installation detected.");
        // One new thread is started per install event. The task gets this receiver, the context
        // and the intent.
        Thread thread = new Thread(new NewAppInstallTask(this, context, intent));
        thread.start();
    }
}
