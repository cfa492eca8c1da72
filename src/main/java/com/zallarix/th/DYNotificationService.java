/*
 * times and texts are parallel lists: index i of each belongs to the same notification.
 * onStartCommand adds to them on the main thread, and onTimeTick drains them from the timer
 * thread. Both methods are synchronized on the service, so adds and removals never interleave. The
 * timer is a daemon started in onCreate and cancelled in onDestroy, so entries still pending are
 * lost when the service is destroyed.
 */
package com.zallarix.th;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Local notifications the game scheduled: each start adds one (EXTRA_TIME in Unix seconds,
 * EXTRA_TEXT), and a timer tick each second shows those whose time has come, once.
 */
public class DYNotificationService extends Service {

	static final String EXTRA_TIME = "time";
	static final String EXTRA_TEXT = "text";

	private final ArrayList<Integer> times = new ArrayList<Integer>();
	private final ArrayList<String> texts = new ArrayList<String>();
	private Timer timer;
	private int shown = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer("DYNotificationService", true);
		timer.schedule(new TimeTickTask(this), 1000, 1000);
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra(EXTRA_TIME)) {
			// A missing text extra is stored as null, keeping both lists the same length.
			times.add(intent.getIntExtra(EXTRA_TIME, 0));
			texts.add(intent.getStringExtra(EXTRA_TEXT));
		}
		return START_STICKY;
	}

	synchronized void onTimeTick(int seconds) {
		// Walks backwards so that removing index i leaves the indices still to visit unchanged.
		for (int i = times.size() - 1; i >= 0; i--) {
			if (times.get(i) <= seconds) {
				// Each notification gets a new id of 5 + 1 + shown, starting at 6, so none
				// replaces another or the app notification. For example, the third one shown uses
				// id 8.
				GameActivity.notify(this, GameActivity.APP_NOTIFICATION_ID + 1 + shown++, getString(R.string.app_name),
						texts.get(i), R.drawable.icon_small);
				times.remove(i);
				texts.remove(i);
			}
		}
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
