/*
 * Schedules a repeating wakeup broadcast and drives a HotPatchService from three broadcast
 * actions. The periodic action triggers a patch check. The reset action clears patch state and
 * then checks again, and the mode action passes a boolean flag on. The constructor registers this
 * receiver on the service for all three actions before arming the alarm, so the first alarm
 * already has a listener. unregister removes all three registrations at once, since they share
 * this one receiver instance.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zallarix.pushservice.sdk.shared.LogConfig;

import org.slf4j.Logger;

public class AlarmReceiver extends BroadcastReceiver {

	private static Logger logger = LogConfig.getLogger(AlarmReceiver.class);

	private HotPatchService service = null;
	/**
	 * -1 means nothing has been scheduled yet, so the constructor's first setRepeatInterval call
	 * always differs from it and arms the alarm.
	 */
	private long repeatInterval = -1;
	private PendingIntent alarmIntent = null;

	public AlarmReceiver(HotPatchService service) {
		this.service = service;

		service.registerReceiver(this, new IntentFilter("hotpatchAction"));
		service.registerReceiver(this, new IntentFilter("hotpatchReset"));
		service.registerReceiver(this, new IntentFilter("hotPatchSetMode"));

		setRepeatInterval(1000 * 60 * 30); // 30 分钟执行一次
	}

	public void setRepeatInterval(long repeatInterval) {
		// Passing the current interval again does nothing, so repeated calls neither reschedule
		// nor restart the first-fire time.
		if (this.repeatInterval != repeatInterval) {
			logger.info("AlarmReceiver, sendRepeatedAlarm, " + this.repeatInterval + " -> " + repeatInterval);
			this.repeatInterval = repeatInterval;

			Intent intent = new Intent("hotpatchAction");
			// Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent for
			// this action.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			try {
				AlarmManager alarmManager = (AlarmManager)service.getSystemService(Context.ALARM_SERVICE);
				if (alarmIntent != null) {
					alarmManager.cancel(alarmIntent);
				}
				alarmIntent = pendingIntent;
				// The first trigger is the current time, so a changed interval starts a check at
				// once and then repeats every repeatInterval ms; 30 minutes is 1,800,000 ms.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), this.repeatInterval, pendingIntent);
			} catch (Exception e) {
				logger.info(e.getMessage());
			}
		}
	}

	public void unregister() {
		service.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if ("hotpatchAction".equals(action)) {
			service.checkPatch();

		} else if ("hotpatchReset".equals(action)) {
			logger.info("AlarmReceiver, onReceive, reset.");
			service.resetPatch();
			service.checkPatch();

		} else if ("hotPatchSetMode".equals(action)) {
			// If the extra is missing, the mode defaults to true.
			boolean patchMode = intent.getBooleanExtra("patchMode", true);
			logger.info("AlarmReceiver, onReceive, setMode, " + patchMode);
			service.setPatchMode(patchMode);

		}
	}
}
