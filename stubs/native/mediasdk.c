/*
 * Stand-in for the voice media library (libdymediasdk_v5t/_v7a/_x86.so; one source built under
 * the three names). Each native entry of AudioClient writes one line to android.util.Log with tag
 * "mediasdk". It keeps its own call state and answers from it as a device would, and raises the
 * events a media engine raises through AudioClient's fromJni* methods: the auth result after
 * onStart, the wave-play end after playWav and a block of record data after startRecordData.
 * The option ids are those of VoiceTypesDef (10004 codec reset to 10008 file version).
 */
#include "stublog.h"
#include <stdlib.h>
#include <time.h>

static void say(JNIEnv *env, const char *fmt, ...) {
    va_list args;
    va_start(args, fmt);
    say_tag(env, "mediasdk", fmt, args);
    va_end(args);
}

static int started;
static struct timespec call_start;
static jboolean mic_on = JNI_TRUE;
static float mic_volume = 1.0f;

static void event(JNIEnv *env, jobject client, const char *name, const char *sig, ...) {
    jclass cls = (*env)->GetObjectClass(env, client);
    jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
    va_list args;
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, client, method, args);
    va_end(args);
    (*env)->DeleteLocalRef(env, cls);
}

#define AUDIO(type, name) JNIEXPORT type JNICALL Java_com_zallarix_audio_audioclient_AudioClient_##name

AUDIO(jint, onInit)(JNIEnv *env, jobject o, jint uid, jstring product, jint vad, jint stream, jint chnMode, jint hwAec,
                    jstring rootDir, jint aec, jint agc, jint ns, jint contMs) {
    S(product);
    S(rootDir);
    say(env, "onInit uid=%d product=%s vad=%d streamType=%d chnMode=%d hwAec=%d rootDir=%s aec=%d agc=%d ns=%d contMs=%d",
        uid, product_s, vad, stream, chnMode, hwAec, rootDir_s, aec, agc, ns, contMs);
    return 0;
}

AUDIO(jint, onInit2)(JNIEnv *env, jobject o, jint uid, jstring product, jstring rootDir, jint aec, jint agc, jint ns, jint contMs) {
    S(product);
    S(rootDir);
    say(env, "onInit2 uid=%d product=%s rootDir=%s aec=%d agc=%d ns=%d contMs=%d", uid, product_s, rootDir_s, aec, agc, ns, contMs);
    return 0;
}

static jint start_call(JNIEnv *env, jobject client) {
    started = 1;
    clock_gettime(CLOCK_MONOTONIC, &call_start);
    event(env, client, "fromJniOnAuthRes", "(II)V", 1, 0); /* AUTH_SUCCESS */
    return 0;
}

AUDIO(jint, onStart)(JNIEnv *env, jobject o, jint appid, jchar account, jchar remote, jint remoteType, jstring appCode,
                     jstring appPwd, jint codec, jint size, jint options, jstring ips, jint ports, jstring info, jint infoSize) {
    S(appCode);
    S(appPwd);
    S(ips);
    S(info);
    say(env, "onStart appid=%d account=%u remote=%u remoteType=%d appCode=%s appPwd=%s codec=%d size=%d options=%d ips=%s ports=%d info=%s infoSize=%d",
        appid, account, remote, remoteType, appCode_s, appPwd_s, codec, size, options, ips_s, ports, info_s, infoSize);
    return start_call(env, o);
}

AUDIO(jint, onStart2)(JNIEnv *env, jobject o, jint appid, jchar account, jchar remote, jint remoteType, jint codec, jint size,
                      jint options, jint appType, jstring areaCodes, jstring sn, jint server, jint verCode, jint wvcVer,
                      jstring ips, jint ports, jstring info, jint infoSize) {
    S(areaCodes);
    S(sn);
    S(ips);
    S(info);
    say(env, "onStart2 appid=%d account=%u remote=%u remoteType=%d codec=%d size=%d options=%d appType=%d areaCodes=%s sn=%s server=%d verCode=%d wvcVer=%d ips=%s ports=%d info=%s infoSize=%d",
        appid, account, remote, remoteType, codec, size, options, appType, areaCodes_s, sn_s, server, verCode, wvcVer, ips_s, ports, info_s, infoSize);
    return start_call(env, o);
}

AUDIO(void, setCrashPath)(JNIEnv *env, jobject o, jstring path, jstring product, jint uid) {
    S(path);
    S(product);
    say(env, "setCrashPath path=%s product=%s uid=%d", path_s, product_s, uid);
}

