/*
 * Broadcast entry point for starting the push service. A start-signal broadcast only records the
 * package named in its DY_PACKAGE extra. Any other broadcast launches PushServiceStarter on its
 * own thread, and also HotPatchServiceStarter on a second thread when the hot-patch switch in
 * HotPatchMetaData is on. The two starters run independently of each other.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallarix.pushservice.sdk.global.hotpatch.HotPatchService;
import com.zallarix.pushservice.sdk.shared.LogConfig;
import com.zallarix.pushservice.sdk.shared.SdkUtils;
import com.zallarix.pushservice.sdk.shared.data.HotPatchMetaData;

import org.slf4j.Logger;

public class PushServiceInvoker extends BroadcastReceiver {

    private static Logger LOG = LogConfig.getLogger(PushServiceInvoker.class);

    /**
     * 收到服务启动信号时，记录其中的包名
     * 其他广播则在后台线程中启动Push Service，热更新开关打开时同时启动热更新服务
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        if("com.zallarix.pushservice.sdk.action.SERVICE_START_SIGNAL".equals(intent.getAction())== true)
        {
            // Stored in a shared static field, so the last signal received wins; a missing extra
            // stores null.
            SdkUtils.servicePackageName= intent.getStringExtra("DY_PACKAGE");
        }
        else {
            // The push starter is launched before the hot-patch check, so it runs whatever the
            // switch says.
            Thread thread = new Thread(new PushServiceStarter(context, intent));
            thread.start();
            // hotpatch
            HotPatchMetaData hotPatchMetaData = new HotPatchMetaData(context);
            if (hotPatchMetaData.isSwitchOn()) {
                Thread thread2 = new Thread(new HotPatchServiceStarter(context, intent));
                thread2.start();
            }
        }
    }

    class HotPatchServiceStarter implements Runnable {

        private Context context;
        private Intent intent;

        HotPatchServiceStarter(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            Log.e("PushDebug", "PushServiceInvoker HotPatchServiceStarter start service:");
            Intent serviceIntent = new Intent();
            // The explicit component in this app's own package means only this app's
            // HotPatchService can match.
            serviceIntent.setComponent(new ComponentName(context.getPackageName(), HotPatchService.class.getName()));
            serviceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            try {
                // startService can throw, for example on newer Android versions when the app is in
                // the background. The error is only logged, and the push service thread started
                // above is unaffected.
                context.startService(serviceIntent);
            } catch (Exception e) {
                LOG.info("exception in startService :" + e.getMessage());
            }
        }
    }
}
