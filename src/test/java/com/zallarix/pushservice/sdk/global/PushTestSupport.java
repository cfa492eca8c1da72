/*
 * Drives the push service under Robolectric by doing the Android system's work: it polls the
 * shadow application's queue of requested service starts, builds and starts the matching service
 * itself, and idles the main looper so that posted work runs. startConnected points PushConfig at
 * the test server and sends the invoking broadcast. It then starts the ZallarixPushService that
 * results and blocks in awaitSubscribed until that service's MQTT client is connected. Every wait
 * polls in 20 ms steps and ends in a test failure rather than hanging.
 */
package com.zallarix.pushservice.sdk.global;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zallarix.pushservice.sdk.ResponseService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.PushApiServer;

/** Plays the system's part for the push service: starts what the code asked to start. */
public class PushTestSupport {

	/**
	 * Polls condition until it holds and fails after 10 seconds; between polls it idles the main
	 * looper, because posted work is often what makes the condition true.
	 */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next service start the code asked for with this class, skipping others; null if none comes. */
	public static Intent startedService(Class<?> serviceClass, long millis) {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + millis;
		// The do-while checks the queue at least once, so a millis of 0 still finds a start
		// already requested.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(app).getNextStartedService();
			// Sleeps only when the queue is empty; a start for another class is consumed and lost,
			// and the next one is read at once.
			if (intent == null) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			} else if (serviceClass.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** Runs the ResponseService start the push service asked for, so the app's handler gets its event. */
	public static void deliverResponse() {
		Intent response = startedService(ResponseService.class, 10000);
		assertTrue("no ResponseService start", response != null);
		Robolectric.buildService(ResponseService.class, response).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** INVOKE_PUSH_SERVICE, then the service the invoker started, connected to the stand-in servers. */
	public static ZallarixPushService startConnected(PushApiServer server) {
		return startConnected(server, new Intent("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE"));
	}

	/** The same with this invoking broadcast (it may carry an app to bind). */
	public static ZallarixPushService startConnected(PushApiServer server, Intent invoke) {
		// The URLs are set before the broadcast, so the service it starts connects to server.
		PushConfig.setServerUrls(server.baseUrl(), server.dnsUrl());
		RuntimeEnvironment.getApplication().sendBroadcast(invoke);
		Intent start = startedService(ZallarixPushService.class, 10000);
		assertTrue("the push service was not started", start != null);
		final ZallarixPushService service = Robolectric.buildService(ZallarixPushService.class, start).create()
				.startCommand(0, 1).get();
		awaitSubscribed(service, null);
		return service;
	}

	/** Waits for a new connected client (not previous), then a little more for its subscriptions. */
	public static void awaitSubscribed(final ZallarixPushService service, final Object previous) {
		// Passing the client connected before a reconnect makes the wait hold until a different
		// client object is connected; null accepts any client.
		await("an MQTT connection", () -> service.connection.mqttClient != null && service.connection.mqttClient != previous
				&& service.connection.mqttClient.isConnected());
		try {
			// Subscriptions give no flag to wait on here, so a fixed half second is allowed for
			// them.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
