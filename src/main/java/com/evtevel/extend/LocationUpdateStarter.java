/*
 * Reads LocationHelper's static fields only when it runs, so changes made before then take effect;
 * run on the UI thread, the updates use that thread's looper.
 */
package com.evtevel.extend;

/**
 * Registers the system listener with the provider, minTime and minDistance that startLocation
 * stored; runs on the UI thread.
 */
class LocationUpdateStarter implements Runnable {

	@Override
	public void run() {
		LocationHelper.locationManager.requestLocationUpdates(LocationHelper.provider, LocationHelper.minTime,
				LocationHelper.minDistance, LocationHelper.gpsListener);
	}
}
