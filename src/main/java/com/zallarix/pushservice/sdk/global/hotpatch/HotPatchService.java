/*
 * A sticky service. onCreate wires up a network listener and an alarm receiver. Each checkPatch
 * call queues check on one worker thread, so checks never overlap. check reads the stored
 * statistic and requests update info for that version. It stops early on a server failure, or when
 * the offered version is already unpacked with status 0. Otherwise it downloads to the cache
 * folder, verifies the file, replaces the patch folder, then stores and reports the result.
 * onDestroy unregisters both listeners and stops the worker.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zallarix.pushservice.sdk.global.HttpClientHolder;
import com.zallarix.pushservice.sdk.shared.LogConfig;
import com.zallarix.pushservice.sdk.shared.SdkUtils;
import com.zallarix.pushservice.sdk.shared.UpdateApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.slf4j.Logger;

/**
 * Keeps the app's hot patch current: on each alarm (AlarmReceiver) it asks the update server for
 * update info, downloads the patch zip, checks its md5, unpacks it into files/hotpatch and reports
 * the outcome. The statistic keeps the patch version and its status: 0 unpacked, 1 wrong md5,
 * 2 could not be unpacked.
 */
public class HotPatchService extends Service implements NetWorkStateMgr.NetworkChangeListener {
	private static final Logger LOG = LogConfig.getLogger(HotPatchService.class);

	/** The update server, scheme, host and port; a setting, by default UpdateApi's first. */
	public static String updateServer = UpdateApi.updateServers[0];

	/**
	 * The single thread runs checks one at a time. A checkPatch call made while another check runs
	 * waits in the queue, instead of writing to the same zip file in parallel.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private AlarmReceiver alarmReceiver;
	private NetWorkStateMgr netWorkStateMgr;
	/**
	 * Stays -1 until the first network change arrives, and checkPatch treats any negative value as
	 * offline. It is volatile so a write from the network callback is seen by the thread calling
	 * checkPatch.
	 */
	private volatile int networkType = -1;
	/**
	 * Read only in checkPatch, so a check already queued still runs after setPatchMode(false).
	 */
	private volatile boolean patchMode = true;

	@Override
	public void onCreate() {
		super.onCreate();
		netWorkStateMgr = new NetWorkStateMgr(this);
		netWorkStateMgr.setListener(this);
		netWorkStateMgr.register(this);
		alarmReceiver = new AlarmReceiver(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after a kill. The intent itself is
		// never read.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		alarmReceiver.unregister();
		netWorkStateMgr.unregister(this);
		// shutdownNow drops queued checks and interrupts the running one. The service cannot queue
		// new checks afterwards.
		worker.shutdownNow();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onNetworkTypeChanged(int oldNetworkType, int newNetworkType) {
		LOG.info("HotPatchService, network " + oldNetworkType + " -> " + newNetworkType);
		networkType = newNetworkType;
	}

	File patchDir() {
		return new File(getFilesDir(), "hotpatch");
	}

	/** Checks for a patch in the background, while patching is on and a network is up. */
	public void checkPatch() {
		// Example: before any network callback, networkType is -1, so the call logs and returns
		// without queuing anything.
		if (!patchMode || networkType < 0) {
			LOG.info("HotPatchService, checkPatch skipped, mode " + patchMode + ", network " + networkType);
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				check();
			}
		});
	}

	public void resetPatch() {
		SdkUtils.deleteRecursively(patchDir());
	}

	public void setPatchMode(boolean patchMode) {
		this.patchMode = patchMode;
	}

	private void check() {
		TrafficStatsUtil.startRecord(this, "hotpatch");
		String deviceId = SdkUtils.getDeviceSerialId(this);
		// statistic[0] is the stored patch version and statistic[1] its status. Math.max sends 0
		// in place of a negative stored version.
		int[] statistic = HotPatchStatistics.getStatistic(this);
		// Stays -1 if update info fails, so that report carries version -1.
		int version = -1;
		try {
			Request request = UpdateApi.buildUpdateInfoRequest(deviceId, updateServer, getPackageName(), "patch",
					Math.max(statistic[0], 0), SdkUtils.getVersionCode(this));
			String body;
			try (Response response = HttpClientHolder.client().newCall(request).execute()) {
				body = response.body().string();
			}
			// The same body is parsed twice: by HotPatchResponse for result, then as JSON for
			// version, url and md5. A nonzero result reports failure and leaves the stored
			// statistic unchanged.
			HotPatchResponse info = new HotPatchResponse(body);
			if (info.result != 0) {
				LOG.info("HotPatchService, update info failed " + info);
				report(deviceId, version, false);
				return;
			}
			JSONObject patch = new JSONObject(body);
			version = patch.getInt("version");
			// All three conditions must hold to skip the download. Example: stored {7, 0}, server
			// offers 7, folder exists, so nothing is fetched. With stored {7, 1}, or with the
			// folder deleted, version 7 is downloaded again.
			if (version <= statistic[0] && statistic[1] == 0 && patchDir().isDirectory()) {
				LOG.info("HotPatchService, patch " + version + " already unpacked");
				return;
			}
			// Fixed name in the cache folder. Each run overwrites it, and it is deleted after an
			// md5 mismatch and after unpacking.
			File zip = new File(getCacheDir(), "hotpatch.zip");
			download(patch.getString("url"), zip);
			// Compared case-insensitively, so upper- or lower-case hex on either side matches.
			if (!patch.getString("md5").equalsIgnoreCase(SdkUtils.getFileMd5(zip.getPath()))) {
				zip.delete();
				// Status 1 is stored with the new version, so the next check fails the skip test
				// and downloads again.
				HotPatchStatistics.setStatistic(this, new int[] { version, 1 });
				report(deviceId, version, false);
				return;
			}
			// The old folder goes first, so files from an earlier patch never mix with the new
			// one.
			resetPatch();
			patchDir().mkdirs();
			try {
				ZipUtil.unzip(zip, patchDir().getPath() + File.separator);
			} catch (IOException e) {
				LOG.warn("HotPatchService, cannot unpack patch " + version, e);
				// Removes a half-unpacked folder, so no partial patch stays on disk.
				resetPatch();
				HotPatchStatistics.setStatistic(this, new int[] { version, 2 });
				report(deviceId, version, false);
				return;
			} finally {
				// Runs on both the success path and the failure path, so the zip never lingers.
				zip.delete();
			}
			HotPatchStatistics.setStatistic(this, new int[] { version, 0 });
			report(deviceId, version, true);
		} catch (Exception e) {
			LOG.warn("HotPatchService, check failed", e);
		} finally {
			// Closes the traffic record on every path, including the early returns.
			TrafficStatsUtil.endRecord(this, "hotpatch");
		}
	}

	private void download(String url, File file) throws IOException {
		// Copies the response body to the file in 8192-byte chunks. The md5 comparison in check
		// decides whether the bytes are usable.
		try (Response response = HttpClientHolder.client().newCall(new Request.Builder().url(url).build()).execute();
			 InputStream in = response.body().byteStream();
			 OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		}
	}

	private void report(String deviceId, int version, boolean success) throws IOException {
		Request request = UpdateApi.buildUpdateStatusRequest(deviceId, updateServer, getPackageName(), 1, version, success);
		// The response is closed at once, and its body is never read.
		HttpClientHolder.client().newCall(request).execute().close();
	}
}
