/*
 * A Runnable so the dialog can be posted to the UI thread; it asks the user to enable location,
 * and Cancel only closes the dialog.
 */
package com.evtevel.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.zallarix.th.R;

/**
 * Asks the user to turn location on; OK opens the system's location settings.
 */
class GpsEnableRequest implements Runnable {
	final Activity activity;

	GpsEnableRequest(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(activity).setMessage(R.string.location_enable_request)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Started from the activity itself, so the intent needs no new-task flag.
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
