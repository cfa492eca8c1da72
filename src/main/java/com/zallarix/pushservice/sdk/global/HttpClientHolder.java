/*
 * Holds one OkHttpClient, created when the class loads, so every caller shares its connection pool
 * and dispatcher.
 */
package com.zallarix.pushservice.sdk.global;

import okhttp3.OkHttpClient;

/** The one HTTP client of the push SDK. */
public class HttpClientHolder {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient client() {
        return CLIENT;
    }
}
