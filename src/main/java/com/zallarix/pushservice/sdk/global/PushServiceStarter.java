/*
 * Starts the push service inside the package chosen to host it, in response to a broadcast intent.
 * A full uninstall, as opposed to an update, excludes the removed package from the choice, and the
 * caller's own package is used when none is resolved. The start happens only when a stored flag is
 * set or the intent explicitly asks to invoke the service.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zallarix.pushservice.sdk.shared.LogConfig;
import com.zallarix.pushservice.sdk.shared.PushComponentResolver;

import org.slf4j.Logger;

public class PushServiceStarter implements Runnable {
    private Context context;
    private static Logger LOGGER = LogConfig.getLogger(PushServiceStarter.class);
    private Intent intent;

    public PushServiceStarter(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        String excludePackage = null;

        // EXTRA_REPLACING is true when the removal is part of an update, so only a real uninstall
        // excludes the package.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) &&
                intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) == false) {
            excludePackage = intent.getData().getSchemeSpecificPart();
            LOGGER.info("Uninstall detected: " + excludePackage + ", will exclude this package.");
        }

        String resolvedPackage = PushComponentResolver.resolvePackageName(context, excludePackage);
        if (TextUtils.isEmpty(resolvedPackage)) {
            resolvedPackage = context.getPackageName();
        }

        LOGGER.info("DY_PACKAGE PushServiceStarter start " + resolvedPackage);
        Intent serviceIntent = new Intent();
        serviceIntent.setComponent(new ComponentName(resolvedPackage, ZallarixPushService.class.getName()));
        // Lets the explicit start reach a host package that is in the stopped state.
        serviceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        if (intent.hasExtra("BIND_APPLICATION_PACKAGE_NAME")) {
            serviceIntent.putExtra("BIND_APPLICATION_PACKAGE_NAME", intent.getStringExtra("BIND_APPLICATION_PACKAGE_NAME"));
        }

        if (excludePackage != null) {
            serviceIntent.putExtra("EXCLUDE_PACKAGE_WHEN_SELECTING", excludePackage);
        }

        // MODE_MULTI_PROCESS makes the flag be reread from storage, since other processes may
        // write it.
        SharedPreferences pref = context.getSharedPreferences("ZALLARIX_PUSH_STORAGE", Context.MODE_MULTI_PROCESS);
        boolean handlerStartFlag = pref.getBoolean("KEY_EVENT_HANDLER_START_FLAG", false);
        if (handlerStartFlag || intent.getAction().equals("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE")) {
            try {
                // startService can throw, for example when background starts are not allowed, and
                // the failure is only logged.
                context.startService(serviceIntent);
            } catch (Exception ex) {
                LOGGER.info("exception in startService :" + ex.getMessage());
            }
        } else {
            LOGGER.info("PushServiceStarter do not need to start " + handlerStartFlag);
        }
    }
}
