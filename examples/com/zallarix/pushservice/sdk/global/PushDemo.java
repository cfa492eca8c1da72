/*
 * Runs one push end to end. A local push API server is started and the push service is brought up
 * connected to it. A personal push is then published for the service's client id, and the code
 * waits for the handler's notification. The server is stopped in finally even when a step throws.
 */
package com.zallarix.pushservice.sdk.global;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.evtevel.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PushApiServer;

/**
 * The push example: starts mosquitto and the push API stand-in, invokes the push service, publishes
 * one push and prints the notification the app's handler showed. Run it with: mvn test -Dtest=PushDemo
 */
@RunWith(RobolectricTestRunner.class)
public class PushDemo {

	@Test
	public void pushOneMessage() throws Exception {
		PushApiServer server = new PushApiServer();
		server.start();
		try {
			ZallarixPushService service = PushTestSupport.startConnected(server);
			String clientId = service.groupManager.clientId;
			System.out.println("push service registered as " + clientId + ", connected to " + PushConfig.mqttServerUrl);
			// The game is marked as not in the foreground before the push is published.
			Cocos2dxActivity.sIsForeground = false;
			// The push is addressed to this client id and the app package; its payload is a
			// localization key with two arguments.
			server.pushPersonal(clientId, "com.zallarix.th", "{\"loc-key\":\"push_friend_online\",\"loc-args\":[\"Bob\",\"Arena\"]}");
			PushTestSupport.deliverResponse();
			NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification may arrive after deliverResponse returns, so this waits until the
			// notification manager's shadow holds at least one.
			PushTestSupport.await("the notification", () -> shadowOf(manager).size() > 0);
			Notification shown = shadowOf(manager).getAllNotifications().get(0);
			System.out.println("handler showed a notification: " + shadowOf(shown).getContentTitle() + ": "
					+ shadowOf(shown).getContentText());
			// The client is closed before the server stops in finally.
			service.connection.closeClient();
		} finally {
			server.stop();
		}
	}
}
