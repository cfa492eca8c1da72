/*
 * Carries one fix, or a failure with zeros, from the location callbacks to the GL thread, where
 * run hands all five values to the engine's native callback.
 */
package com.evtevel.extend;

import org.evtevel.lib.Cocos2dxHelper;

/**
 * A location fix (or a failure, with zeros) for the engine, run on the GL thread.
 */
class LocationReport implements Runnable {
	/**
	 * false reports a failure; the callers pass zeros for the four numbers in that case.
	 */
	final boolean success;
	final double latitude;
	final double longitude;
	final double altitude;
	final double accuracy;

	LocationReport(boolean success, double latitude, double longitude, double altitude, double accuracy) {
		this.success = success;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.accuracy = accuracy;
	}

	@Override
	public void run() {
		Cocos2dxHelper.nativeUpdateLocationCallback(success, latitude, longitude, altitude, accuracy);
	}
}
