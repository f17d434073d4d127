/*
 * Checks how quick horizontal flings over the top, middle and bottom bands step the face, eyes and
 * mouth, and how the three action buttons hide and show those parts. Each test opens a fresh main
 * screen, acts on it, then reads the drawable's indices and samples pixels of the rendered picture
 * by shares of its width.
 */
package com.galtanix.diycommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.galtanix.babydiy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing, showing and hiding the face's parts */
@RunWith(RobolectricTestRunner.class)
public class FaceTest {
	/**
	 * Opaque skin colour of the default face, expected wherever hidden eyes or a hidden mouth
	 * would have been drawn.
	 */
	private static final int FACE = 0xFFF6C89F;

	@Test
	public void flingsChangeThePartOfTheirBandBothWaysAndWrapAround() {
		MainScreen screen = MainScreen.open();
		EmoticonDrawable face = screen.view.faceDrawable;
		int eyes = screen.pixel(0.5f, 0.54f);
		int mouth = screen.pixel(0.5f, 0.75f);

		// A right-to-left fling steps forward, so the face goes from 0 to 1; the two left-to-right
		// flings then step back through 0 and wrap around to 21.
		screen.fling(0, true);
		assertEquals(1, face.faceIndex);
		assertNotEquals(FACE, screen.pixel(0.5f, 0.2f)); // face 2 wears an overlay
		screen.fling(0, false);
		screen.fling(0, false);
		assertEquals(21, face.faceIndex);

		screen.fling(1, true);
		assertEquals(1, face.eyesIndex);
		assertNotEquals(eyes, screen.pixel(0.5f, 0.54f));
		screen.fling(1, false);
		screen.fling(1, false);
		assertEquals(32, face.eyesIndex);

		// The mouth starts at 0, so one backward fling wraps straight to 29; the forward fling
		// after it wraps back to 0 and brings back the first mouth's pixel.
		screen.fling(2, false);
		assertEquals(29, face.mouthIndex);
		assertNotEquals(mouth, screen.pixel(0.5f, 0.78f));
		screen.fling(2, true);
		assertEquals(0, face.mouthIndex);
		assertEquals(mouth, screen.pixel(0.5f, 0.75f));
	}

	@Test
	public void shortOrSlowFlingsChangeNothing() {
		MainScreen screen = MainScreen.open();
		// Both gestures cross the top band at 17% of the side: the first moves only 15% of the
		// width in 30 ms, and the second moves 70% but over 4.5 s, in three 1.5 s steps.
		float s = screen.size(), y = s * 0.17f;
		screen.touch(s * 0.6f, y, s * 0.5f, y, s * 0.45f, y, s * 0.45f, y);
		screen.touchTimed(1500, s * 0.85f, y, s * 0.5f, y, s * 0.15f, y, s * 0.15f, y);
		assertEquals(0, screen.view.faceDrawable.faceIndex);
	}

	@Test
	public void buttonsHideAndShowTheirPartAndAHiddenBandIgnoresFlings() {
		MainScreen screen = MainScreen.open();
		int eyes = screen.pixel(0.5f, 0.54f);
		screen.activity.faceButton.findViewById(R.id.action_button_image).performClick();
		assertEquals(Color.WHITE, screen.pixel(0.5f, 0.1f));
		screen.activity.faceButton.findViewById(R.id.action_button_image).performClick();
		assertEquals(FACE, screen.pixel(0.5f, 0.1f));

		screen.activity.eyesButton.findViewById(R.id.action_button_image).performClick();
		assertFalse(screen.view.isLayerVisible(1));
		assertEquals(FACE, screen.pixel(0.5f, 0.54f));
		// The hidden eyes band ignores this fling, so eyesIndex stays 0.
		screen.fling(1, true);
		assertEquals(0, screen.view.faceDrawable.eyesIndex);
		screen.activity.eyesButton.findViewById(R.id.action_button_image).performClick();
		assertEquals(eyes, screen.pixel(0.5f, 0.54f));

		screen.activity.mouthButton.findViewById(R.id.action_button_image).performClick();
		assertEquals(FACE, screen.pixel(0.5f, 0.75f));

		// A long press is consumed, and a toast names the part.
		assertTrue(screen.activity.mouthButton.findViewById(R.id.action_button_image).performLongClick());
		assertEquals("Mouth", ShadowToast.getTextOfLatestToast());
	}
}
