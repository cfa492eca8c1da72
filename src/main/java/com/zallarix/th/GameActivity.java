/*
 * Ties the voice engine to the activity's lifecycle and offers static entry points that the engine
 * calls. Each entry point goes through instance, so it needs a live activity. Every notification
 * is posted by the shared notify helper, which DYNotificationService also calls with its own ids.
 */
package com.zallarix.th;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.voice.VoiceEngineJava;

import org.evtevel.lib.Cocos2dxActivity;

/**
 * The launcher activity: the game itself.
 */
public class GameActivity extends Cocos2dxActivity {

	public static final String MAIN_ACTIVITY_NAME = "com.zallarix.th.GameActivity";
	/** Notification id of the app notification; push notifications use 0 to 4 (RemotePushHandler). */
	static final int APP_NOTIFICATION_ID = 5;
	/** The running game, or null while none is alive. */
	public static GameActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned on every create, so a newer activity replaces an older one's reference.
		instance = this;
		VoiceEngineJava.initEngine(this);
	}

	@Override
	protected void onDestroy() {
		VoiceEngineJava.destroyEngine();
		// Clears only if instance still points here, so a newer activity created before this
		// onDestroy keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** The engine's call: relaunch the game after this many seconds and end this process. */
	public static void restartGameWithKillProcess(float seconds) {
		// Requires a live instance; with none, this throws a NullPointerException. runOnUiThread
		// moves the work from the caller's thread to the UI thread.
		instance.runOnUiThread(new RestartAppTask(seconds));
	}

	/** The engine's call: show the app notification. */
	public static void showAppNotification() {
		instance.runOnUiThread(new ShowNotificationTask());
	}

	/** The engine's call: show text as a notification once the clock reaches time (Unix seconds). */
	public static void scheduleLocalNotification(int time, String text) {
		// Hands time and text to DYNotificationService as a start intent. The service keeps them
		// until its timer reaches that time.
		instance.startService(new Intent(instance, DYNotificationService.class)
				.putExtra(DYNotificationService.EXTRA_TIME, time).putExtra(DYNotificationService.EXTRA_TEXT, text));
	}

	public void showNotification(String title, int iconId) {
		notify(this, APP_NOTIFICATION_ID, title, null, iconId);
	}

	/** Posts a notification that opens the game as its launcher icon does. */
	static void notify(Context context, int id, String title, String text, int iconId) {
		Intent intent = new Intent();
		// Names the activity by class, with the launcher category and these flags, so a tap brings
		// the existing game task forward instead of stacking a new copy.
		intent.setClassName(context, MAIN_ACTIVITY_NAME);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Using id as the PendingIntent request code keeps each notification's intent distinct.
		// With flags 0, an existing PendingIntent for the same id is reused. A null text, as
		// showNotification passes, shows only the title.
		Notification notification = new Notification.Builder(context).setSmallIcon(iconId).setContentTitle(title)
				.setContentText(text).setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, intent, 0)).build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id already on screen replaces that notification, so repeated
		// showNotification calls leave only one app notification.
		manager.notify(id, notification);
	}
}
