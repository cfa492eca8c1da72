/*
 * Adapts VoiceServiceManager engine callbacks onto one VoiceEngineCallbackJava, forwarding each
 * event's arguments unchanged to a method with a different name. onPhoneInterrupt is not an
 * override here and has an empty body, so interrupts passed in by VoiceEngineJava go no further.
 */
package com.zallarix.voice;

import com.zallarix.audio.manager.VoiceServiceManager;

class VoiceEngineCallbackBridge implements VoiceServiceManager.EngineCallback {

    /**
     * Created in the constructor; every forwarded event goes to this object.
     */
    VoiceEngineCallbackJava callback = null;

    public VoiceEngineCallbackBridge(){

        callback = new VoiceEngineCallbackJava();
    }
	@Override
	public void onAuthResult(int type, int status) {
		callback.AuthResult(type, status);
	}


	@Override
	public void onHeartbeatResult(int result, int level, int errorCode) {
		callback.HeartBeatStatus(result,level,errorCode);
	}


	/**
	 * The less obvious pairings are onErrorCode, which goes to DeviceResult, and onPackStatistics,
	 * which goes to CallStatistic.
	 */
	@Override
	public void onErrorCode(int status, int code) {
		callback.DeviceResult(status, code);
	}


	@Override
	public void onPackStatistics(int result, int code, int reason, int error, String gateIP, String localip) {
		callback.CallStatistic(result,code,reason,error,gateIP,localip);
	}


	public void onPhoneInterrupt(int statusReason, int error) {

	}


	@Override
	public void onNetworkTraffic(int result, int[] netLossRate,
						  int[] netRttTime, int accuracy) {
		// Both arrays are passed by reference as received, without copying.
		callback.NetworkTrafic(result,netLossRate,netRttTime,accuracy);
	}


	@Override
	public void onOppositeNetMonitor(int id, int result, int levelSum, float networkErrorRate) {
		callback.OppositeNetMonitor(id, result, levelSum, networkErrorRate);
	}


	@Override
	public void onSpeakingLevelStatus(int result, int[] player,
			float[] pwr, int netQuality) {
		callback.SpeakingLevelStatus(result,player,pwr,netQuality);
	}


	@Override
	public void onRecordData(byte[] voiceData, int dataLen) {
		callback.RecordData(voiceData,dataLen);
	}


	@Override
	public void onAudioPacketRxStatus(int result, int recvLastTime) {
		callback.AudioPacketRxStatus(result, recvLastTime);
	}


	@Override
	public void onWavePlayEnd(String filePath) {
		callback.WavePlayEnd(filePath);
	}

}
