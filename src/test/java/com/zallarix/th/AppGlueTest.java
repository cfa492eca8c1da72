/*
 * Checks the app glue in GameActivity that reaches Android services: a restart through an alarm
 * and process exit, the app notification, and local notifications shown by DYNotificationService.
 * Each test first launches the game activity through GameTestSupport. It then calls static
 * GameActivity methods and inspects the shadowed AlarmManager or NotificationManager.
 */
package com.zallarix.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.security.Permission;

import org.evtevel.lib.GameTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class AppGlueTest {

	private static ShadowNotificationManager notifications(Context context) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void restartSetsRelaunchAlarmFinishesAndAsksToExit() {
		GameActivity activity = GameTestSupport.launch().get();
		final int[] exitStatus = { -1 };
		// This security manager catches System.exit: it records the status and throws so the test
		// JVM keeps running, while the empty checkPermission lets every other operation through.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit stopped by the test");
			}
		});
		long before = System.currentTimeMillis();
		try {
			GameActivity.restartGameWithKillProcess(1.5f);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Removed in finally, so later tests run without it even when the restart throws.
			System.setSecurityManager(null);
		}
		assertEquals(0, exitStatus[0]);
		assertTrue(activity.isFinishing());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// 1.5f is a delay in seconds, so the trigger must fall 1500 ms after some time between the
		// call's start and end.
		assertTrue(alarm.getTriggerAtMs() >= before + 1500 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 1500);
		Intent relaunch = ((ShadowPendingIntent) shadowOf(alarm.operation)).getSavedIntent();
		assertEquals(GameActivity.class.getName(), relaunch.getComponent().getClassName());
		// The relaunch must start a fresh task and clear any activities left from the old one.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
				relaunch.getFlags());
	}

	@Test
	public void appNotificationShowsAppNameAndIconAndOpensGame() {
		GameActivity activity = GameTestSupport.launch().get();
		GameActivity.showAppNotification();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = notifications(activity).getNotification(GameActivity.APP_NOTIFICATION_ID);
		assertEquals(activity.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
		// Tapping the notification opens MAIN_ACTIVITY_NAME, read from the saved pending intent.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(GameActivity.MAIN_ACTIVITY_NAME, open.getComponent().getClassName());
		GameActivity.instance.finish();
	}

	@Test
	public void localNotificationShowsOnceAtFirstTickAtOrAfterItsTime() {
		GameActivity activity = GameTestSupport.launch().get();
		// Scheduling starts DYNotificationService; the test builds it from that start and drives
		// its clock directly through onTimeTick.
		GameActivity.scheduleLocalNotification(1000, "Energy is full");
		Intent start = shadowOf(activity).getNextStartedService();
		DYNotificationService service = Robolectric.buildService(DYNotificationService.class, start).create()
				.startCommand(0, 1).get();
		// A tick before time 1000 shows nothing, the first tick after it shows one notification,
		// and a later tick does not show it again.
		service.onTimeTick(999);
		assertEquals(0, notifications(service).size());
		service.onTimeTick(1001);
		service.onTimeTick(1002);
		assertEquals(1, notifications(service).size());
		Notification shown = notifications(service).getAllNotifications().get(0);
		assertEquals("Energy is full", shadowOf(shown).getContentText());
	}
}
