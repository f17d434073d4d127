package com.galtanix.commons.shake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** How many hard readings make a shake, and how far apart shakes must be; it goes by the wall clock */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
	private final ShakeDetector detector = new ShakeDetector(800, 2);
	private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private int shakes;

	private void read(long waitMs, float x) throws InterruptedException {
		Thread.sleep(waitMs);
		detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { x, 0, 0 }).build());
	}

	@Test
	public void twoHardReadingsShakeOncePerInterval() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
		detector.start(context, () -> shakes++);
		read(0, 0); // the first reading only sets the base
		read(110, 25);
		assertEquals(0, shakes);
		read(110, -25);
		assertEquals(1, shakes);
		read(110, 25);
		read(50, -25); // too soon after the last reading: not sampled
		read(60, -25);
		assertEquals(1, shakes); // within the interval
		read(110, -24); // a gentle change
		read(600, 25); // after a pause the count starts over
		assertEquals(1, shakes);
		read(110, -25);
		assertEquals(2, shakes);
	}
}
