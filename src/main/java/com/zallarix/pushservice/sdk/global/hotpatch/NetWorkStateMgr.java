/*
 * Tracks the active connection type and tells one listener when it changes. register subscribes to
 * connectivity broadcasts and samples the state at once, and each later broadcast resamples it.
 * The listener fires only when the coded type differs from the previous sample. The codes are -2
 * for not yet sampled, -1 for no or unsupported connection, 0 for Wi-Fi, 1 for mobile and 2 for
 * Ethernet.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkStateMgr extends BroadcastReceiver {

	private ConnectivityManager connectivityManager = null;

	/**
	 * Because the field starts at -2, the first sample always differs from it, so a listener set
	 * before register gets an initial (-2, new) callback.
	 */
	private int networkType = -2;

	public interface NetworkChangeListener {
		void onNetworkTypeChanged(int oldNetworkType, int newNetworkType);
	}

	private NetworkChangeListener listener = null;

	private boolean registered = false;

	public NetWorkStateMgr(Context context) {
		try {
			connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
		}
	}

	public void setListener(NetworkChangeListener listener) {
		this.listener = listener;
	}

	public void register(Context context) {
		if (!registered) {
			registered = true;
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			try {
				context.registerReceiver(this, filter);
			} catch (Exception e) {
				return;
			}
			// If registerReceiver throws, this initial sample is skipped.
			checkNetworkState();
		}
	}

	public void unregister(Context context) {
		if (registered) {
			try {
				context.unregisterReceiver(this);
				registered = false;
			} catch (Exception e) {
			}
		}
	}

    @Override
    public void onReceive(Context context, Intent intent) {
    	checkNetworkState();
    }

	private void checkNetworkState() {
		// Without a ConnectivityManager, no change is ever reported.
		if (connectivityManager == null) {
			return;
		}

		final int oldNetworkType = networkType;

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo ==null || !networkInfo.isConnected()) {
			networkType = -1;
		} else {
			if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
				networkType = 2;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = 0;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				networkType = 1;
			} else {
				networkType = -1;
			}
		}

		// Moving between two unsupported types keeps the code at -1 and stays silent.
		if (oldNetworkType != networkType) {
			if (listener != null) {
				listener.onNetworkTypeChanged(oldNetworkType, networkType);
			}
		}
	}
}
