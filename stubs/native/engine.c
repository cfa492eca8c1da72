/*
 * Stand-in for the game engine (the C++ library that the Java side loads as "game").
 * Each native entry writes one line to android.util.Log with tag "engine": its name and
 * arguments. The text input keeps its own content, so nativeGetContentText answers with what
 * nativeInsertText and nativeDeleteBackward built.
 */
#include "stublog.h"

static void say(JNIEnv *env, const char *fmt, ...) {
    va_list args;
    va_start(args, fmt);
    say_tag(env, "engine", fmt, args);
    va_end(args);
}

/* "[a,b,c]" for the touch arrays */
static void ints(JNIEnv *env, jintArray a, char *buf, size_t size) {
    jsize n = (*env)->GetArrayLength(env, a);
    jint *v = (*env)->GetIntArrayElements(env, a, NULL);
    size_t used = snprintf(buf, size, "[");
    for (jsize i = 0; i < n && used < size; i++) used += snprintf(buf + used, size - used, i ? ",%d" : "%d", v[i]);
    if (used < size) snprintf(buf + used, size - used, "]");
    (*env)->ReleaseIntArrayElements(env, a, v, JNI_ABORT);
}

static void floats(JNIEnv *env, jfloatArray a, char *buf, size_t size) {
    jsize n = (*env)->GetArrayLength(env, a);
    jfloat *v = (*env)->GetFloatArrayElements(env, a, NULL);
    size_t used = snprintf(buf, size, "[");
    for (jsize i = 0; i < n && used < size; i++) used += snprintf(buf + used, size - used, i ? ",%g" : "%g", v[i]);
    if (used < size) snprintf(buf + used, size - used, "]");
    (*env)->ReleaseFloatArrayElements(env, a, v, JNI_ABORT);
}

#define RENDERER(name) JNIEXPORT void JNICALL Java_org_evtevel_lib_Cocos2dxRenderer_##name
#define VIEW(name) Java_org_evtevel_lib_Cocos2dxGLSurfaceView_##name
#define HELPER(name) JNIEXPORT void JNICALL Java_org_evtevel_lib_Cocos2dxHelper_##name

/* ---- Cocos2dxRenderer ---- */
static char content[4096];

static void touches(JNIEnv *env, const char *name, jintArray ids, jfloatArray xs, jfloatArray ys) {
    char i[512], x[1024], y[1024];
    ints(env, ids, i, sizeof i);
    floats(env, xs, x, sizeof x);
    floats(env, ys, y, sizeof y);
    say(env, "%s ids=%s xs=%s ys=%s", name, i, x, y);
}

RENDERER(nativeTouchesCancel)(JNIEnv *env, jclass c, jintArray ids, jfloatArray xs, jfloatArray ys) { touches(env, "nativeTouchesCancel", ids, xs, ys); }
RENDERER(nativeTouchesMove)(JNIEnv *env, jclass c, jintArray ids, jfloatArray xs, jfloatArray ys) { touches(env, "nativeTouchesMove", ids, xs, ys); }
RENDERER(nativeTouchesBegin)(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) { say(env, "nativeTouchesBegin id=%d x=%g y=%g", id, x, y); }
RENDERER(nativeTouchesEnd)(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) { say(env, "nativeTouchesEnd id=%d x=%g y=%g", id, x, y); }
RENDERER(nativeInit)(JNIEnv *env, jclass c, jint w, jint h) { say(env, "nativeInit width=%d height=%d", w, h); }
RENDERER(nativeOnSurfaceChanged)(JNIEnv *env, jclass c, jint w, jint h) { say(env, "nativeOnSurfaceChanged width=%d height=%d", w, h); }
JNIEXPORT jboolean JNICALL Java_org_evtevel_lib_Cocos2dxRenderer_nativeRender(JNIEnv *env, jclass c) { say(env, "nativeRender"); return JNI_TRUE; }
RENDERER(nativeRestartGame)(JNIEnv *env, jclass c) { say(env, "nativeRestartGame"); }
RENDERER(nativeOnPause)(JNIEnv *env, jclass c) { say(env, "nativeOnPause"); }
RENDERER(nativeOnResume)(JNIEnv *env, jclass c) { say(env, "nativeOnResume"); }
JNIEXPORT jboolean JNICALL Java_org_evtevel_lib_Cocos2dxRenderer_nativeKeyEvent(JNIEnv *env, jclass c, jint key, jboolean down) {
    say(env, "nativeKeyEvent keyCode=%d down=%s", key, yes(down));
    return JNI_TRUE;
}
RENDERER(nativeInsertText)(JNIEnv *env, jclass c, jstring text) {
    S(text);
    strncat(content, text_s, sizeof content - strlen(content) - 1);
    say(env, "nativeInsertText text=%s", text_s);
}
RENDERER(nativeDeleteBackward)(JNIEnv *env, jclass c) {
    size_t n = strlen(content);
    while (n > 0 && (content[--n] & 0xC0) == 0x80) ; /* back over one UTF-8 character */
    content[n] = 0;
    say(env, "nativeDeleteBackward");
}
JNIEXPORT jstring JNICALL Java_org_evtevel_lib_Cocos2dxRenderer_nativeGetContentText(JNIEnv *env, jclass c) {
    say(env, "nativeGetContentText -> %s", content);
    return (*env)->NewStringUTF(env, content);
}

