/*
 * Static entry points the engine calls for voice chat; most log to the engine and delegate to the
 * VoiceServiceManager singleton. initEngine must run first, because it stores the context that
 * getClientManager rebinds with on every call. destroyEngine unbinds and clears the manager, and
 * the next call then fetches and binds it again. callOngoing is set by static_StartCall and
 * cleared by static_StopCall, and it gates phone-interrupt forwarding. Percent arguments are
 * divided by 100 into floats before being passed on.
 */
package com.zallarix.voice;

import android.content.Context;
import android.util.Log;

import com.zallarix.audio.manager.VoiceEngineCallParam;
import com.zallarix.audio.manager.VoiceEngineConfig;
import com.zallarix.audio.manager.VoiceServiceManager;
import com.zallarix.audio.manager.VoiceTypesDef;

import org.evtevel.lib.Cocos2dxHelper;

public class VoiceEngineJava {
	static String logPrefix = "VoiceEngineJava: ";

	static VoiceEngineJava instance = null;

	static VoiceServiceManager clientManager = null;
	/**
	 * Set only by initEngine and used by getClientManager for binding, so it is null before
	 * initEngine runs.
	 */
	static Context appContext = null;
	/**
	 * Created at class load and shared by static_Init and phone-interrupt forwarding.
	 */
	static VoiceEngineCallbackBridge callbackBridge = new VoiceEngineCallbackBridge();
	/**
	 * True from static_StartCall until static_StopCall, even when startCall returns an error code.
	 */
	static boolean callOngoing = false;

	private VoiceEngineJava() {

	}

	static public VoiceEngineJava sharedEngine() {
		if (instance == null) {
			instance = new VoiceEngineJava();
		}
		return instance;
	}

	/**
	 * Acts only while the manager is null, so a second call with another context is ignored until
	 * destroyEngine clears the manager.
	 */
	public static void initEngine(Context context) {
		if (clientManager == null) {
			Log.d(logPrefix, "RealtimeSpeechEngineJava.mClientManager");
			clientManager = VoiceServiceManager.getInstance();
			clientManager.bindVoiceService(context);
			appContext = context;


	          VoiceContextHelper.init(context);
		}
	}

	/**
	 * appContext is kept, so calls after destroyEngine fetch the manager again and rebind it with
	 * the old context.
	 */
	public static void destroyEngine() {
		if (clientManager != null) {
			clientManager.unbindVoiceService();
			clientManager = null;
		}
	}

	/**
	 * bindVoiceService runs on every access, not just on creation, so each wrapper below binds
	 * before it acts.
	 */
	private static VoiceServiceManager getClientManager() {
		if (clientManager == null) {
			clientManager = VoiceServiceManager.getInstance();
		}
		clientManager.bindVoiceService(appContext);
		return clientManager;
	}

	/**
	 * Forwards only while a call is ongoing; both log lines are written either way.
	 */
	public static void static_onPhoneInterrupt(int nEventType, int nEventState) {

		Cocos2dxHelper.LogToEngine("static_rtOnPhoneInterrupt new start");
		Cocos2dxHelper.LogToEngine("static_rtOnPhoneInterrupt new end");
		if (callbackBridge != null) {
			if(callOngoing)
			{
				callbackBridge.onPhoneInterrupt(nEventType,nEventState);
			}

		}
	}

	/**
	 * Maps the engine's positional arguments onto config fields with different names; for example,
	 * nMode becomes the uid and strGameName the root directory. Some values are fixed rather than
	 * taken from arguments. It returns -1 whatever initEngine does.
	 */
	public static int static_Init(int nMode, String appid, int nUserType,
			int nGameType, int nChannelID, int nEngineType, String strGameName,
			int logLevel, int logCacheSize, int isOpenDebug,
			int isCompressLog, int isJniLoadFile,
			int isBigEndian, int isCpuHigh) {
		Cocos2dxHelper.LogToEngine(logPrefix + "static_Init");

		VoiceEngineConfig par = new VoiceEngineConfig();
		par.setUid(nMode);
		par.setProductName(appid);
		par.setVad(nUserType);
		par.setStreamType(nGameType);
		par.setAudioChnMode(nChannelID);
		par.setAudioChnHwAec(nEngineType);
		par.setRootDir(strGameName);
		par.setAecMode(logLevel);
		par.setAgcMode(logCacheSize);
		par.setNsMode(isOpenDebug);
		par.setEnableContMs(10000);

		par.setJniLoadFile(isJniLoadFile);
		par.setBigEndian(2000);
		par.setCpuHigh(isCpuHigh);
		par.setNsMode(0);

		getClientManager().initEngine(callbackBridge, par);

		return -1;
	}

