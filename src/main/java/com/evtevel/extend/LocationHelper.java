/*
 * Static location facade for the engine, with two back ends chosen on each startLocation call: the
 * platform LocationManager or an AMap client. The flag stored by startLocation decides which back
 * end release, pause and resume act on; the other back end is not touched by those calls. Update
 * requests and nearby searches are posted to the UI thread.
 */
package com.evtevel.extend;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONArray;

public class LocationHelper {

	static LocationListener gpsListener = null;
	/**
	 * searchAroundNextPage refuses to run while this is null, and resetAroundSearch clears it.
	 */
	static com.zallarix.location.search.AroundSearch aroundSearch = null;
	static LocationManager locationManager = null;
	/**
	 * Stored by startLocation so that resumeLocation can re-request updates with the same
	 * provider, interval and distance.
	 */
	static String provider = "";
	static long minTime = 0;
	static float minDistance = 0;

	private static AMapLocationClient aMapClient = null;
	private static AMapLocationListener aMapListener = null;
	/**
	 * Starts true, so release, pause or resume before any startLocation act on the system manager.
	 */
	private static boolean useSystemLocation = true;

	/**
	 * Reports 3 to the engine when either provider is on; otherwise it reports 1 and posts a
	 * GpsEnableRequest to the UI thread.
	 */
	public static void checkGpsAuth(Activity activity) {
		if (isGpsEnabled(activity)) {
			Cocos2dxHelper.nativeGPSAuthCallback(3);
		} else {
			Cocos2dxHelper.nativeGPSAuthCallback(1);
			activity.runOnUiThread(new GpsEnableRequest(activity));
		}
	}

	/**
	 * Also false when the location service itself cannot be obtained.
	 */
	public static boolean isGpsEnabled(Activity activity) {
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			if ((locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
					|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * gpsAccuracy 0 picks fine accuracy with medium power, and any other value coarse accuracy
	 * with low power. The AMap path makes the same split between its high-accuracy and
	 * battery-saving modes.
	 */
	public static void startLocation(Activity activity, int gpsAccuracy,
			int gpsFreq, float minDistanceInMeters, float minTimeInSeconds, boolean useSystemLocation) {
		LocationHelper.useSystemLocation = useSystemLocation;
		if (LocationHelper.useSystemLocation) {
			int iAccuracy, iPowerRequire;
			Criteria criteria = new Criteria();
			if (gpsAccuracy == 0) {
				iAccuracy = Criteria.ACCURACY_FINE;
				iPowerRequire = Criteria.POWER_MEDIUM;
			} else {
				iAccuracy = Criteria.ACCURACY_COARSE;
				iPowerRequire = Criteria.POWER_LOW;
			}
			// 是否要求海拔
			criteria.setAltitudeRequired(false);
			// 是否要求方向
			criteria.setBearingRequired(false);
			// 是否允许收费
			criteria.setCostAllowed(true);
			// 定位精度
			criteria.setAccuracy(iAccuracy);
			// 电池要求
			criteria.setPowerRequirement(iPowerRequire);
			// 是否提供速度
			criteria.setSpeedRequired(false);

			// The manager is looked up once and cached. If the service is missing, the engine gets
			// a failed callback with zeros and nothing starts.
			if (locationManager == null) {
				locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
				if (locationManager == null) {
					Cocos2dxHelper.nativeUpdateLocationCallback(false, 0, 0, 0, 0);
					return;
				}
			}
			String bestProvider = locationManager.getBestProvider(criteria, true);
			// With enabledOnly true, getBestProvider can return null when no matching provider is
			// enabled, so the network provider is used as the fallback.
			if (bestProvider == null || bestProvider.length() == 0) {
				bestProvider = LocationManager.NETWORK_PROVIDER;
			}
			if (gpsListener == null) {
				gpsListener = new SystemLocationListener();
			}
			provider = bestProvider;
			// Seconds become milliseconds by truncation; for example, 2.5 gives 2500 and 0.0015
			// gives 1.
			minTime = (long) (minTimeInSeconds * 1000);
			minDistance = minDistanceInMeters;
			activity.runOnUiThread(new LocationUpdateStarter());
		} else {
			if (aMapListener == null) {
				aMapListener = new AMapLocationCallback();
			}
			if(aMapClient == null){
				aMapClient = new AMapLocationClient(Cocos2dxHelper.getActivity().getApplicationContext());
			}
			aMapClient.setLocationListener(aMapListener);
	        //设置定位参数
			AMapLocationClientOption option = new AMapLocationClientOption();
	        
			if(gpsAccuracy == 0){
				option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			} else {
				option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
			}
	    // Same seconds-to-milliseconds conversion as the system path; minDistanceInMeters is not
	    // applied on this path.
	    option.setInterval((long)(minTimeInSeconds * 1000L));
	    option.setNeedAddress(true);
	    option.setLocationCacheEnable(false);
	    // The client is stopped before the new option is applied and restarted, so a repeated
	    // startLocation runs with the latest settings.
	    if(aMapClient != null){
					aMapClient.stopLocation();
					aMapClient.setLocationOption(option);
					aMapClient.setLocationListener(aMapListener);
					aMapClient.startLocation();
			}
		}
	}

	public static void releaseLocation(Activity activity) {
		if (useSystemLocation) {
			// Both references are cleared only when both are set, so a later startLocation looks
			// the service up again.
			if (locationManager != null && gpsListener != null) {
				locationManager.removeUpdates(gpsListener);
				gpsListener = null;
				locationManager = null;
			}
		} else {
			if (aMapClient != null) {
				aMapClient.stopLocation();
				aMapClient.onDestroy();
				aMapClient = null;
				aMapListener = null;
			}
		}
	}

	public static void pauseLocation() {
		if (useSystemLocation) {
			if (locationManager != null && gpsListener != null) {
				locationManager.removeUpdates(gpsListener);
			}
		} else {
			if (aMapClient != null) {
				aMapClient.stopLocation();
			}
		}
	}

	public static void resumeLocation() {
		if (useSystemLocation) {
			if (locationManager != null && gpsListener != null) {
				// Uses the values saved by the last system startLocation; it does nothing once
				// releaseLocation has cleared the manager.
				locationManager.requestLocationUpdates(provider, minTime, minDistance, gpsListener);
			}
		} else {
			if (aMapClient != null) {
				aMapClient.startLocation();
			}
		}
	}

	public static void logLocationMessage(String msg) {
	}

	public static void searchAround(Activity activity, float latitude, float longitude, int range, int limit) {
		Log.d("LocationManager", "getAroundSearch:" + "latitude:" + latitude + ";longitude:" + longitude + ";radius:"
				+ range + ";rowNum:" + limit);
		Cocos2dxHelper.nativeLogToEngine("getAroundSearch:" + "latitude:" + latitude + ";longitude:" + longitude
				+ ";radius:" + range + ";rowNum:" + limit);
		activity.runOnUiThread(new AroundSearchTask(activity, latitude, longitude, range, limit));
	}

	public static void searchAroundNextPage(Activity activity) {
		Log.d("LocationManager", "getAroundSearchNextPage:");
		// Without a prior search, the engine gets a failure carrying an empty JSON array and an
		// error message.
		if (aroundSearch == null) {
			Cocos2dxHelper.nativeGetAroundSearchCallback(false, new JSONArray().toString(),
					"Error-->getAroundSearchNextPage the sAroundSearch instance is null!");
			return;
		}
		activity.runOnUiThread(new AroundSearchNextPageTask());
	}

	public static void resetAroundSearch() {
		aroundSearch = null;
	}
}
