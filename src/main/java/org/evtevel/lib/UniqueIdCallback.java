/*
 * When run, passes the flag and unique id captured at construction to native code through
 * Cocos2dxHelper.
 */
package org.evtevel.lib;

class UniqueIdCallback implements Runnable {
    final Cocos2dxActivity activity;
    final boolean flag;
    final String uniqueId;

    UniqueIdCallback(Cocos2dxActivity activity, boolean flag, String uniqueId) {
        this.activity = activity;
        this.flag = flag;
        this.uniqueId = uniqueId;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeGetUniqueIdCallback(flag, uniqueId);
    }
}
