/*
 * Exercises the Java voice engine through its static entry points in VoiceEngineJava: init,
 * starting and stopping a call, in-call controls, events and headset routing. The media library's
 * side is observed through logcat lines tagged mediasdk, read by media(), and the game engine's
 * side through GameTestSupport.awaitEngine. Audio mode and speakerphone are read from the shadowed
 * AudioManager. Init comes before every call, and tests stop their calls. The engine's client
 * manager and MediaAudioDeviceManager are static, so setup clears them for each test.
 */
package com.zallarix.voice;

import static org.evtevel.lib.GameTestSupport.awaitEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zallarix.audio.audioclient.AudioClient;
import com.zallarix.audio.audioclient.MediaAudioDeviceManager;
import com.zallarix.audio.manager.VoiceEngineCallParam;
import com.zallarix.audio.manager.VoiceTypesDef;
import com.zallarix.th.GameActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.evtevel.lib.GameTestSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VoiceEngineTest {
	private ActivityController<GameActivity> game;
	private GameActivity activity;
	private AudioManager audio;

	@Before
	public void startVoice() throws Exception {
		// a fresh process: no voice engine or device manager left by an earlier launch
		VoiceEngineJava.clientManager = null;
		Field instance = MediaAudioDeviceManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		game = GameTestSupport.launch();
		activity = game.get();
		// granted at install to an app that targets SDK 25; Robolectric leaves that to the test
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH);
		audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	@After
	public void stopVoice() {
		game.pause().stop().destroy();
	}

	/**
	 * Lines come back in the order the media library received them; tests check them with contains
	 * or by position.
	 */
	private static List<String> media() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mediasdk")) {
			lines.add(item.msg);
		}
		return lines;
	}

	private int startCall(String host, int port) {
		// Account 70000 and remote -1 are passed unchanged; onStart shows them cut to 16 bits,
		// 70000 - 65536 = 4464 and -1 as 65535.
		return VoiceEngineJava.static_StartCall(7, 12, 70000, -1, "gw", "8000", 3, 4, 5, host, port, "extra", 30);
	}

	private File init() {
		File root = new File(activity.getFilesDir(), "voice");
		VoiceEngineJava.static_Init(1, "prod", 2, 3, 4, 5, root.getPath(), 6, 7, 1, 0, 0, 0, 0);
		return root;
	}

	@Test
	public void initReachesAudioClientAndMediaLibrary() {
		ShadowBuild.setManufacturer("Acme");
		// current Android refuses the device id to apps: init goes on without it
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		File root = init();
		assertTrue(new File(root, "audiolib/crash").isDirectory());
		List<String> lines = media();
		// Init creates audiolib/crash under the root and hands that path to the media library.
		assertTrue(lines.contains("setCrashPath path=" + new File(root, "audiolib/crash").getPath() + " product=prod uid=1"));
		assertTrue(lines.contains("onInit uid=1 product=prod vad=2 streamType=3 chnMode=4 hwAec=5 rootDir=" + root.getPath()
				+ " aec=6 agc=7 ns=0 contMs=10000"));
		assertTrue(lines.contains("setCtrlParam id=10002 info=JAVA_VERSION:1.0"));
		assertTrue(lines.contains("setCtrlParam id=10002 info=MANUFACTURER:Acme"));
		// Device details reach the library as JAVA_VERSION, MANUFACTURER and MODEL control
		// parameters.
		assertTrue(lines.contains("setCtrlParam id=10002 info=MODEL:" + android.os.Build.MODEL));
	}

	@Test
	public void startCallReachesOnStartWithSixteenBitIdsAndStopRestoresMode() {
		init();
		audio.setMode(AudioManager.MODE_NORMAL);
		// An empty host with port 0 is refused with -3 before onStart is reached.
		assertEquals(-3, startCall("", 0));
		assertFalse(media().toString().contains("onStart "));
		VoiceEngineJava.static_StopCall(0);

		// Counted before the call, so the checks below see exactly one receiver added by the call
		// and removed by stop.
		int receivers = shadowOf(activity.getApplication()).getRegisteredReceivers().size();
		assertEquals(0, startCall("127.0.0.1", 9000));
		assertTrue(media().contains("onStart appid=7 account=4464 remote=65535 remoteType=12 appCode=gw appPwd=8000 codec=3"
				+ " size=4 options=5 ips=127.0.0.1 ports=9000 info=extra infoSize=30"));
		// A call switches the audio mode, and stop restores the mode found before it, MODE_NORMAL
		// here.
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
		assertEquals(receivers + 1, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
		VoiceEngineJava.static_StopCall(1);
		assertTrue(media().contains("onStop type=1"));
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		assertEquals(receivers, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void inCallControlsReachTheMediaLibrary() {
		init();
		startCall("127.0.0.1", 9000);
		VoiceEngineJava.static_SetSwitchSpeaker(1);
		VoiceEngineJava.static_Pause();
		// Turning the speakerphone off during the pause shows that resume reapplies the speaker
		// choice made before it.
		audio.setSpeakerphoneOn(false);
		VoiceEngineJava.static_Resume();
		assertTrue(audio.isSpeakerphoneOn());
		VoiceEngineJava.static_EnableMic(1);
		VoiceEngineJava.static_EnablePlay(0, 42);
		// Volumes and levels are percentages sent as fractions: 75 gives 0.75, 40 gives 0.4, 80
		// gives 0.8, and StartRecordData's 150 gives 1.5.
		VoiceEngineJava.static_AdjustPlayerVol(75, 2);
		VoiceEngineJava.static_AdjustMicVol(40);
		VoiceEngineJava.static_PlayWav("ding.wav", 80, 1);
		VoiceEngineJava.static_PauseWav(1);
		VoiceEngineJava.static_StopWav();
		VoiceEngineJava.static_StartRecordData(150);
		VoiceEngineJava.static_StopRecordData();
		VoiceEngineJava.static_SetCodecReset(1, 40, 80);
		List<String> lines = media();
		String[] expected = { "onPause", "onResume", "enableMic enable=true index=0", "enablePlay enable=false type=42 index=0",
				"adjustPlayerVol vol=0.75 type=2 index=0", "adjustMicVol vol=0.4 index=0", "playWav file=ding.wav vol=0.8 index=1",
				"pauseWav pause=true", "stopWav", "startRecordData level=1.5", "stopRecordData",
				"setCtrlParam id=10004 info=1 40 80" };
		// Each expected line must appear after the previous match; at is a position in lines.
		int at = 0;
		for (String line : expected) {
			// indexOf in the sublist is relative, so at is added back; a miss gives at - 1, which
			// the equality check rejects whenever it is still 0 or more.
			at = lines.subList(at, lines.size()).indexOf(line) + at;
			assertTrue(line, at >= 0 && lines.get(at).equals(line));
		}
		assertTrue(VoiceEngineJava.static_GetPlayTimestamp(5, 1000) >= 0);
		// Packet state is 1 during the call and 2 after stop.
		assertEquals(1, VoiceEngineJava.static_GetAudioPktState(0));
		assertEquals("2", VoiceEngineJava.static_GetHeartBeatState(0));
		assertEquals("1.0.0", VoiceEngineJava.static_GetFileVersion());
		assertEquals("speaker", VoiceEngineJava.static_QuerySpeakers(1));
		// The mic level reads back the 40 set by AdjustMicVol.
		assertEquals(40, VoiceEngineJava.static_GetMicVolLevel());
		VoiceEngineJava.static_StopCall(0);
		assertEquals(2, VoiceEngineJava.static_GetAudioPktState(0));
	}

	@Test
	public void mediaLibraryEventsReachTheGameEngine() {
		init();
		startCall("127.0.0.1", 9000);
		VoiceEngineJava.static_PlayWav("ding.wav", 80, 1);
		VoiceEngineJava.static_StartRecordData(100);
		// awaitEngine waits until the game engine receives the given line and returns all its
		// lines, so earlier events can be checked among them.
		List<String> lines = awaitEngine("RecordData bytes=320 length=320");
		assertTrue(lines.contains("AuthResult type=1 status=0"));
		assertTrue(lines.contains("WavePlayEnd path=ding.wav"));
		VoiceEngineJava.static_StopCall(0);
	}

	private void broadcast(Intent intent) {
		activity.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void headsetsSwitchTheSpeakerphoneRespectingEachOther() {
		init();
		startCall("127.0.0.1", 9000);
		VoiceEngineJava.static_SetSwitchSpeaker(1);
		Intent sco = new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
		broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		// A wired headset turns the speakerphone off even though the speaker was switched on.
		assertFalse(audio.isSpeakerphoneOn());
		broadcast(new Intent(sco).putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
		broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		// the Bluetooth headset is still on, so unplugging leaves the speakerphone off
		assertFalse(audio.isSpeakerphoneOn());
		broadcast(new Intent(sco).putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED));
		assertTrue(audio.isSpeakerphoneOn());
		broadcast(new Intent(sco).putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
		broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		broadcast(new Intent(sco).putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED));
		// and the wired headset, still plugged in, keeps it off when Bluetooth goes
		assertFalse(audio.isSpeakerphoneOn());
		// The Bluetooth disconnect is reported to the media library as a control parameter.
		assertTrue(media().contains("setCtrlParam id=10002 info=Headset:Bluetooth Disconnected"));
		VoiceEngineJava.static_StopCall(0);
	}

	@Test
	public void dumpJavaStackAppendsNumberedFramesOfNamedOrMainThread() throws Exception {
		File dump = new File(activity.getFilesDir(), "stack.txt");
		Thread worker = new Thread(() -> {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				// ends the worker
			}
		}, "voice-worker-1");
		worker.start();
		// Gives the worker time to reach its sleep, so its stack shows Thread.sleep on top.
		Thread.sleep(100);
		// The name given finds the thread named voice-worker-1; null instead dumps the thread that
		// runs the test, whose frames include this method.
		AudioClient.dumpJavaStack("voice-worker", dump.getPath());
		AudioClient.dumpJavaStack(null, dump.getPath());
		worker.interrupt();
		String text = new String(java.nio.file.Files.readAllBytes(dump.toPath()));
		// Both dumps append to one file, so splitting on the header yields the text before the
		// first header plus two traces.
		String[] traces = text.split("backtrace: \\(java\\)\n");
		assertEquals(3, traces.length);
		// Frames are numbered from #00, indented four spaces, and written as class(method.
		assertTrue(traces[1].startsWith("    #00 java.lang.Thread(sleep"));
		assertTrue(traces[1].contains("    #01 "));
		assertTrue(traces[2].contains(getClass().getName() + "(dumpJavaStackAppendsNumberedFramesOfNamedOrMainThread:"));
	}

	@Test
	public void voiceTypesLookupsFallBackAndCallTypesAreListed() {
		// compareValue maps a code to its constant and falls back to a fixed constant for an
		// unknown code such as 99.
		assertEquals(VoiceTypesDef.PACKET_STATUS.PACKET_TX_LIMIT, VoiceTypesDef.PACKET_STATUS.compareValue(11));
		assertEquals(VoiceTypesDef.PACKET_STATUS.PACKET_RX_TIMEOUT, VoiceTypesDef.PACKET_STATUS.compareValue(99));
		assertEquals(VoiceTypesDef.AUTH_RESULT.AUTH_FAIL, VoiceTypesDef.AUTH_RESULT.compareValue(0));
		assertEquals(VoiceTypesDef.DEVICE_STATUS.DEVICE_VOLUME_WRONG, VoiceTypesDef.DEVICE_STATUS.compareValue(7));
		assertEquals(VoiceTypesDef.DEVICE_STATUS.DEVICE_UNPERMISSION, VoiceTypesDef.DEVICE_STATUS.compareValue(99));
		assertEquals(VoiceTypesDef.HEARTBEAT_STATUS.HEARTBEAT_OVERTIME, VoiceTypesDef.HEARTBEAT_STATUS.compareValue(5));
		assertTrue(VoiceTypesDef.isCallType(103));
		assertFalse(VoiceTypesDef.isCallType(101));
	}

	@Test
	public void callParamSurvivesAParcel() {
		VoiceEngineCallParam param = new VoiceEngineCallParam();
		param.setRole(9);
		param.setPassword(null);
		param.setServerIp("127.0.0.1");
		param.setTimeout(30);
		android.os.Parcel parcel = android.os.Parcel.obtain();
		param.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		VoiceEngineCallParam copy = VoiceEngineCallParam.CREATOR.createFromParcel(parcel);
		assertEquals(9, copy.getRole());
		// A null password survives the parcel as null, and the app id, never set here, comes back
		// as 123.
		assertEquals(null, copy.getPassword());
		assertEquals("127.0.0.1", copy.getServerIp());
		assertEquals(30, copy.getTimeout());
		assertEquals("123", copy.getAppId());
	}

	/**
	 * Runs one call with the given model and manufacturer settings and returns the audio mode in
	 * force during that call.
	 */
	private int callModeFor(String model, String manufacturer, boolean useManufacturer) {
		ShadowBuild.setModel(model);
		MediaAudioDeviceManager devices = MediaAudioDeviceManager.getInstance(activity);
		// Set directly on the singleton that the call will use.
		devices.manufacturer = manufacturer;
		devices.useManufacturerMode = useManufacturer;
		startCall("127.0.0.1", 9000);
		int mode = audio.getMode();
		VoiceEngineJava.static_StopCall(0);
		return mode;
	}

	@Test
	public void modelAndManufacturerChooseTheCallMode() {
		init();
		// The model lists are static and are reset to empty in finally, so later tests see none.
		MediaAudioDeviceManager.IN_CALL_MODELS = new String[] { "CallPhone" };
		MediaAudioDeviceManager.NORMAL_MODELS = new String[] { "PlainPhone", "Xiaomi" };
		try {
			assertEquals(AudioManager.MODE_IN_CALL, callModeFor("CallPhone", "Xiaomi", true));
			assertEquals(AudioManager.MODE_NORMAL, callModeFor("PlainPhone", "Xiaomi", true));
			// Xiaomi is in NORMAL_MODELS but is passed here as the manufacturer, and an unlisted
			// model still gets MODE_IN_COMMUNICATION, so the lists are matched against the model.
			assertEquals(AudioManager.MODE_IN_COMMUNICATION, callModeFor("Other", "Xiaomi", true));
			assertEquals(AudioManager.MODE_IN_CALL, callModeFor("Other", "456000", true));
			assertEquals(AudioManager.MODE_NORMAL, callModeFor("Other", "5656", true));
			// With useManufacturerMode false, the manufacturer that gave MODE_NORMAL now gives
			// MODE_IN_COMMUNICATION.
			assertEquals(AudioManager.MODE_IN_COMMUNICATION, callModeFor("Other", "5656", false));
		} finally {
			MediaAudioDeviceManager.IN_CALL_MODELS = new String[0];
			MediaAudioDeviceManager.NORMAL_MODELS = new String[0];
		}
	}
}
