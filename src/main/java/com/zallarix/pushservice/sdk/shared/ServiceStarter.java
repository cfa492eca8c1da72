/*
 * Forwards broadcast intents to services as explicit intents. startRequestService targets
 * RequestService in the caller's own package, while startResponseService targets ResponseService
 * in the package named on the broadcast, checks it is exported, and re-sends the broadcast if the
 * start cannot go ahead. Both copy the broadcast's extras and add its action under
 * "BROADCAST_ACTION".
 */
package com.zallarix.pushservice.sdk.shared;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.zallarix.pushservice.sdk.ResponseService;
import com.zallarix.pushservice.sdk.global.RequestService;

import org.slf4j.Logger;

public class ServiceStarter {

    private static final Logger logger = LogConfig.getLogger(ServiceStarter.class);

    /**
     * A failed start is only logged; there is no fallback here.
     */
    public static void startRequestService(Context context, Intent broadcastIntent) {
        // Change implicit intent to explicit
        Intent intent = new Intent();
        intent.setClass(context, RequestService.class);
        intent.setPackage(context.getPackageName());
        // Extras are copied and the action stored as an extra because the explicit intent carries
        // no action of its own.
        intent.putExtras(broadcastIntent);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("BROADCAST_ACTION", broadcastIntent.getAction());
        try {
            context.startService(intent);
        } catch (Exception e) {
            logger.error("Cannot start push service.", e);
        }
    }

    /**
     * Starts the ResponseService of the intent's target package; falls back to
     * re-sending the original broadcast if the service is missing, not exported or refused (as
     * while its app is in the background).
     */
    public static void startResponseService(Context context, Intent broadcastIntent) {
        Intent intent = new Intent();
        // The broadcast must have its package set; it names the app whose ResponseService is
        // started.
        ComponentName componentName = new ComponentName(broadcastIntent.getPackage(), ResponseService.class.getName());
        intent.setComponent(componentName);
        intent.putExtras(broadcastIntent);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("BROADCAST_ACTION", broadcastIntent.getAction());
        PackageManager packageManager = context.getPackageManager();
        try {
            ServiceInfo serviceInfo = packageManager.getServiceInfo(intent.getComponent(), 0);
            if (!serviceInfo.exported) {
                logger.error("ResponseService is not exported and cannot be called. Now will fallback to broadcast approach.");
                // Throwing NameNotFoundException sends the non-exported case down the same
                // fallback path as a missing service.
                throw new PackageManager.NameNotFoundException("ResponseService is not exported.");
            }
            logger.info("startService");
            context.startService(intent);
        } catch (PackageManager.NameNotFoundException | IllegalStateException | SecurityException e) {
            logger.error(e.getClass().getSimpleName() + ":" + e.getMessage());
            // Falls back to sending the original broadcast unchanged.
            context.sendBroadcast(broadcastIntent);
        }
    }
}
