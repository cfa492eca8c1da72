/*
 * Robolectric tests run the push service against a local PushApiServer stub that answers register
 * and dns requests, runs the MQTT broker, and pushes personal, group and sync messages. Most tests
 * start a connected ZallarixPushService with startConnected, then drive it with broadcasts or by
 * calling its connection callbacks directly. Delivery crosses threads, so the tests wait through
 * await, awaitSubscribed and deliverResponse rather than checking at once. Each test gets a fresh
 * server, retry delay and SdkUtils.servicePackageName, and the MQTT client is closed before the
 * server stops. Results are read from Robolectric shadows for notifications, alarms and wake
 * locks, from groupManager and from stored preferences.
 */
package com.zallarix.pushservice.sdk.global;

import static com.zallarix.pushservice.sdk.global.PushTestSupport.await;
import static com.zallarix.pushservice.sdk.global.PushTestSupport.awaitSubscribed;
import static com.zallarix.pushservice.sdk.global.PushTestSupport.deliverResponse;
import static com.zallarix.pushservice.sdk.global.PushTestSupport.startConnected;
import static com.zallarix.pushservice.sdk.global.PushTestSupport.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.zallarix.pushservice.sdk.shared.SdkUtils;
import com.zallarix.pushservice.sdk.shared.data.GroupInfo;
import com.zallarix.th.R;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;
import org.evtevel.lib.GameTestSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import stubserver.PushApiServer;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private static final String PACKAGE = "com.zallarix.th";
	private final Application app = RuntimeEnvironment.getApplication();
	private PushApiServer server;
	private ZallarixPushService service;

	@Before
	public void startServers() throws Exception {
		server = new PushApiServer();
		server.start();
		// The retry delay is static and doubles with each loss, so an earlier test's losses would
		// shift the expected alarm times.
		PushConfig.resetRetryDelay();
		SdkUtils.servicePackageName = null;
	}

	@After
	public void stopServers() throws Exception {
		// Null when a test never started the service, or when it has already called onDestroy
		// itself.
		if (service != null) {
			service.connection.closeClient();
		}
		server.stop();
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private Notification awaitNotification(int count) {
		// Waits until at least count notifications exist, then returns the newest one.
		await(count + " notifications", () -> notifications().size() >= count);
		List<Notification> all = notifications().getAllNotifications();
		return all.get(all.size() - 1);
	}

	private String clientId() {
		// The id the service got from registration.
		return service.groupManager.clientId;
	}

	@Test
	public void invokeStartsServiceOtherBroadcastsOnlyWithStartFlag() {
		// Robolectric matches no manifest filter with data to this broadcast, so it is handed over directly
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.other.game"));
		new PushServiceInvoker().onReceive(app, removed);
		// Without the start flag in the stored preferences, a package-removed broadcast starts
		// nothing within 1500 ms.
		assertNull(startedService(ZallarixPushService.class, 1500));
		app.getSharedPreferences("ZALLARIX_PUSH_STORAGE", Context.MODE_MULTI_PROCESS).edit()
				.putBoolean("KEY_EVENT_HANDLER_START_FLAG", true).commit();
		new PushServiceInvoker().onReceive(app, removed);
		// With the flag set, the service is started in this package, with the removed package
		// passed as the one to exclude.
		Intent start = startedService(ZallarixPushService.class, 5000);
		assertEquals(PACKAGE, start.getComponent().getPackageName());
		assertEquals("com.other.game", start.getStringExtra("EXCLUDE_PACKAGE_WHEN_SELECTING"));
	}

	@Test
	public void registersResolvesBrokerAndSubscribesPersonalTopic() throws Exception {
		service = startConnected(server);
		// Compared with what the stub's register returns for this device's serial id.
		assertEquals(server.register(SdkUtils.getDeviceSerialId(app)), clientId());
		assertTrue(server.requests.contains("register " + SdkUtils.getDeviceSerialId(app)));
		assertTrue(server.requests.contains("dns " + clientId()));
		assertEquals(server.brokerUrl(), PushConfig.mqttServerUrl);
		assertTrue(service.groupManager.isReady);
		// the personal topic is subscribed: a push to it arrives
		server.pushPersonal(clientId(), PACKAGE, "hello");
		deliverResponse();
	}

	@Test
	public void pushReachesHandlerAsNotificationOnlyInBackground() throws Exception {
		service = startConnected(server);
		Cocos2dxActivity.sIsForeground = false;
		// The loc-key body is formatted with its args into "Bob is online in 3"; the next body,
		// which is not JSON, becomes the text unchanged.
		server.pushPersonal(clientId(), PACKAGE, "{\"loc-key\":\"push_friend_online\",\"loc-args\":[\"Bob\",3]}");
		deliverResponse();
		Notification notification = awaitNotification(1);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals("Bob is online in 3", shadowOf(notification).getContentText());

		server.pushPersonal(clientId(), PACKAGE, "plain words");
		deliverResponse();
		assertEquals("plain words", shadowOf(awaitNotification(2)).getContentText());

		Cocos2dxActivity.sIsForeground = true;
		server.pushPersonal(clientId(), PACKAGE, "in game");
		deliverResponse();
		// In the foreground no notification is posted, so the count stays at 2.
		assertEquals(2, notifications().size());
	}

	@Test
	public void groupMessageWithUnknownKeyIsDropped() throws Exception {
		service = startConnected(server);
		MqttMessage message = new MqttMessage(new byte[] { (byte) 0x83, (byte) 0xa7, 'i', 's', 'G', 'r', 'o', 'u', 'p',
				(byte) 0xc3, (byte) 0xa8, 't', 'a', 'r', 'g', 'e', 't', 'I', 'd', (byte) 0xa2, 'g', '9', (byte) 0xa4, 't',
				'y', 'p', 'e', 1 });
		// Handed straight to messageArrived on a group topic, bypassing the broker; no
		// ResponseService start within 300 ms shows the message was dropped.
		service.connection.messageArrived("group_g9", message);
		assertNull(startedService(com.zallarix.pushservice.sdk.ResponseService.class, 300));
	}

	@Test
	public void bindGivesAppItsDeviceId() throws Exception {
		GameTestSupport.launch();
		service = startConnected(server);
		app.sendBroadcast(new Intent("com.zallarix.pushservice.sdk.action.BIND_PUSH_APPLICATION")
				.putExtra("BIND_APPLICATION_PACKAGE_NAME", PACKAGE));
		deliverResponse();
		// Binding sets the game's push token to the client id and reports success to the engine.
		assertEquals(clientId(), Cocos2dxHelper.remotePushToken);
		GameTestSupport.awaitEngine("nativeRemoteNotifCallback success=true deviceId=" + clientId());
		// a bind request without a package is ignored
		app.sendBroadcast(new Intent("com.zallarix.pushservice.sdk.action.BIND_PUSH_APPLICATION"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(startedService(com.zallarix.pushservice.sdk.ResponseService.class, 300));
	}

	@Test
	public void bindAtStartKeepsStoredRegistrationAndTellsTheAppOnce() throws Exception {
		GameTestSupport.launch();
		String stored = server.register(SdkUtils.getDeviceSerialId(app));
		SharedPreferences prefs = app.getSharedPreferences("ZALLARIX_PUSH_GROUPS", Context.MODE_PRIVATE);
		// A registration stored as if by an earlier run, with one subscribed group.
		prefs.edit().putString("clientId", stored).putString("personalKey", "a2V5")
				.putString("groups", "[{\"id\":\"g1\",\"status\":" + GroupInfo.SUBSCRIBE + ",\"encryptionKey\":\"a2V5\"}]").commit();
		service = startConnected(server, new Intent("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE")
				.putExtra("BIND_APPLICATION_PACKAGE_NAME", PACKAGE));
		assertEquals(stored, prefs.getString("clientId", null));
		assertTrue(prefs.getString("groups", "").contains("\"id\":\"g1\""));
		// No register request was made: the stored client id and groups are kept.
		assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("register")));
		deliverResponse();
		assertEquals(stored, Cocos2dxHelper.remotePushToken);
		GameTestSupport.awaitEngine("nativeRemoteNotifCallback success=true deviceId=" + stored);
		// No second ResponseService start: the app is told only once.
		assertNull(startedService(com.zallarix.pushservice.sdk.ResponseService.class, 300));
	}

	@Test
	public void joinAndQuitChangeGroupSubscriptions() throws Exception {
		service = startConnected(server);
		Cocos2dxActivity.sIsForeground = false;
		// The current client is passed to awaitSubscribed as the one in use before the change.
		Object first = service.connection.mqttClient;
		app.sendBroadcast(new Intent("com.zallarix.pushservice.sdk.action.JOIN_GROUPS")
				.putExtra("JOIN_GROUP_IDS", new String[] { "g1" }));
		shadowOf(Looper.getMainLooper()).idle();
		// The status changes as soon as the main looper runs the broadcast, before the
		// subscription itself is confirmed.
		assertEquals(GroupInfo.SUBSCRIBE, service.groupManager.groups.get("g1").status);
		awaitSubscribed(service, first);
		server.pushGroup("g1", server.groupKey("g1"), PACKAGE, "guild news");
		deliverResponse();
		assertEquals("guild news", shadowOf(awaitNotification(1)).getContentText());

		Object second = service.connection.mqttClient;
		app.sendBroadcast(new Intent("com.zallarix.pushservice.sdk.action.QUIT_GROUPS")
				.putExtra("QUIT_GROUP_IDS", new String[] { "g1" }));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GroupInfo.UNSUBSCRIBE, service.groupManager.groups.get("g1").status);
		awaitSubscribed(service, second);
		server.pushGroup("g1", server.groupKey("g1"), PACKAGE, "after quitting");
		// After quitting, a push to the group starts no ResponseService within 1500 ms.
		assertNull(startedService(com.zallarix.pushservice.sdk.ResponseService.class, 1500));
	}

	@Test
	public void heartbeatOutcomesEachReleaseTheWakeCount() throws Exception {
		service = startConnected(server);
		// Reflection reads the private networkWakeCount of the AlarmReceiver held by the service's
		// side receiver.
		Field count = AlarmReceiver.class.getDeclaredField("networkWakeCount");
		count.setAccessible(true);
		Field alarmField = PushServiceSideReceiver.class.getDeclaredField("alarmReceiver");
		alarmField.setAccessible(true);
		AlarmReceiver alarm = (AlarmReceiver) alarmField.get(service.sideReceiver);
		assertNotNull(alarm);
		// just connected, so no ping is due: the not-executed outcome releases the count
		app.sendBroadcast(new Intent("com.zallarix.pushservice.sdk.action.ACTION_PING_WAKE"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, count.get(alarm));
		// the wake lock holds the CPU for the heartbeat, then goes
		assertEquals(1, shadowOf(ShadowPowerManager.getLatestWakeLock()).getTimesHeld());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Each outcome starts from a count of 1 and must bring it back to 0.
		count.set(alarm, 1);
		new HeartbeatActionListener(alarm).onSuccess(null);
		assertEquals(0, count.get(alarm));
		count.set(alarm, 1);
		new HeartbeatActionListener(alarm).onFailure(null, new Exception("no answer"));
		assertEquals(0, count.get(alarm));
	}

	@Test
	public void lostConnectionSchedulesRetryAndConnectivityReconnects() throws Exception {
		service = startConnected(server);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Taken before the broker stops, so the first retry must fall 15 s after the loss: at
		// least before+15000 and earlier than now+15000.
		long before = System.currentTimeMillis();
		server.stopBroker();
		await("a retry alarm", () -> alarms.peekNextScheduledAlarm() != null && "com.zallarix.pushservice.sdk.action.RETRY_NETWORK"
				.equals(shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction()));
		long first = alarms.peekNextScheduledAlarm().triggerAtTime;
		assertTrue(first >= before + 15000 && first < System.currentTimeMillis() + 15000);
		// each further loss waits twice as long, up to 960 s
		service.connection.connectionLost(new Exception("still gone"));
		assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime >= before + 30000);
		assertEquals(1, alarms.getScheduledAlarms().stream().filter(a -> a.operation == service.connection.retryIntent).count());

		server.startBroker();
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		await("the reconnection", () -> service.connection.mqttClient.isConnected());
		List<Integer> delays = new java.util.ArrayList<Integer>();
		for (int i = 0; i < 9; i++) {
			delays.add(PushConfig.nextRetryDelay());
		}
		// The sequence starts at 15 again, although two losses had already used 15 and 30, so the
		// delay was reset with the reconnection; it then doubles and stays at 960.
		assertEquals(java.util.Arrays.asList(15, 30, 60, 120, 240, 480, 960, 960, 960), delays);
	}

	@Test
	public void connectSignalIsAnsweredAndAnotherHostPackageTakesOver() throws Exception {
		service = startConnected(server);
		app.sendBroadcast(new Intent("com.zallarix.pushservice.sdk.action.SERVICE_CONNECT_SIGNAL"));
		shadowOf(Looper.getMainLooper()).idle();
		// Answering the connect signal records this package as the service's host.
		assertEquals(PACKAGE, SdkUtils.servicePackageName);

		// another app's push service answers too, so the new install hands the service over to it
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				context.sendBroadcast(new Intent(ZallarixPushAction.SERVICE_START_BROADCAST).putExtra("DY_PACKAGE", "com.other.game"));
			}
		}, new IntentFilter("com.zallarix.pushservice.sdk.action.SERVICE_CONNECT_SIGNAL"));
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.game")));
		await("the service to stop for the other package", () -> shadowOf(service).isStoppedBySelf());
		// The shadow only records the stop, so onDestroy is called here; nulling the field makes
		// the teardown skip closeClient.
		service.onDestroy();
		service = null;
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Intent restart = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if ("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE".equals(intent.getAction())) {
				// The last invoke alarm wins; it must target the other package.
				restart = intent;
			}
		}
		assertEquals("com.other.game", restart.getPackage());
	}

	@Test
	public void syncMessageResetsGroupsAndReconnects() throws Exception {
		service = startConnected(server);
		// Added only locally, so after the sync it is gone, and a second register request shows
		// the service registered again.
		service.groupManager.groups.put("g7", new GroupInfo("g7", GroupInfo.SUBSCRIBE, "a2V5"));
		Object first = service.connection.mqttClient;
		server.pushSync(clientId());
		awaitSubscribed(service, first);
		assertFalse(service.groupManager.groups.containsKey("g7"));
		assertEquals(2, server.requests.stream().filter(r -> r.startsWith("register")).count());
	}
}
