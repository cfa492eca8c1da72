/*
 * A Runnable that receives the receiver whose service it acts on, plus the context and intent of
 * the install. run asks PushComponentResolver to select the host package, logs the answer through
 * the receiver's LOG, and calls the service only when the answer names another package.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.shared.PushComponentResolver;

/**
 * After an install, selects the package that hosts the push service again; when that is another
 * package, this one's service stops in its favour.
 */
class NewAppInstallTask implements Runnable {
    final NewAppInstalledReceiver receiver;
    final Context context;
    final Intent intent;

    NewAppInstallTask(NewAppInstalledReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        String packageName = PushComponentResolver.resolvePackageName(context, null);
        NewAppInstalledReceiver.LOG.info("Push service package after install: " + packageName);
        // A null answer or this app's own package name leaves this service running. Only a
        // different, non-null package name stops it for that package.
        if (packageName != null && !packageName.equals(context.getPackageName())) {
            receiver.service.stopForPackage(packageName);
        }
    }
}
