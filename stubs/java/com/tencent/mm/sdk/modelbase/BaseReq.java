/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in, share and billing service that is
 * not rebuilt here.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