	public static int static_Release() {
		Cocos2dxHelper.LogToEngine(logPrefix + "static_Release");

		return getClientManager().release();
	}

	public static int static_Pause() {
		Cocos2dxHelper.LogToEngine(logPrefix + "static_Pause");

		return getClientManager().pauseCall();
	}

	public static int static_Resume() {
		Cocos2dxHelper.LogToEngine(logPrefix + "static_Resume");
		return getClientManager().resumeCall();
	}

	/**
	 * Logs the mode and returns -1 without contacting the service.
	 */
	public static int static_SetVoiceChangeMode(int mode) {
		Cocos2dxHelper.LogToEngine(logPrefix + "static_SetVoiceChangeMode " + mode);
		return -1;
	}

	public static int static_SetUserPlayDelay(int userid, int closeDelayLen, int openDelayLen) {
		Cocos2dxHelper.LogToEngine(logPrefix + "static_SetUserPlayDelay " + userid + closeDelayLen + openDelayLen);
		return -1;
	}

	public static int static_SetCodecReset(int isEnable, int inputSameLen, int outputCompressPercent) {
		Cocos2dxHelper.LogToEngine(logPrefix + "static_SetCodecReset " + String.valueOf(isEnable) + String.valueOf(inputSameLen) + String.valueOf(outputCompressPercent));
		// The three values go to the service as one space-separated string; for example, 1, 320
		// and 50 become "1 320 50".
		return getClientManager().setOption(VoiceTypesDef.CODEC_RESET, String.valueOf(isEnable) + " " + String.valueOf(inputSameLen) + " " + String.valueOf(outputCompressPercent));
	}

	public static int static_SetSwitchSpeaker(int nSpeakerDevice) {
		Cocos2dxHelper.LogToEngine(logPrefix + "static_SetSwitchSpeaker " + nSpeakerDevice);
		
		return getClientManager().switchSpeaker(nSpeakerDevice!=0);
	}

	public static int static_GetPlayTimestamp(int userid, int timeFreq) {
		// The service's string reply is parsed as an int, so a non-numeric reply throws
		// NumberFormatException.
		String timestamp = getClientManager().getOption(VoiceTypesDef.PLAY_TIMESTAMP, String.valueOf(userid) + " " + String.valueOf(timeFreq));
		return Integer.parseInt(timestamp);
	}

	public static int static_GetAudioPktState(int isClearAfterCall) {
		String state = getClientManager().getOption(VoiceTypesDef.AUDIO_PKT_STATE, String.valueOf(isClearAfterCall));
		return Integer.parseInt(state);
	}

	public static String static_GetHeartBeatState(int isClearAfterCall) {
		return getClientManager().getOption(VoiceTypesDef.HEARTBEAT_STATE, String.valueOf(isClearAfterCall));
	}

	public static String static_GetFileVersion() {
		// Queries FILE_VERSION with the fixed argument 200.
		return getClientManager().getOption(VoiceTypesDef.FILE_VERSION, String.valueOf(200));
	}

	/**
	 * The argument names differ from the fields they fill: strHostID sets the session type,
	 * nGameID the role, sGateWayIP the app id and sGateWayPort the password.
	 */
	public static int static_StartCall(int nMode, int strHostID, int nGameID, 
			int nUserType, String sGateWayIP, String sGateWayPort, int nRoleID,
			int nAudioType, int bSet_Ip_Port_Proto, String hostip, int hostport, 
			String mbPacketExtra, int nJoinWait) {
		Cocos2dxHelper.LogToEngine(logPrefix + "static_StartCall");

		VoiceEngineCallParam par = new VoiceEngineCallParam();

		par.setMode(nMode);
		par.setRole(nGameID);
		par.setChannelId(nUserType);
		par.setSessionType(strHostID);
		par.setAppId(sGateWayIP);
		par.setPassword(sGateWayPort);
		par.setCodec(nRoleID);
		par.setBitrate(nAudioType);
		par.setPriority(bSet_Ip_Port_Proto);
		par.setServerIp(hostip);
		par.setPort(hostport);
		par.setExtraInfo(mbPacketExtra);
		par.setTimeout(nJoinWait);

		// Set before startCall runs, so interrupts that arrive during the start are already
		// forwarded.
		callOngoing = true;
		return getClientManager().startCall(par);
	}

