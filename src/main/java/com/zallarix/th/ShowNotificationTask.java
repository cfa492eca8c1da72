/*
 * Shows a GameActivity notification titled with the app name, using the app icon.
 */
package com.zallarix.th;

final class ShowNotificationTask implements Runnable
{
	public void run() 
	{
		GameActivity.instance.showNotification(GameActivity.instance.getString(R.string.app_name), R.drawable.icon);
	}
}
