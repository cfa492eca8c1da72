package com.zallarix.audio.audioclient;

/**
 * 语音事件监听接口
 *
 */
public interface AudioEventListener {
    /**
     * There are no default bodies, so a listener that needs only one event still has to implement
     * every method.
     */
    void onStatusChanged(int apiTag, int nStatus);

    void onIntValues(int event, int data, int extData);

    void onFloatValue(int typeTag, int floatTag, int nIndex, float value);

    void onStringEvent(int event, int datatype, int status,int type,String value ,String message);

    void onFloatArrayData(int eventTag, int[] intAry, float[] floatAry, int userSn);

    void onIntArrayData(int eventTag, int[] intArry, int[] intArrQty, int userSn);

    void onMessage(String msg);

    void onBinaryData(byte[] bytes, int channelId);

    void onErrorCode(final int apiTag, final int errorType);

    void onStateChanged(int interTag, int status);

}
