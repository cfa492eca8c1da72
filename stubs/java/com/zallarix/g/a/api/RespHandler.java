/*
 * Stand-in for the ZhanMeng sign-in SDK (com.zallarix.g.a), a sign-in service that is not rebuilt
 * here.
 */
package com.zallarix.g.a.api;

import com.zallarix.g.a.base.BaseResp2;

public interface RespHandler {
    void onResp(BaseResp2 resp);
}
