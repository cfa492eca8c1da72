/*
 * Long-running Android service that hosts the push connection. The first start command loads an
 * optional server config file, builds the group manager and connection manager, registers the side
 * receiver and starts the connection. Later start commands only add bound application packages. A
 * separate receiver, registered for the whole service lifetime, answers connect-signal broadcasts
 * by announcing packageName. On destroy the service tears down its receivers and connection, then
 * arms a two-second alarm broadcast meant to start it again.
 */
package com.zallarix.pushservice.sdk.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;

import com.zallarix.pushservice.sdk.shared.LogConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

public class ZallarixPushService extends Service {

    static final Logger LOG = LogConfig.getLogger(ZallarixPushService.class);


    /**
     * started guards the one-time setup in onStartCommand. stopped is set only by stopForPackage,
     * and makes later start commands in this instance do nothing but return START_STICKY.
     */
    private boolean started = false;

    GroupManager groupManager = null;
    Set<String> groupIds = null;

    PushServiceSideReceiver sideReceiver = null;
    PushConnectionManager connection = null;
    /**
     * Set to this app's package on first start, or to the package passed to stopForPackage. It is
     * both the DY_PACKAGE extra and the target package of the restart alarm.
     */
    private String packageName = null;
    private boolean stopped = false;

    private  final BroadcastReceiver serviceConnectReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connect signal is answered with a broadcast naming packageName, which is null
            // until the first start command.
            Intent sendIntent = new Intent(ZallarixPushAction.SERVICE_START_BROADCAST);
            sendIntent.putExtra("DY_PACKAGE",packageName);
            context.sendBroadcast(sendIntent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // A start-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.zallarix.pushservice.sdk.action.SERVICE_CONNECT_SIGNAL");
        // Registered in onCreate and unregistered in onDestroy, so it lives as long as the
        // service, independent of started.
        registerReceiver(serviceConnectReceiver,intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (!stopped) {
            if (!started) {
                // started is set before setup. sideReceiver is created before connection.start
                // because AlarmPingSender.init uses service.sideReceiver.
                started = true;
                loadCustomServerConfig();
                groupIds = new HashSet<>();
                groupManager = new GroupManager(this);
                connection = new PushConnectionManager(this);
                packageName = this.getPackageName();

                // 启动监听应用端发出的指令信号
                sideReceiver = new PushServiceSideReceiver(this);

                // 启动链接
                connection.start();
            }

            // The bind extra is honoured on every start, first or later. The intent is null when
            // the system recreates the sticky service.
            if (intent != null && intent.getStringExtra("BIND_APPLICATION_PACKAGE_NAME")!= null) {
                groupManager.addPackage(intent.getStringExtra("BIND_APPLICATION_PACKAGE_NAME"));
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling this
        // method again with a null intent.
        return START_STICKY;
    }

    private void loadCustomServerConfig() {
        // The first two lines of this shared-storage file are read as the API and MQTT server
        // URLs. A missing file, fewer than two lines, or PushConfig.isEnabled being false leaves
        // the server settings untouched, because the exception is swallowed.
        String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zallarix/push/config.txt";
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileUrl)))) {

            String api = br.readLine();
            String mqtt = br.readLine();

            if (api != null && mqtt != null && PushConfig.isEnabled) {
                PushConfig.setServerUrls(api, mqtt);
                PushLog.info("Custom Server file detected. Will use this setting: API " + api + " MQTT:" + mqtt);
                LOG.debug("Custom Server file detected. Will use this setting: API " + api + " MQTT:" + mqtt);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {

        LOG.info("Shutting down service from " + this.getPackageName());
        // The side receiver is shut down first so no more broadcasts reach the handlers, then the
        // MQTT client is closed.
        started = false;
        if (sideReceiver != null) {
            sideReceiver.shutdown();
        }

        if (connection != null) {
            connection.closeClient();
        }

        // 设置闹表准备重启
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent restartServiceIntent = new Intent("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE");
        restartServiceIntent.setPackage(packageName);
        restartServiceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent restartServicePendingIntent = PendingIntent.getBroadcast(this,
                2433, restartServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Fires INVOKE_PUSH_SERVICE two seconds after destruction. The fixed request code with
        // FLAG_UPDATE_CURRENT means repeated destroys replace one pending restart rather than
        // queueing several.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000L, restartServicePendingIntent);

        unregisterReceiver(serviceConnectReceiver);

        super.onDestroy();
    }

    /**
     * stopped is set before stopSelf so that any start command arriving before destruction is
     * ignored. The given package replaces packageName and becomes the target of the restart alarm
     * in onDestroy.
     */
    public void stopForPackage(String packageName) {
        this.packageName = packageName;
        this.stopped = true;
        this.stopSelf();
    }
}
