package com.galtanix.diycommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galtanix.babydiy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shaking warps the picture, tilting turns the face */
@RunWith(RobolectricTestRunner.class)
public class MotionTest {
	/** How tall the eyes stand in the middle of the picture */
	private static int eyesHeight(MainScreen screen) {
		Bitmap picture = screen.view.getBitmap();
		int height = 0;
		for (int y = 0; y < picture.getHeight(); y++) {
			int pixel = picture.getPixel(picture.getWidth() / 2, y);
			height += Color.red(pixel) > 150 && Color.green(pixel) < 80 ? 1 : 0;
		}
		return height;
	}

	@Test
	public void eachShakeWarpsMoreUntilTheLastStageAndAFlingUndoes() throws Exception {
		MainScreen screen = MainScreen.open();
		screen.waitForAd(); // the ad joins first, so that the picture keeps its size from here on
		int unwarped = eyesHeight(screen), height = unwarped;
		for (int stage = 1; stage <= 9; stage++) {
			screen.shake();
			assertEquals(stage, screen.view.barrelLevel);
			if (stage <= 3) {
				assertTrue(eyesHeight(screen) > height);
				height = eyesHeight(screen);
			}
		}
		screen.shake();
		assertEquals(9, screen.view.barrelLevel); // the last stage

		screen.fling(0, true);
		assertFalse(screen.view.barrelReady);
		assertEquals(0, screen.view.faceDrawable.faceIndex);
		assertEquals(unwarped, eyesHeight(screen));
	}

	@Test
	public void tiltTurnsTheFaceAndItsBandsAndStrokesStayOnTheFace() throws Exception {
		MainScreen screen = MainScreen.open();
		int mouth = screen.pixel(0.5f, 0.75f);
		screen.tilt(90);
		assertEquals(mouth, screen.pixel(0.25f, 0.5f));
		float s = screen.size();
		screen.touch(s * 0.85f, s * 0.15f, s * 0.85f, s * 0.5f, s * 0.85f, s * 0.85f, s * 0.85f, s * 0.85f);
		assertEquals(21, screen.view.faceDrawable.faceIndex); // down the right side: the face band

		screen.menu(R.id.draw_mode);
		screen.stroke(0.3f, 0.2f, 0.8f);
		assertEquals(Color.RED, screen.pixel(0.5f, 0.3f));
		screen.menu(R.id.face_mode);
		screen.tilt(0);
		assertEquals(mouth, screen.pixel(0.5f, 0.75f));
		assertNotEquals(Color.RED, screen.pixel(0.5f, 0.3f));
		assertEquals(Color.RED, screen.pixel(0.3f, 0.5f)); // turned back with the face
	}
}
