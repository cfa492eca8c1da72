/*
 * Drives the MQTT keep-alive ping through Android's AlarmManager, so pings still fire while the
 * device sleeps. Paho calls init with its ClientComms, which creates an AlarmReceiver and hands it
 * to the service's side receiver. start builds the ACTION_PING_WAKE broadcast and arms the first
 * alarm at the keep-alive interval, and schedule re-arms it. When the alarm fires, the side
 * receiver forwards it to the AlarmReceiver, which asks Paho to check whether a ping is due. stop
 * cancels the pending alarm.
 */
package com.zallarix.pushservice.sdk.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;
import com.zallarix.pushservice.sdk.shared.LogConfig;

import org.slf4j.Logger;

public class AlarmPingSender implements MqttPingSender {
    private static Logger LOG = LogConfig.getLogger(AlarmPingSender.class);
    private AlarmReceiver alarmReceiver;
    private ClientComms clientComms;
    private ZallarixPushService service;
    private PendingIntent pendingPingIntent;

    public AlarmPingSender(ZallarixPushService service) {
        this.service = service;
    }

    @Override
    public void init(ClientComms comms) {
        this.clientComms = comms;
        // A new AlarmReceiver is made on each init and registered with sideReceiver, so ping wakes
        // reach it; service.sideReceiver must be non-null at this point.
        this.alarmReceiver = new AlarmReceiver(service, this.clientComms);
        service.sideReceiver.setAlarmReceiver(alarmReceiver);
    }

    @Override
    public void start() {
        Intent intent = new Intent();
        intent.setAction("com.zallarix.pushservice.sdk.action.ACTION_PING_WAKE");
        intent.setPackage(service.getPackageName());

        // setPackage limits delivery to this app. The fixed request code with FLAG_UPDATE_CURRENT
        // reuses one PendingIntent, so each set call replaces the previous alarm rather than
        // adding another.
        pendingPingIntent = PendingIntent.getBroadcast(service, 2748, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        schedule(clientComms.getKeepAlive());
    }

    @Override
    public void stop() {
        try {
            AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingPingIntent);
        } catch (Exception e) {
            LOG.info("AlarmPingSender stop exception :" + e.getMessage());
        }
    }

    @Override
    public void schedule(long delayInMilliseconds) {
        // The alarm uses wall-clock time with RTC_WAKEUP, so a delay of 60000 ms fires about one
        // minute from now and wakes the device if it is asleep.
        long nextAlarmInMilliseconds = System.currentTimeMillis() + delayInMilliseconds;

        AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmInMilliseconds, pendingPingIntent);
    }
}
