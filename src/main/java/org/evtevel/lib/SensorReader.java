/*
 * Sensor listener that routes each reading by sensor type to a static queue method on the view;
 * readings from any other sensor type are ignored.
 */
package org.evtevel.lib;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Hands accelerometer and gyroscope readings, with their own timestamps, to the engine.
 */
class SensorReader implements SensorEventListener {

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Passes the first three values, which for these two sensors are the x, y and z axes,
			// with the event's timestamp.
			Cocos2dxGLSurfaceView.queueAccelerometer(event.values[0], event.values[1], event.values[2], event.timestamp);
		} else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			Cocos2dxGLSurfaceView.queueGyroscope(event.values[0], event.values[1], event.values[2], event.timestamp);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
