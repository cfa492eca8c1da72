/*
 * Turns each AMap callback into a LocationReport posted to the GL thread, so the engine hears
 * about fixes and errors alike only on that thread.
 */
package com.evtevel.extend;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.zallarix.plugin.PluginWrapper;

/**
 * AMap fixes to the engine; an AMap error reaches it as a failure with zeros.
 */
class AMapLocationCallback implements AMapLocationListener {

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Error code 0 is the only success; a null location also counts as a failure.
		if (location != null && location.getErrorCode() == 0) {
			PluginWrapper.runOnGLThread(new LocationReport(true, location.getLatitude(), location.getLongitude(),
					location.getAltitude(), location.getAccuracy()));
		} else {
			PluginWrapper.runOnGLThread(new LocationReport(false, 0, 0, 0, 0));
		}
	}
}
