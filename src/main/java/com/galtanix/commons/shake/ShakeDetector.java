/*
 * Turns accelerometer readings into shake callbacks. start registers for the default accelerometer
 * and stores the listener, and stop unregisters and drops it. onSensorChanged samples at most
 * every 100 ms and counts samples whose rate of change is high. It fires onShake once enough of
 * them come close together and the previous trigger is older than intervalMs.
 */
package com.galtanix.commons.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
	private int intervalMs;
	private int requiredShakes;
	private long lastShakeTime;
	private int shakeCount = 0;
	private long lastSampleTime;
	/**
	 * Each starts at -1, so the first sample is measured against a sum of -3.
	 */
	private float lastX = -1.0f, lastY = -1.0f, lastZ = -1.0f;
	private long lastTriggerTime;
	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener listener;

	public interface OnShakeListener {
		public void onShake();
	}

	public ShakeDetector() {
		this(1000, 3);
	}

	public ShakeDetector(int intervalMs, int shakes) {
		this.intervalMs = intervalMs;
		this.requiredShakes = shakes;
	}

	public void stop() {
		if (sensorManager != null) {
			if (sensor != null) {
				sensorManager.unregisterListener(this, sensor);
				sensor = null;
				listener = null;
			}
			sensorManager = null;
		}
	}

	public void start(Context context, OnShakeListener listener) {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor,
						SensorManager.SENSOR_DELAY_NORMAL);
				this.listener = listener;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;
		long currentTime = System.currentTimeMillis();
		// A gap of more than 500 ms since the last high reading discards a partial run.
		if ((currentTime - lastShakeTime) > 500) {
			shakeCount = 0;
		}
		// lastSampleTime starts at 0, so the first event always passes here with a huge diffTime,
		// which gives a near-zero speed.
		if ((currentTime - lastSampleTime) > 100) {
			long diffTime = (currentTime - lastSampleTime);
			lastSampleTime = currentTime;
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			// Takes the change in the sum of the three axes per ms, scaled by 10000: a change of
			// 10 over 200 ms gives 10 / 200 * 10000 = 500, which is above 350.
			float speed = Math.abs(x + y + z - lastX - lastY - lastZ)
					/ diffTime * 10000;

			if (speed > 350) {
				// With the defaults, three high readings trigger, and another trigger needs more
				// than 1000 ms since the last one.
				if (++shakeCount >= requiredShakes
						&& (currentTime - lastTriggerTime) > intervalMs) {
					lastTriggerTime = currentTime;
					shakeCount = 0;
					if (listener != null) {
						listener.onShake();
					}
				}
				lastShakeTime = currentTime;
			}

			lastX = event.values[0];
			lastY = event.values[1];
			lastZ = event.values[2];
		}
	}

}
