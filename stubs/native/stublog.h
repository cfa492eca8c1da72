/*
 * Shared by the native stand-ins (engine.c, mediasdk.c): one line into android.util.Log under a
 * tag, and Java strings as C text.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static void say_tag(JNIEnv *env, const char *tag, const char *fmt, va_list args) {
    char line[4096];
    vsnprintf(line, sizeof line, fmt, args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring jtag = (*env)->NewStringUTF(env, tag);
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, info, jtag, text);
    (*env)->DeleteLocalRef(env, jtag);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, log);
}

/* A Java string as UTF-8 in buf; null reads as "null". */
static const char *str(JNIEnv *env, jstring s, char *buf, size_t size) {
    if (s == NULL) return "null";
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

static const char *yes(jboolean b) { return b ? "true" : "false"; }

#define S(name) char name##_b[1024]; const char *name##_s = str(env, name, name##_b, sizeof name##_b)