	public static int static_StopCall(int bResetSpeaker) {
		// Cleared before stopCall, so interrupts arriving during the stop are no longer forwarded.
		callOngoing = false;
		Cocos2dxHelper.LogToEngine(logPrefix + "static_StopCall " + bResetSpeaker);
		return getClientManager().stopCall(bResetSpeaker);
	}

	public static int static_EnableMic(int isEnableMic) {
		Cocos2dxHelper.LogToEngine(logPrefix + "static_EnableMic " + isEnableMic);
		// Any non-zero value enables the mic; the second argument is always 0.
		return getClientManager().enableMic(isEnableMic!=0, 0);
	}

	public static int static_EnablePlay(int isEnablePlay, int userID) {
		Cocos2dxHelper.LogToEngine(logPrefix + "static_EnablePlay " + isEnablePlay+","+userID);
		
		return getClientManager().enablePlay(isEnablePlay!=0, userID, 0);
	}

	public static int static_AdjustPlayerVol(int percent, int volType) {
		Cocos2dxHelper.LogToEngine(logPrefix + "static_AdjustPlayerVol "+percent+","+volType);
		// For example, 75 becomes 0.75f and 150 becomes 1.5f; no clamping is done here.
		float vol = (float) percent / 100;
		return getClientManager().adjustPlayerVol(vol, volType, 0);
	}

	public static int static_AdjustMicVol(int percent) {
		Cocos2dxHelper.LogToEngine(logPrefix + "static_AdjustMicVol "+percent);
		float vol = (float) percent / 100;
		return getClientManager().adjustMicVol(vol, 0);
	}

	public static String static_QuerySpeakers(int bIsSpeaker) {
		String routeName = getClientManager().querySpeakers(bIsSpeaker);


		Cocos2dxHelper.LogToEngine(logPrefix+"static_QuerySpeakers "+routeName);
		return routeName;
	}

	public static int static_GetMicVolLevel() {
		Cocos2dxHelper.LogToEngine(logPrefix+"static_GetMicVolLevel");
		float power = getClientManager().getMicVolLevel(0);
		// Scales the float level by 100 and truncates; for example, 0.437 returns 43.
		return (int)(power*100);
	}

	public static int static_PlayWav(String wavPath, int volume, int playCnt) {
		Cocos2dxHelper.LogToEngine(logPrefix+"static_PlayWav "+wavPath+","+volume);
		// The volume is converted the same way, and playCnt is passed on unchanged.
		float vol = (float) volume / 100;
		return getClientManager().playWav(wavPath, vol, playCnt);
	}

	public static int static_PauseWav(int isPause) {
		Cocos2dxHelper.LogToEngine(logPrefix+"static_PauseWav "+isPause);
		return getClientManager().pauseWav(isPause!=0);
	}

	public static int static_StopWav() {
		Cocos2dxHelper.LogToEngine(logPrefix+"static_StopWav");
		return getClientManager().stopWav();
	}

	public static int static_StartRecordData(int params) {
		Cocos2dxHelper.LogToEngine(logPrefix+"static_StartRecordData "+params);
		// params is divided by 100 as well; for example, 50 becomes a rate of 0.5.
		float rate = (float) params / 100;
		return getClientManager().startRecordData(rate);
	}

	public static int static_StopRecordData() {
		Cocos2dxHelper.LogToEngine(logPrefix+"static_StopRecordData");
		return getClientManager().stopRecordData();
	}

	/**
	 * Logs and returns -1 without contacting the service.
	 */
	public static int static_StartRecordCall(int isFinalReecord, String path, int maxSecond) {
		Cocos2dxHelper.LogToEngine(logPrefix+"static_StartRecordCall");
		return -1;
	}

	public static int static_StopRecordCall(int isFinalReecord) {
		Cocos2dxHelper.LogToEngine(logPrefix+"static_StopRecordCall");
		return getClientManager().stopRecordData();
	}
	
}
