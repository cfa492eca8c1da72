/*
 * Stand-in for the ZhanMeng sign-in SDK (com.zallarix.g.a), a sign-in service that is not rebuilt
 * here.
 */
package com.zallarix.g.a.api;

import android.content.Intent;

public interface GameApi {
    void registerGame(int gameId);

    boolean handleIntent(Intent intent, RespHandler handler);
}
