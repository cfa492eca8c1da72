/*
 * BatteryReceiver posts this to the GL thread to tell native code that state 3 changed.
 */
package org.evtevel.lib;

class BatteryStateRunnable implements Runnable {
    final BatteryReceiver receiver;

    BatteryStateRunnable(BatteryReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeOnSpecificStateChanged(3);
    }
}
