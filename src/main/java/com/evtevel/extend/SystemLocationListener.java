/*
 * Passes every system fix to the GL thread as a successful LocationReport. Status changes and
 * provider on or off events are ignored, so a provider turning off sends no failure.
 */
package com.evtevel.extend;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.zallarix.plugin.PluginWrapper;

/**
 * Fixes of the system location provider, each to the engine.
 */
class SystemLocationListener implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
		PluginWrapper.runOnGLThread(new LocationReport(true, location.getLatitude(), location.getLongitude(),
				location.getAltitude(), location.getAccuracy()));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
