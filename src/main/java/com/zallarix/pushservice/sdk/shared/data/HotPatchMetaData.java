/*
 * Reads a boolean from the application's manifest meta-data on every isSwitchOn call. Nothing is
 * cached, so each call queries the PackageManager again.
 */
package com.zallarix.pushservice.sdk.shared.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The hot-patch switch, from the app's manifest meta-data HOTPATCH_SWITCH. */
public class HotPatchMetaData {
    private final Context context;

    public HotPatchMetaData(Context context) {
        this.context = context;
    }

    public boolean isSwitchOn() {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Absent meta-data, an absent key or an unresolvable package all yield false, so hot
            // patching stays off unless the manifest enables it.
            return metaData != null && metaData.getBoolean("HOTPATCH_SWITCH", false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