AUDIO(jint, onPause)(JNIEnv *env, jobject o) { say(env, "onPause"); return 0; }
AUDIO(jint, onResume)(JNIEnv *env, jobject o) { say(env, "onResume"); return 0; }
AUDIO(jint, onStop)(JNIEnv *env, jobject o, jint type) { started = 0; say(env, "onStop type=%d", type); return 0; }
AUDIO(jint, onRelease)(JNIEnv *env, jobject o) { started = 0; say(env, "onRelease"); return 0; }
AUDIO(jint, enablePlay)(JNIEnv *env, jobject o, jboolean on, jint type, jint index) { say(env, "enablePlay enable=%s type=%d index=%d", yes(on), type, index); return 0; }
AUDIO(jint, enableMic)(JNIEnv *env, jobject o, jboolean on, jint index) { mic_on = on; say(env, "enableMic enable=%s index=%d", yes(on), index); return 0; }
AUDIO(jint, pauseWav)(JNIEnv *env, jobject o, jboolean pause) { say(env, "pauseWav pause=%s", yes(pause)); return 0; }
AUDIO(jint, stopWav)(JNIEnv *env, jobject o) { say(env, "stopWav"); return 0; }

AUDIO(jint, playWav)(JNIEnv *env, jobject o, jobject assets, jstring name, jfloat vol, jint index) {
    S(name);
    say(env, "playWav file=%s vol=%g index=%d", name_s, vol, index);
    event(env, o, "fromJniOnWavePlayEnd", "(Ljava/lang/String;)V", name);
    return 0;
}

AUDIO(jint, adjustPlayerVol)(JNIEnv *env, jobject o, jfloat vol, jint type, jint index) { say(env, "adjustPlayerVol vol=%g type=%d index=%d", vol, type, index); return 0; }
AUDIO(jint, adjustMicVol)(JNIEnv *env, jobject o, jfloat vol, jint index) { mic_volume = vol; say(env, "adjustMicVol vol=%g index=%d", vol, index); return 0; }

AUDIO(jfloat, getMicVolLevel)(JNIEnv *env, jobject o, jint index) {
    float level = mic_on ? mic_volume : 0;
    say(env, "getMicVolLevel index=%d -> %g", index, level);
    return level;
}

AUDIO(jint, startRecordCall)(JNIEnv *env, jobject o, jint channel, jstring path, jint type) { S(path); say(env, "startRecordCall channel=%d path=%s type=%d", channel, path_s, type); return 0; }
AUDIO(jint, stopRecordCall)(JNIEnv *env, jobject o, jint index) { say(env, "stopRecordCall index=%d", index); return 0; }

AUDIO(jint, startRecordData)(JNIEnv *env, jobject o, jfloat level) {
    say(env, "startRecordData level=%g", level);
    /* one block of 16-bit PCM: a square wave whose height follows the level */
    jbyte pcm[320];
    for (int i = 0; i < 320; i += 2) {
        short sample = (short) ((i / 40) % 2 ? 1000 * level : -1000 * level);
        pcm[i] = (jbyte) (sample & 0xff);
        pcm[i + 1] = (jbyte) (sample >> 8);
    }
    jbyteArray data = (*env)->NewByteArray(env, sizeof pcm);
    (*env)->SetByteArrayRegion(env, data, 0, sizeof pcm, pcm);
    event(env, o, "fromJniOnRecordData", "([BI)V", data, (jint) sizeof pcm);
    (*env)->DeleteLocalRef(env, data);
    return 0;
}

AUDIO(jint, stopRecordData)(JNIEnv *env, jobject o) { say(env, "stopRecordData"); return 0; }

AUDIO(jint, setCtrlParam)(JNIEnv *env, jobject o, jint id, jstring info) {
    S(info);
    say(env, "setCtrlParam id=%d info=%s", id, info_s);
    return 0;
}

AUDIO(jstring, getCtrlParam)(JNIEnv *env, jobject o, jint id, jstring key) {
    S(key);
    char answer[64] = "";
    struct timespec now;
    switch (id) {
    case 10005: { /* PLAY_TIMESTAMP, key "user freq": time since the call started, in 1/freq s */
        long freq = strchr(key_s, ' ') ? atol(strchr(key_s, ' ') + 1) : 1000;
        clock_gettime(CLOCK_MONOTONIC, &now);
        long ms = (now.tv_sec - call_start.tv_sec) * 1000 + (now.tv_nsec - call_start.tv_nsec) / 1000000;
        snprintf(answer, sizeof answer, "%ld", started ? ms * freq / 1000 : -1);
        break;
    }
    case 10006: /* AUDIO_PKT_STATE: PACKET_RX_OK in a call, else PACKET_RX_TIMEOUT */
        snprintf(answer, sizeof answer, "%d", started ? 1 : 2);
        break;
    case 10007: /* HEARTBEAT_STATE: HEARTBEAT_NORMAL in a call, else HEARTBEAT_OVERTIME */
        snprintf(answer, sizeof answer, "%d", started ? 2 : 1);
        break;
    case 10008: /* FILE_VERSION */
        snprintf(answer, sizeof answer, "%s", "1.0.0");
        break;
    }
    say(env, "getCtrlParam id=%d key=%s -> %s", id, key_s, answer);
    return (*env)->NewStringUTF(env, answer);
}

AUDIO(jstring, querySpeakers)(JNIEnv *env, jobject o, jint index) {
    const char *route = index ? "speaker" : "earpiece";
    say(env, "querySpeakers index=%d -> %s", index, route);
    return (*env)->NewStringUTF(env, route);
}
