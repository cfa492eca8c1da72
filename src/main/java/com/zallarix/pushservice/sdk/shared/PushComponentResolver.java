package com.zallarix.pushservice.sdk.shared;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.slf4j.Logger;

public class PushComponentResolver {

    private static Logger logger = LogConfig.getLogger(PushComponentResolver.class);

    /**
     * Looks for receivers of the invoke-push-service action. If none is declared, the current package is used;
     * otherwise a connect signal is broadcast and, after waiting one second, the package name stored in
     * {@link SdkUtils#servicePackageName} is returned.
     *
     * @return package name
     */
    public static String resolvePackageName(Context context, String propertyComponentName) {
        Intent intent = new Intent("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PackageManager packageManager = context.getPackageManager();
        // Counts receivers of this action in every installed package, not only this one.
        List<ResolveInfo> list = packageManager.queryBroadcastReceivers(intent, 0);
        String packageName = null;
        // With no receivers, the own package is returned without any broadcast.
        if (list.size() < 1) {
            logger.error("Basic push components are missing. Have you declared them in AndroidManifest.xml?");
            packageName = context.getPackageName();
        } else {
            logger.error("DY_PACKAGE send broadcast");

            final Intent connectIntent = new Intent();
            connectIntent.setAction("com.zallarix.pushservice.sdk.action.SERVICE_CONNECT_SIGNAL");
            // This intent carries no extras, so the package is null and the connect broadcast is
            // not limited to one package.
            connectIntent.setPackage(intent.getStringExtra("BIND_APPLICATION_PACKAGE_NAME"));
            context.sendBroadcast(connectIntent);
            try {
                // Blocks the calling thread for a full second. An interrupt ends the wait early.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Can be null if nothing has stored a package name by the end of the wait.
            packageName = SdkUtils.servicePackageName;
            logger.info("DY_PACKAGE get " + packageName);

            logger.info("Start the first install application " + packageName);
        }

        return packageName;
    }
}
