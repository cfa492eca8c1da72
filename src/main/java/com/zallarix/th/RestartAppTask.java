/*
 * Restarts the game. It schedules an alarm that relaunches GameActivity after delaySeconds, then
 * finishes the activity and exits the process. Failures are written to the engine log instead.
 */
package com.zallarix.th;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.evtevel.lib.Cocos2dxHelper;

final class RestartAppTask implements Runnable
{
	/**
	 * Converted to milliseconds when the alarm is set; for example, 1.5 becomes 1500 ms, and any
	 * fraction of a millisecond is truncated.
	 */
	final float delaySeconds;
	
	RestartAppTask(float delaySeconds)
	{
		this.delaySeconds = delaySeconds;
	}
	public void run() 
	{
		try
		{
			Intent intent = new Intent(GameActivity.instance, GameActivity.class);
			// CLEAR_TASK with NEW_TASK makes the relaunched activity start in a fresh task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent restartIntent = PendingIntent.getActivity(GameActivity.instance.getApplicationContext(), 0, intent, 0);
			
			AlarmManager alarmManager = (AlarmManager) GameActivity.instance.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			
			// Without an alarm service, nothing is scheduled and the app keeps running.
			if (null == alarmManager)
			{
				Log.e("GameActivity", "Exception:alarmManager is null!");
				Cocos2dxHelper.nativeLogToEngine("Exception->restartGameWithKillProcess:alarmManager is null!");
			}
			else
			{
				alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + (long)(delaySeconds * 1000), restartIntent);
				
				//exit
				GameActivity.instance.finish();
				// The alarm is set first because exit ends the process; the pending intent then
				// starts a new one.
				System.exit(0);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Cocos2dxHelper.nativeLogToEngine("Exception->restartGameWithKillProcess:" + ex.getMessage());
		}
	}
}
