/*
 * Converts a battery broadcast into a level fraction and a small status code, stores both in
 * static fields of Cocos2dxActivity, and, once the native library has loaded, queues a GL-thread
 * notification so native code can read them.
 */
package org.evtevel.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.plugin.PluginWrapper;

class BatteryReceiver extends BroadcastReceiver {
    final Cocos2dxActivity activity;

    BatteryReceiver(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        int status = intent.getIntExtra("status", -1);

        // -1 means unknown. It is kept when either extra is missing or scale is 0, which also
        // avoids dividing by zero. Example: level 45, scale 100 gives 0.45.
        float batteryLevel = -1.0F;
        if (level >= 0 && scale > 0) {
            batteryLevel = (float) level / scale;
        }

        int batteryStatus;
        // Codes: 0 unknown, 1 discharging or not charging, 2 charging, 3 full.
        switch (status) {
        case android.os.BatteryManager.BATTERY_STATUS_DISCHARGING:
        case android.os.BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            batteryStatus = 1;
            break;
        case android.os.BatteryManager.BATTERY_STATUS_CHARGING:
            batteryStatus = 2;
            break;
        case android.os.BatteryManager.BATTERY_STATUS_FULL:
            batteryStatus = 3;
            break;
        default:
            batteryStatus = 0;
        }

        Cocos2dxActivity.sBatteryStatus = batteryStatus;
        Cocos2dxActivity.sBatteryLevel = batteryLevel;
        // Before the native library loads, only the static fields change.
        if (Cocos2dxActivity.isNativeLibHasLoaded) {
            PluginWrapper.runOnGLThread(new BatteryStateRunnable(this));
        }
    }
}
