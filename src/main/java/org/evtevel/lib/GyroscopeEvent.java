/*
 * Captures one reading when built and passes it unchanged to nativeOnGyroscope each time it is
 * run.
 */
package org.evtevel.lib;

/**
 * Hands one gyroscope reading to the engine.
 */
class GyroscopeEvent implements Runnable {
    final float x;
    final float y;
    final float z;
    final double timestamp;

    GyroscopeEvent(float x, float y, float z, double timestamp) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        // Running the same object twice delivers the same reading twice.
        nativeOnGyroscope(x, y, z, timestamp);
    }

    private static native void nativeOnGyroscope(float x, float y, float z, double timestamp);
}
