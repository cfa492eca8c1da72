/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in, share and billing service that is
 * not rebuilt here.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Just two SDK methods here.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
