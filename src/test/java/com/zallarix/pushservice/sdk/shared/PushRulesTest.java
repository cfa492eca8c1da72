/*
 * Unit tests for the shared helpers of the push SDK, run against Robolectric's application: the
 * MessagePack decoder, file and text utilities, zip unpacking, the service starter, hot-patch
 * statistics, traffic records, network-type tracking and logging setup. Each test builds its own
 * input and shares nothing with the others except the application's files and preferences.
 */
package com.zallarix.pushservice.sdk.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallarix.pushservice.sdk.PushEventHandler;
import com.zallarix.pushservice.sdk.global.RequestService;
import com.zallarix.pushservice.sdk.global.hotpatch.HotPatchStatistics;
import com.zallarix.pushservice.sdk.global.hotpatch.NetWorkStateMgr;
import com.zallarix.pushservice.sdk.global.hotpatch.TrafficStatsUtil;
import com.zallarix.pushservice.sdk.global.hotpatch.ZipUtil;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.MessagePack;
import org.msgpack.packer.Packer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Target of decoding: fields are matched by key name, and a field of a type the decoder does
	 * not fill keeps its default, as unsupported shows.
	 */
	public static class Sample {
		public double ratio;
		public long big;
		public byte small;
		public short unsupported;
		public String name;
		public int[] numbers;
		public PushMessage inner;
	}

	@Test
	public void msgPackDecoderMapsValueTypesArraysBytesAndNestedMaps() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Packer packer = new MessagePack().createPacker(out);
		packer.writeMapBegin(8);
		packer.write("ratio").write(0.5);
		packer.write("big").write(1L << 40);
		// 300 does not fit a byte field and is narrowed, so 300 - 256 gives the 44 asserted below;
		// payload's 300 is narrowed the same way.
		packer.write("small").write(300);
		packer.write("unsupported").write(7);
		packer.write("name").write("pat");
		packer.write("numbers").write(new int[] { 1, 2 });
		// A key with no matching field is skipped, and decoding carries on.
		packer.write("unknown").write(1);
		packer.write("inner");
		// A nested map fills a nested object, here a PushMessage with a boolean and a byte array.
		packer.writeMapBegin(2).write("isGroup").write(true).write("payload");
		packer.writeArrayBegin(2).write(300).write(65).writeArrayEnd();
		packer.writeMapEnd();
		packer.writeMapEnd();
		Sample sample = MsgPackDecoder.decode(out.toByteArray(), Sample.class);
		assertEquals(0.5, sample.ratio, 0);
		assertEquals(1L << 40, sample.big);
		assertEquals(44, sample.small);
		assertEquals(0, sample.unsupported);
		assertEquals("pat", sample.name);
		assertArrayEquals(new int[] { 1, 2 }, sample.numbers);
		assertTrue(sample.inner.isGroup);
		assertArrayEquals(new byte[] { 44, 65 }, sample.inner.payload);

		// Input that is not a complete map gives null instead of an exception.
		assertNull(MsgPackDecoder.decode(new byte[] { (byte) 0xc1 }, Sample.class));
		assertNull(MsgPackDecoder.decode(new byte[] { (byte) 0x81, (byte) 0xa1 }, Sample.class));
	}

	@Test
	public void sdkUtilsFilesTextAndNames() throws IOException {
		File dir = new File(app.getFilesDir(), "utils");
		File nested = new File(dir, "a/b.txt");
		nested.getParentFile().mkdirs();
		assertTrue(SdkUtils.writeFileText(nested, "abc"));
		// readFileText ends each line with a newline, so a file written without one reads back
		// with it.
		assertEquals("abc\n", SdkUtils.readFileText(nested));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", SdkUtils.getFileMd5(nested.getPath()));
		// A missing file gives null rather than a digest.
		assertNull(SdkUtils.getFileMd5(new File(dir, "missing").getPath()));
		assertEquals(1, SdkUtils.listFilePaths(dir).size());
		SdkUtils.deleteRecursively(dir);
		assertFalse(dir.exists());
		// listFilePaths gives null for a directory that no longer exists, not an empty list.
		assertNull(SdkUtils.listFilePaths(dir));

		// Seconds are shown in the largest whole unit, rounded down: 3599 is 59 full minutes, and
		// 3600 is one hour.
		assertEquals("59s", SdkUtils.formatDuration(59));
		assertEquals("59min", SdkUtils.formatDuration(3599));
		assertEquals("1h", SdkUtils.formatDuration(3600));
		assertEquals("1day", SdkUtils.formatDuration(86400));
		assertEquals("", SdkUtils.capitalizeFirst(null));
		ShadowBuild.setManufacturer("acme");
		ShadowBuild.setModel("X1");
		// The manufacturer is capitalised and put before the model unless the model already begins
		// with it, so both models give the same name.
		assertEquals("Acme X1", SdkUtils.getDeviceName());
		ShadowBuild.setModel("acme X1");
		assertEquals("Acme X1", SdkUtils.getDeviceName());
	}

	private static File zip(File file, String... names) throws IOException {
		// Each entry's content is its own name, which lets the test check file content after
		// unpacking.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
				out.closeEntry();
			}
		}
		return file;
	}

	@Test
	public void zipUtilUnpacksNestedEntriesAndRefusesOnesOutsideTheTarget() throws IOException {
		File target = new File(app.getFilesDir(), "unzip");
		target.mkdirs();
		// This unpack passes the target with a trailing separator; the next passes the path
		// without one.
		String dest = target.getPath() + File.separator;
		ZipUtil.unzip(zip(new File(app.getCacheDir(), "good.zip"), "d/", "d/e/f.txt", "g.txt"), dest);
		assertEquals("d/e/f.txt\n", SdkUtils.readFileText(new File(target, "d/e/f.txt")));
		assertTrue(new File(target, "g.txt").isFile());
		// a target given without its trailing separator takes directory entries too
		ZipUtil.unzip(zip(new File(app.getCacheDir(), "dirs.zip"), "h/", "h/i.txt"), target.getPath());
		assertTrue(new File(target, "h/i.txt").isFile());
		try {
			// An entry that climbs out of the target makes unzip throw IOException, and nothing is
			// written outside it.
			ZipUtil.unzip(zip(new File(app.getCacheDir(), "evil.zip"), "../evil.txt"), dest);
			fail("an entry outside the target was unpacked");
		} catch (IOException expected) {
			assertFalse(new File(app.getFilesDir(), "evil.txt").exists());
		}
	}

	@Test
	public void serviceStarterHandsOnBroadcastsWithoutExtrasAndFallsBackWhenRefused() {
		ServiceStarter.startRequestService(app, new Intent("com.zallarix.pushservice.sdk.action.JOIN_GROUPS"));
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals(RequestService.class.getName(), request.getComponent().getClassName());
		// The request service receives the broadcast's action as the BROADCAST_ACTION extra.
		assertEquals("com.zallarix.pushservice.sdk.action.JOIN_GROUPS", request.getStringExtra("BROADCAST_ACTION"));

		// a background app's service may not be started: the event goes out as the broadcast instead
		Intent event = new Intent(PushEventHandler.RECEIVE_PUSH_MESSAGE).setPackage(app.getPackageName());
		// The wrapper refuses every service start, as happens to a background app, while its
		// broadcasts still go through app, where the shadow records them.
		ServiceStarter.startResponseService(new ContextWrapper(app) {
			@Override
			public ComponentName startService(Intent service) {
				throw new IllegalStateException("Not allowed to start service");
			}
		}, event);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(PushEventHandler.RECEIVE_PUSH_MESSAGE, sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void hotPatchStatisticsKeepsOnlyValidPairs() {
		// Null, a single value, a negative first value and {1, 3} are all refused; setStatistic
		// applies the same check, so {5, 9} leaves the stored {4, 2} in place.
		assertFalse(HotPatchStatistics.isValidStatistic(null));
		assertFalse(HotPatchStatistics.isValidStatistic(new int[] { 1 }));
		assertFalse(HotPatchStatistics.isValidStatistic(new int[] { -1, 0 }));
		assertFalse(HotPatchStatistics.isValidStatistic(new int[] { 1, 3 }));
		HotPatchStatistics.setStatistic(app, new int[] { 4, 2 });
		HotPatchStatistics.setStatistic(app, new int[] { 5, 9 });
		assertArrayEquals(new int[] { 4, 2 }, HotPatchStatistics.getStatistic(app));
	}

	@Test
	public void trafficStatsRecordsOnlyStartedSessions() throws Exception {
		// Ending a session that was never started records nothing and adds no key.
		TrafficStatsUtil.endRecord(app, "never");
		TrafficStatsUtil.startRecord(app, "dl");
		TrafficStatsUtil.endRecord(app, "dl");
		TrafficStatsUtil.startRecord(app, "dl");
		TrafficStatsUtil.endRecord(app, "dl");
		android.content.SharedPreferences prefs = app.getSharedPreferences("trafficStats", 0);
		// The key list holds dl once after two sessions, while data_dl holds one record per
		// session, each with a start and an end time.
		assertEquals("[\"dl\"]", prefs.getString("keys", null));
		JSONArray records = new JSONArray(prefs.getString("data_dl", null));
		assertEquals(2, records.length());
		assertTrue(records.getJSONObject(1).getLong("edTime") >= records.getJSONObject(1).getLong("stTime"));
	}

	@Test
	public void netWorkStateMgrReportsTypeChanges() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		final List<String> changes = new ArrayList<String>();
		NetWorkStateMgr mgr = new NetWorkStateMgr(app);
		// The listener receives (from, to) pairs, collected here as from>to in call order.
		mgr.setListener((from, to) -> changes.add(from + ">" + to));
		int[] types = { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET,
				ConnectivityManager.TYPE_BLUETOOTH };
		shadowOf(cm).setActiveNetworkInfo(null);
		mgr.register(app);
		for (int type : types) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
					NetworkInfo.State.CONNECTED));
			// Null is passed for the intent, so the type must come from ConnectivityManager's
			// active network.
			mgr.onReceive(app, null);
		}
		mgr.onReceive(app, null);
		assertEquals("[-2>-1, -1>0, 0>1, 1>2, 2>-1]", changes.toString());
	}

	@Test
	public void logConfigReadsTheAssetAndLogsToLogcat() {
		// Clearing configured makes the next getLogger configure logging again, so this run's log
		// shows which setup path was taken.
		LogConfig.configured = false;
		LogConfig.getLogger(PushRulesTest.class).info("asset marker");
		boolean inLogcat = false;
		boolean asset = false;
		boolean fallback = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			inLogcat |= item.msg.equals("asset marker");
			// The test expects the asset line and no fallback line.
			asset |= item.msg.startsWith("configureLogback1, ");
			fallback |= item.msg.startsWith("configureLogback2, ");
		}
		assertTrue(inLogcat);
		assertTrue(asset);
		assertFalse(fallback);
	}
}
