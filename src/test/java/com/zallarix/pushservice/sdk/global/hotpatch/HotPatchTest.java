/*
 * Checks the hot-patch service end to end against a local update server. Setup serves patch
 * version 3 with two files, points HotPatchService.updateServer at the server and starts the
 * service the way a push invocation does. Each test then sends the service's action broadcasts and
 * reads back three things: the reports the server received, the unpacked files and the stored
 * statistics. server.awaitReport(n) waits for the nth report and yields null when none comes.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import static com.zallarix.pushservice.sdk.global.PushTestSupport.startedService;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zallarix.pushservice.sdk.global.PushTestSupport;
import com.zallarix.pushservice.sdk.shared.SdkUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class HotPatchTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private UpdateServer server;
	private HotPatchService service;

	@Before
	public void startService() throws Exception {
		server = new UpdateServer();
		Map<String, String> files = new LinkedHashMap<String, String>();
		files.put("scripts/main.py", "print('patched')");
		files.put("version.txt", "3");
		server.setPatch(3, files);
		server.start();
		// The static URL is set before the service is created, so its checks go to this server.
		HotPatchService.updateServer = server.url();
		// the manifest's switch is on, so invoking the push service starts the hot-patch service too
		app.sendBroadcast(new Intent("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE"));
		Intent start = startedService(HotPatchService.class, 5000);
		assertNotNull(start);
		service = Robolectric.buildService(HotPatchService.class, start).create().startCommand(0, 1).get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void checkDownloadsVerifiesUnpacksAndReportsThenResetChecksAgain() throws Exception {
		broadcast(new Intent("hotpatchAction"));
		// Report and stored statistics agree: version 3 with result 0 after a good check, and
		// version 3 with result 1 after the failed md5 check below.
		assertEquals("3 0", server.awaitReport(1));
		File patch = new File(app.getFilesDir(), "hotpatch");
		assertEquals("print('patched')\n", SdkUtils.readFileText(new File(patch, "scripts/main.py")));
		assertArrayEquals(new int[] { 3, 0 }, HotPatchStatistics.getStatistic(app));
		// The traffic record is written separately from the report, so it is awaited rather than
		// asserted at once.
		PushTestSupport.await("the traffic record", () -> app.getSharedPreferences("trafficStats", 0).contains("data_hotpatch"));

		// reset removes the patch and checks again: this time the md5 is wrong, so nothing is unpacked
		server.md5 = "00000000000000000000000000000000";
		broadcast(new Intent("hotpatchReset"));
		assertEquals("3 1", server.awaitReport(2));
		assertFalse(patch.exists());
		assertArrayEquals(new int[] { 3, 1 }, HotPatchStatistics.getStatistic(app));
	}

	@Test
	public void failedResultIsReportedAndModeOffStopsChecks() throws Exception {
		// A non-zero result from the server fails the check, which is reported as version -1 with
		// result 1, and nothing is unpacked.
		server.result = 1;
		broadcast(new Intent("hotpatchAction"));
		assertEquals("-1 1", server.awaitReport(1));
		assertFalse(new File(app.getFilesDir(), "hotpatch").exists());

		broadcast(new Intent("hotPatchSetMode").putExtra("patchMode", false));
		// The result goes back to 0, so a check that ran would succeed and report; the null second
		// report therefore shows that mode off skipped the check.
		server.result = 0;
		broadcast(new Intent("hotpatchAction"));
		assertEquals(null, server.awaitReport(2));
	}
}
