/*
 * Handles events from the push service SDK. On binding, it stores the device id as the push token
 * and passes it to native code once the native library has loaded. On a custom message, it decodes
 * the payload as UTF-8 and tries to localize it from a JSON "loc-key" and "loc-args". It then
 * posts a system notification when the game is not in the foreground. Notification ids rotate
 * through a small static counter, so at most MAX_TAG of these notifications are shown at once and
 * newer ones replace older ones.
 */
package com.zallarix.th;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.zallarix.pushservice.sdk.PushEventHandler;
import com.zallarix.pushservice.sdk.MessageParser;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

import java.io.UnsupportedEncodingException;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemotePushHandler extends PushEventHandler
{
	public static final String TAG = "RemotePushHandler";
	/**
	 * Next notification id. It cycles 0..MAX_TAG-1, so after ids 0,1,2,3,4 it wraps to 0 and the
	 * sixth message replaces the first.
	 */
	public static int curTag = 0;
	public static final int MAX_TAG = 5;
	@Override
	public void onBindSuccessEvent(BoundApplicationInfo boundApp, Context context) 
	{
		Log.w(TAG, "Bound: " + boundApp.deviceId);
		
		// The token is stored before the native check, so it is kept even when the callback below
		// is skipped.
		Cocos2dxHelper.remotePushToken = boundApp.deviceId;
		try
		{
			if (Cocos2dxActivity.isNativeLibHasLoaded)
			{
				Cocos2dxHelper.nativeRemoteNotifCallback(true, boundApp.deviceId);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void onReceiveCustomMessageEvent(PushMessage message,
			Context context) 
	{
		MessageParser messageParser = new MessageParser();
		messageParser.a = true;
		if (null != message)
		{
			// The title is only used by the Builder path; the pre-Honeycomb notification carries
			// just the ticker text.
			String title = context.getString(R.string.app_name);
			String msg = "";
			
			try 
			{
				// If decoding fails, msg stays empty and is still used as the notification text.
				msg = new String(message.payload, "utf-8");
			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			}
			
			try 
			{
				// A payload that isn't JSON, or lacks either "loc-key" or "loc-args", throws
				// JSONException, which leaves msg as the raw payload text.
				JSONObject obj = new JSONObject(msg);
				String locKey = obj.getString("loc-key");
				JSONArray array = obj.getJSONArray("loc-args");
				String params[] = new String[array.length()];
				for (int i = 0; i < array.length(); i++)
				{
					// Each argument goes through toString, so numbers and booleans become their
					// text form.
					params[i] = array.get(i).toString();
				}
				
				// getIdentifier returns 0 when the package has no string resource with that name.
				// Example: loc-key "reward" with loc-args [3] formats R.string.reward with "3" as
				// its first argument.
				int resId = context.getResources().getIdentifier(locKey, "string", context.getPackageName());
				if (0 != resId)
				{
					msg = context.getString(resId, params);
				}
				else
				{
					Log.d(TAG, "Can not find the value of key:" + locKey + " in string.xml");
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			Log.d(TAG, "msg:" + msg + "foreground:" + Cocos2dxActivity.sIsForeground);
			
			// In the foreground, the message is only logged and no notification is posted.
			if (!Cocos2dxActivity.sIsForeground)
			{
				// Notification.Builder exists only from API 11, so older devices use the
				// constructor (setLatestEventInfo is gone from current SDKs).
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				{
					int smallIconId = R.drawable.icon;
					// When the helper supplies a resource-id map, icon ids are looked up there by
					// name instead of taken from R.
					if (Cocos2dxHelper.sOldResIdMap != null)
					{
						smallIconId = Cocos2dxHelper.sOldResIdMap.get("icon");
					}
					Notification notification = new Notification(smallIconId, msg, System.currentTimeMillis());
					Intent intent = new Intent();
					intent.setClassName(context, GameActivity.MAIN_ACTIVITY_NAME);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// NEW_TASK is required because the context may not be an activity; the
					// LAUNCHER category with RESET_TASK_IF_NEEDED brings back an existing task the
					// way a launcher tap does.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					// With request code 0 and equal intents, every notification shares the same
					// PendingIntent.
					notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
					notification.defaults=Notification.DEFAULT_SOUND;
					NotificationManager   notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.notify(curTag, notification);
					curTag++;
					if (curTag >= MAX_TAG)
						curTag = 0;
				}
				else
				{
					Notification.Builder builder = new Notification.Builder(context);
					int largeIconId = R.drawable.icon;
					int smallIconId = R.drawable.icon_small;
					if (Cocos2dxHelper.sOldResIdMap != null)
					{
						largeIconId = Cocos2dxHelper.sOldResIdMap.get("icon");
						smallIconId = Cocos2dxHelper.sOldResIdMap.get("icon_small");
					}
					
					builder.setSmallIcon(smallIconId);
					builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconId));
					builder.setWhen(System.currentTimeMillis());
					builder.setTicker(msg);
					Intent intent = new Intent();
					intent.setClassName(context, GameActivity.MAIN_ACTIVITY_NAME);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					builder.setAutoCancel(true);
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,  intent, 0);
					builder.setContentTitle(title);
					builder.setContentText(msg);
					builder.setContentIntent(pendingIntent);
					builder.setDefaults(Notification.DEFAULT_SOUND);
					NotificationManager   notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					// getNotification is the older name for building the Notification from the
					// builder.
					notificationManager.notify(curTag, builder.getNotification());
					curTag++;
					if (curTag >= MAX_TAG)
						curTag = 0;
				}
			}
		}
	}

}
