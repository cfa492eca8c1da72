/*
 * Measures this app's network traffic between paired start and end calls for each key. startRecord
 * snapshots the time plus the sent and received byte counters for the app's uid into an in-memory
 * session. endRecord adds the end values and appends the whole record to a JSON array stored in
 * preferences under "data_" plus the key. It also adds the key to a stored "keys" list. Sessions
 * live only in static memory, so an end without a start in the same process records nothing.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.Log;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrafficStatsUtil {

	/**
	 * Maps each caller key to its one open record, holding the start fields and, after endRecord,
	 * the end fields.
	 */
	private static Hashtable<String, JSONObject> sessions = null;
	
	private static void ensureSessions(Context context) {
		if (sessions == null) {
			sessions = new Hashtable<String, JSONObject>();
		}
	}
	
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("trafficStats", Context.MODE_MULTI_PROCESS);
	}

	/**
	 * true reads transmitted bytes and false reads received bytes; any exception, such as a failed
	 * package lookup, yields 0.
	 */
	private static long getTrafficBytes(Context context, boolean isStat) {
		long ret = 0;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			if (isStat) {
				ret = TrafficStats.getUidTxBytes(applicationInfo.uid);
			} else {
				ret = TrafficStats.getUidRxBytes(applicationInfo.uid);
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public static void startRecord(Context context, String key) {
		ensureSessions(context);
		if (context == null || key == null || sessions == null) {
			return;
		}
		
		logTrace("start, key="+key);
		// Starting again discards any unfinished record for the same key.
		sessions.remove(key);
		try {
			JSONObject item = new JSONObject();
			item.put("stTime", System.currentTimeMillis());
			item.put("stStatS", getTrafficBytes(context, true));
			item.put("stStatR", getTrafficBytes(context, false));
			sessions.put(key, item);
		} catch (Exception e) {
		}
	}

	public static void endRecord(Context context, String key) {
		ensureSessions(context);
		if (context == null || key == null || sessions == null) {
			return;
		}

		// The session is not removed here, so a second endRecord for the same key overwrites the
		// end fields of the same object and appends it again.
		if (sessions.containsKey(key)) {
			logTrace("end, key="+key);
			
			try {
				JSONObject item = sessions.get(key);
				item.put("edTime", System.currentTimeMillis());
				item.put("edStatS", getTrafficBytes(context, true));
				item.put("edStatR", getTrafficBytes(context, false));
				
				// The keys list indexes which data_ entries exist; the contains check keeps each
				// key in it only once.
				List<String> keys = readKeys(context);
				if (!keys.contains(key)) {
					keys.add(key);
					writeKeys(context, keys);
				}
				
				JSONArray array = readData(context, key);
				// Appends at index length, so records accumulate in the order they end; for
				// example, two sessions give [first, second].
				array.put(array.length(), item);
				writeData(context, key, array);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * A missing or unparseable value yields an empty list, so the next writeKeys replaces a
	 * corrupt index.
	 */
	private static List<String> readKeys(Context context) {
		List<String> list = new LinkedList<String>();
		try {
			String str = getPrefs(context).getString("keys", null);
			logTrace("readKeysFromSP, str=" + str);
			if (!TextUtils.isEmpty(str)) {
				JSONArray array = new JSONArray(str);
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	private static void writeKeys(Context context, List<String> list) {
		JSONArray array = new JSONArray();
		try {
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					array.put(i, list.get(i));
				}
			}
		} catch (Exception e) {
		}
		logTrace("writeKeysToSP, str=" + array);
		SharedPreferences sp = getPrefs(context);
		sp.edit().putString("keys", array.toString()).commit();

	}
	
	private static JSONArray readData(Context context, String key) {
		JSONArray array = new JSONArray();
		if (!TextUtils.isEmpty(key)) {
			key = "data_" + key;
			String str = getPrefs(context).getString(key, null);
			if (!TextUtils.isEmpty(str)) {
				try {
					array = new JSONArray(str);
				} catch (Exception e) {
				}
			}
		}
		
		return array;
	}
	
	private static void writeData(Context context, String key, JSONArray array) {
		if (!TextUtils.isEmpty(key)) {
			if (array == null) {
				array = new JSONArray();
			}

			key = "data_" + key;
			try {
				getPrefs(context).edit().putString(key, array.toString()).commit();
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * Splits on newlines so that each line becomes its own log entry.
	 */
	private static void logTrace(String str) {
		if (!TextUtils.isEmpty(str)) {
			String[] ss = str.split("\n");
			for (String str2 : ss) {
				Log.d("TrafficStatsUtil", str2);
			}
		}
	}

}
