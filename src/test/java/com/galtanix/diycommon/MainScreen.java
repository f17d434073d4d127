package com.galtanix.diycommon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtanix.babydiy.BabyDIYActivity;
import com.galtanix.babydiy.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the main screen as a user would: starts BabyDIYActivity on a device with an accelerometer
 * and an orientation sensor, accepts the licence, then touches, flings, shakes and tilts.
 */
final class MainScreen {
	final ActivityController<BabyDIYActivity> controller;
	final BabyDIYActivity activity;
	final EmoticonView view;
	private final ShadowSensorManager sensors;

	private MainScreen(ActivityController<BabyDIYActivity> controller) {
		this.controller = controller;
		activity = controller.get();
		view = activity.emoticonView;
		sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
	}

	/** Starts the main screen; a licence shown on a first start is accepted */
	static MainScreen open() {
		MainScreen screen = start();
		AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
		if (licence != null && licence.isShowing()) {
			licence.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		return screen;
	}

	/** Starts the main screen and leaves the licence as it is */
	static MainScreen start() {
		// Barrel renders run at once, their result still comes back on the main thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<BabyDIYActivity> controller = Robolectric.buildActivity(BabyDIYActivity.class).create();
		SensorManager manager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		controller.start().postCreate(null).resume().visible();
		idle();
		return new MainScreen(controller);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the ad, which joins its layout 2 s after the start, on a thread of its own */
	LinearLayout waitForAd() throws InterruptedException {
		LinearLayout ads = (LinearLayout) activity.findViewById(R.id.ad_layout);
		for (int wait = 0; wait < 100 && ads.getChildCount() == 0; wait++) {
			Thread.sleep(50);
			idle();
		}
		return ads;
	}

	int size() {
		return view.getWidth();
	}

	/** Clicks an item of the action-bar menu */
	void menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	/** A touch gesture through the given points, 10 ms apart, in view pixels */
	void touch(float... xy) {
		touchTimed(10, xy);
	}

	/** A touch gesture through the given points, stepMs apart */
	void touchTimed(int stepMs, float... xy) {
		long down = SystemClock.uptimeMillis();
		int last = xy.length / 2 - 1;
		for (int i = 0; i <= last; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, down + stepMs * i, action, xy[2 * i], xy[2 * i + 1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		idle();
	}

	/** A quick horizontal fling across a band (0 top, 1 middle, 2 bottom) */
	void fling(int band, boolean rightToLeft) {
		float y = size() * (band * 0.33f + 0.17f);
		float from = size() * (rightToLeft ? 0.85f : 0.15f);
		float to = size() * (rightToLeft ? 0.15f : 0.85f);
		touch(from, y, (from + to) / 2, y, to, y, to, y);
	}

	/** A stroke across the view at height y, from x1 to x2, all in shares of its size */
	void stroke(float y, float x1, float x2) {
		float s = size();
		touch(x1 * s, y * s, (x1 * 2 + x2) / 3 * s, y * s, (x1 + x2 * 2) / 3 * s, y * s, x2 * s, y * s, x2 * s, y * s);
	}

	/** The colour at a point of the picture, in shares of its size */
	int pixel(float x, float y) {
		return view.getBitmap().getPixel((int) (x * size()), (int) (y * size()));
	}

	/**
	 * Shakes the phone: accelerometer readings that swing hard, 110 ms apart. The shake detector
	 * and the tilt throttle go by the wall clock, so these wait for real.
	 */
	void shake() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			Thread.sleep(110);
			sensors.sendSensorEventToListeners(event(Sensor.TYPE_ACCELEROMETER, i % 2 == 0 ? 25f : -25f, 0f, 0f));
		}
		idle();
		// The next shake counts only after the shake interval
		Thread.sleep(700);
	}

	/** Tilts the phone: the orientation sensor reports this roll */
	void tilt(float roll) throws InterruptedException {
		Thread.sleep(310);
		sensors.sendSensorEventToListeners(event(Sensor.TYPE_ORIENTATION, 0f, 0f, roll));
		idle();
	}

	private SensorEvent event(int type, float... values) {
		return SensorEventBuilder.newBuilder().setSensor(((SensorManager) activity.getSystemService(
				Context.SENSOR_SERVICE)).getDefaultSensor(type)).setValues(values).build();
	}

	/** What the view's sound player has played */
	ShadowSoundPool sounds() throws Exception {
		Field soundPlayer = EmoticonView.class.getDeclaredField("soundPlayer");
		soundPlayer.setAccessible(true);
		Object player = soundPlayer.get(view);
		Field pool = player.getClass().getDeclaredField("soundPool");
		pool.setAccessible(true);
		SoundPool soundPool = (SoundPool) pool.get(player);
		return soundPool == null ? null : shadowOf(soundPool);
	}

	/** The views of a type under root, in layout order */
	static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(find(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	/** The dialog on top */
	static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The hue ring and shade triangle of the colour picker on top */
	static View wheel() {
		return find(dialog(), View.class).stream().filter(v -> v.getClass().getSimpleName().equals("ColorWheel"))
				.findFirst().get();
	}

	/** Picks a colour in the colour picker on top by touching its hue ring at the bottom: violet */
	static void pickViolet() {
		View wheel = wheel();
		pick(wheel.getWidth() / 2f, wheel.getHeight() * 0.96f);
	}

	/** Touches the colour picker's wheel at x, y and presses OK */
	static void pick(float x, float y) {
		Button ok = find(dialog(), Button.class).get(10);
		View wheel = wheel();
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		ok.performClick();
		idle();
	}

	/**
	 * Changes all that a drawing keeps: the next face, the previous mouth, hidden eyes, a violet
	 * background and pen, the blurred effect and one stroke
	 */
	void changeEverything() {
		fling(0, true);
		fling(2, false);
		activity.eyesButton.findViewById(R.id.action_button_image).performClick();
		menu(R.id.background_color);
		pickViolet();
		menu(R.id.draw_color);
		pickViolet();
		menu(R.id.draw_effect);
		ListView effects = find(dialog(), ListView.class).get(0);
		effects.performItemClick(effects.getChildAt(2), 2, 2);
		menu(R.id.draw_mode);
		stroke(0.3f, 0.2f, 0.8f);
	}

	/** Leaves the screen and closes it, as when the app goes away */
	void close() {
		controller.pause().stop().destroy();
	}
}
