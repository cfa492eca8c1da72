/*
 * Holds the SDK's process-wide settings as mutable statics: server endpoints, the MQTT connection
 * options that PushConnectionManager reads when it is built, and the exponential backoff used
 * between reconnect attempts.
 */
package com.zallarix.pushservice.sdk.global;

public class PushConfig {
    private static String baseUrl = "https://push-api.example:48082";

    /**
     * These are derived from baseUrl once, at class load, so setServerUrls must recompute them
     * because changing baseUrl alone would not update them.
     */
    public static String registerUrl = baseUrl + "/api/register";
    public static String joinGroupUrl = baseUrl + "/api/joinGroup";
    public static String quitGroupUrl = baseUrl + "/api/quitGroup";
    public static boolean isEnabled = false;

    public static String dnsUrl = "https://push-api.example:38083/dns";
    public static String mqttServerUrl = "tcp://push-api.example:2883";
    public static int connectionTimeout = 30;
    public static int pingTimeout = 30;
    public static int reconnectTimeout = 30;
    public static int keepAliveInterval = 240;
    public static boolean cleanSession = false;
    public static int disconnectTimeout = 1;

    private static int retryDelay = 15;

    public static void setServerUrls(String baseUrl, String dnsUrl) {
        PushConfig.baseUrl = baseUrl;
        PushConfig.dnsUrl = dnsUrl;
        PushConfig.registerUrl = baseUrl + "/api/register";
        PushConfig.joinGroupUrl = baseUrl + "/api/joinGroup";
        PushConfig.quitGroupUrl = baseUrl + "/api/quitGroup";
    }

    /**
     * Returns the current delay in seconds and then doubles it, and once the delay is above 960 it
     * is pinned to 960. Successive calls give 15, 30, 60, 120, 240, 480, 960, 960 and so on until
     * resetRetryDelay.
     */
    public static int nextRetryDelay() {
        int rt = retryDelay;

        if (retryDelay > 16 * 60) {
            retryDelay = 16 * 60;
            rt = retryDelay;
        } else {
            retryDelay = retryDelay * 2;
        }

        return rt;
    }

    public static void resetRetryDelay() {
        retryDelay = 15;
    }

}
