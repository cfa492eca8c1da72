/*
 * Receives bind requests on the push service's side and passes the requesting package to the
 * shared GroupManager, which stores it and tells it its device id.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.shared.LogConfig;

import org.slf4j.Logger;

/**
 * An app asks to be bound: its package is kept, and it learns its device id now if this device is
 * registered, or once it is.
 */
public class BindApplicationReceiver extends BroadcastReceiver {
    private static final Logger LOG = LogConfig.getLogger(BindApplicationReceiver.class);
    /**
     * The service that owns the GroupManager storing the bound packages.
     */
    private final ZallarixPushService service;

    public BindApplicationReceiver(ZallarixPushService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("BIND_APPLICATION_PACKAGE_NAME");
        LOG.info("Bind request from " + packageName);
        // A request without a package name is logged and otherwise ignored.
        if (packageName != null) service.groupManager.addPackage(packageName);
    }
}
