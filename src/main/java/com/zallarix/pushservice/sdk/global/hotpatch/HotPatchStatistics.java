/*
 * Stores a two-slot statistic, a version and a status, in shared preferences opened in
 * multi-process mode. getStatistic returns {-1, -1} when nothing is stored. setStatistic writes
 * only arrays that isValidStatistic accepts and logs the rest.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;

public class HotPatchStatistics {

	public static int[] getStatistic(Context context) {
		int[] statistic = new int[] { -1, -1 };
		SharedPreferences sp = context.getSharedPreferences("hotPatchStatistic", Context.MODE_MULTI_PROCESS);
		statistic[0] = sp.getInt("statisticVersion", -1);
		statistic[1] = sp.getInt("statisticStatus", -1);
		return statistic;
	}

	public static void setStatistic(Context context, int[] statistic) {
		if (!isValidStatistic(statistic)) {
			Log.w("HotPatchStatistics", "setStatistic, invalid statistic, " + (statistic == null ? "null" : Arrays.toString(statistic)));

		} else {
			SharedPreferences sp = context.getSharedPreferences("hotPatchStatistic", Context.MODE_MULTI_PROCESS);
			sp.edit().putInt("statisticVersion", statistic[0]).commit();
			sp.edit().putInt("statisticStatus", statistic[1]).commit();
		}
	}

	public static boolean isValidStatistic(int[] statistic) {
		if (statistic == null || statistic.length != 2) {
			return false;
		}

		// A valid statistic has a non-negative version and a status of exactly 0, 1 or 2. For
		// example, {3, 2} passes, while {3, 5} and {-1, 0} fail.
		if (statistic[0] < 0 || (statistic[1] != 0 && statistic[1] != 1 && statistic[1] != 2)) {
			return false;
		}

		return true;
	}
}
