/*
 * Captures one reading in final fields, so it can be queued and passed to the native side
 * unchanged, whichever thread later runs it.
 */
package org.evtevel.lib;

/**
 * Hands one accelerometer reading to the engine.
 */
class AccelerometerEvent implements Runnable {
    final float x;
    final float y;
    final float z;
    final double timestamp;

    AccelerometerEvent(float x, float y, float z, double timestamp) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        // The native method is static, so the event holds no engine reference. All its state
        // travels in these four values.
        nativeOnAccelerometer(x, y, z, timestamp);
    }

    private static native void nativeOnAccelerometer(float x, float y, float z, double timestamp);
}