/* ---- Cocos2dxGLSurfaceView (instance methods) ---- */
JNIEXPORT void JNICALL VIEW(nativeOnAttachWithIME)(JNIEnv *env, jobject o) { say(env, "nativeOnAttachWithIME"); }
JNIEXPORT void JNICALL VIEW(nativeOnDetachWithIME)(JNIEnv *env, jobject o, jint state) { say(env, "nativeOnDetachWithIME editState=%d", state); }
JNIEXPORT jboolean JNICALL VIEW(nativeOnInsertText)(JNIEnv *env, jobject o, jstring text, jint start, jint length) {
    S(text);
    say(env, "nativeOnInsertText text=%s start=%d length=%d", text_s, start, length);
    return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL VIEW(nativeOnRemoveText)(JNIEnv *env, jobject o, jstring text, jint start, jint length) {
    S(text);
    say(env, "nativeOnRemoveText text=%s start=%d length=%d", text_s, start, length);
    return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL VIEW(nativeOnModifyText)(JNIEnv *env, jobject o, jstring text, jint start, jint oldLength, jint newLength) {
    S(text);
    say(env, "nativeOnModifyText text=%s start=%d previousLength=%d newLength=%d", text_s, start, oldLength, newLength);
    return JNI_TRUE;
}
JNIEXPORT void JNICALL VIEW(nativeOnTextChanged)(JNIEnv *env, jobject o) { say(env, "nativeOnTextChanged"); }

/* ---- Cocos2dxHelper ---- */
HELPER(nativeLogToEngine)(JNIEnv *env, jclass c, jstring message) { S(message); say(env, "nativeLogToEngine %s", message_s); }
HELPER(nativeOnSpecificStateChanged)(JNIEnv *env, jclass c, jint state) { say(env, "nativeOnSpecificStateChanged state=%d", state); }
HELPER(nativeGetUniqueIdCallback)(JNIEnv *env, jclass c, jboolean ok, jstring id) { S(id); say(env, "nativeGetUniqueIdCallback success=%s id=%s", yes(ok), id_s); }
HELPER(nativeScanFaceCallback)(JNIEnv *env, jclass c, jboolean ok, jstring result) { S(result); say(env, "nativeScanFaceCallback success=%s result=%s", yes(ok), result_s); }
HELPER(nativeCloseDYGameBoardCallback)(JNIEnv *env, jclass c) { say(env, "nativeCloseDYGameBoardCallback"); }
HELPER(nativeJsSendDataToPython)(JNIEnv *env, jclass c, jint key, jint type, jstring content) {
    S(content);
    say(env, "nativeJsSendDataToPython key=%d type=%d content=%s", key, type, content_s);
}
HELPER(nativeGPSAuthCallback)(JNIEnv *env, jclass c, jint state) { say(env, "nativeGPSAuthCallback state=%d", state); }
HELPER(nativeUpdateLocationCallback)(JNIEnv *env, jclass c, jboolean ok, jdouble lat, jdouble lon, jdouble alt, jdouble acc) {
    say(env, "nativeUpdateLocationCallback success=%s latitude=%g longitude=%g altitude=%g accuracy=%g", yes(ok), lat, lon, alt, acc);
}
HELPER(nativeGetAroundSearchCallback)(JNIEnv *env, jclass c, jboolean ok, jstring places, jstring error) {
    S(places);
    S(error);
    say(env, "nativeGetAroundSearchCallback success=%s places=%s error=%s", yes(ok), places_s, error_s);
}
HELPER(nativeRemoteNotifCallback)(JNIEnv *env, jclass c, jboolean ok, jstring id) { S(id); say(env, "nativeRemoteNotifCallback success=%s deviceId=%s", yes(ok), id_s); }

/* ---- sensors, game controllers, dialogs ---- */
JNIEXPORT void JNICALL Java_org_evtevel_lib_AccelerometerEvent_nativeOnAccelerometer(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z, jdouble t) {
    say(env, "nativeOnAccelerometer x=%g y=%g z=%g timestamp=%g", x, y, z, t);
}
JNIEXPORT void JNICALL Java_org_evtevel_lib_GyroscopeEvent_nativeOnGyroscope(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z, jdouble t) {
    say(env, "nativeOnGyroscope x=%g y=%g z=%g timestamp=%g", x, y, z, t);
}
JNIEXPORT void JNICALL Java_org_evtevel_lib_GameControllerActivity_nativeControllerAxisEvent(JNIEnv *env, jclass c, jint device, jint axis, jfloat value) {
    say(env, "nativeControllerAxisEvent device=%d axis=%d value=%g", device, axis, value);
}
JNIEXPORT void JNICALL Java_org_evtevel_lib_GameControllerActivity_nativeControllerButtonEvent(JNIEnv *env, jclass c, jint device, jint key, jboolean pressed) {
    say(env, "nativeControllerButtonEvent device=%d keyCode=%d pressed=%s", device, key, yes(pressed));
}
JNIEXPORT void JNICALL Java_org_evtevel_lib_Cocos2dxActivity_nativeOnDialogClick(JNIEnv *env, jclass c, jstring message, jint code) {
    S(message);
    say(env, "nativeOnDialogClick message=%s code=%d", message_s, code);
}

/* ---- voice events (com.zallarix.voice.VoiceEngineCallbackJava, instance methods) ---- */
#define VOICE(name) JNIEXPORT void JNICALL Java_com_zallarix_voice_VoiceEngineCallbackJava_##name
VOICE(AuthResult)(JNIEnv *env, jobject o, jint type, jint status) { say(env, "AuthResult type=%d status=%d", type, status); }
VOICE(HeartBeatStatus)(JNIEnv *env, jobject o, jint result, jint level, jint error) { say(env, "HeartBeatStatus result=%d level=%d error=%d", result, level, error); }
VOICE(DeviceResult)(JNIEnv *env, jobject o, jint status, jint code) { say(env, "DeviceResult status=%d code=%d", status, code); }
VOICE(CallStatistic)(JNIEnv *env, jobject o, jint result, jint code, jint reason, jint error, jstring gateIp, jstring localIp) {
    S(gateIp);
    S(localIp);
    say(env, "CallStatistic result=%d code=%d reason=%d error=%d gateIP=%s localIP=%s", result, code, reason, error, gateIp_s, localIp_s);
}
VOICE(NetworkTrafic)(JNIEnv *env, jobject o, jint result, jintArray loss, jintArray rtt, jint accuracy) {
    char l[512], r[512];
    ints(env, loss, l, sizeof l);
    ints(env, rtt, r, sizeof r);
    say(env, "NetworkTrafic result=%d loss=%s rtt=%s accuracy=%d", result, l, r, accuracy);
}
VOICE(OppositeNetMonitor)(JNIEnv *env, jobject o, jint id, jint result, jint sum, jfloat rate) { say(env, "OppositeNetMonitor id=%d result=%d levelSum=%d rate=%g", id, result, sum, rate); }
VOICE(SpeakingLevelStatus)(JNIEnv *env, jobject o, jint result, jintArray players, jfloatArray power, jint quality) {
    char p[512], w[1024];
    ints(env, players, p, sizeof p);
    floats(env, power, w, sizeof w);
    say(env, "SpeakingLevelStatus result=%d players=%s power=%s quality=%d", result, p, w, quality);
}
VOICE(RecordData)(JNIEnv *env, jobject o, jbyteArray data, jint length) {
    say(env, "RecordData bytes=%d length=%d", data == NULL ? -1 : (*env)->GetArrayLength(env, data), length);
}
VOICE(AudioPacketRxStatus)(JNIEnv *env, jobject o, jint result, jint last) { say(env, "AudioPacketRxStatus result=%d recvLastTime=%d", result, last); }
VOICE(WavePlayEnd)(JNIEnv *env, jobject o, jstring path) { S(path); say(env, "WavePlayEnd path=%s", path_s); }

/* ---- sign-in, share and pay results (com.zallarix.plugin) ---- */
JNIEXPORT void JNICALL Java_com_zallarix_plugin_ShareWechat_nativeLoginResult(JNIEnv *env, jclass c, jint code, jstring info) {
    S(info);
    say(env, "ShareWechat.nativeLoginResult code=%d info=%s", code, info_s);
}
JNIEXPORT void JNICALL Java_com_zallarix_plugin_ShareWechat_nativeShareResult(JNIEnv *env, jclass c, jint code, jstring msg) {
    S(msg);
    say(env, "ShareWechat.nativeShareResult code=%d msg=%s", code, msg_s);
}
JNIEXPORT void JNICALL Java_com_zallarix_plugin_IAPWechat_nativePayResult(JNIEnv *env, jclass c, jint code, jstring msg) {
    S(msg);
    say(env, "IAPWechat.nativePayResult code=%d msg=%s", code, msg_s);
}
JNIEXPORT void JNICALL Java_com_zallarix_plugin_ShareZhanMeng_nativeLoginResult(JNIEnv *env, jclass c, jint code, jstring info) {
    S(info);
    say(env, "ShareZhanMeng.nativeLoginResult code=%d info=%s", code, info_s);
}
