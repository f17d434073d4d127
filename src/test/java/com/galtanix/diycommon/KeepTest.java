/*
 * Checks that the drawing and the pen survive a pause, and a full close and reopen, and that sound
 * effects follow the sound setting. Sounds are read from the sound pool's record of played
 * resources, which MainScreen.sounds() reaches.
 */
package com.galtanix.diycommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.galtanix.babydiy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** The drawing is kept when the screen goes away; sounds */
@RunWith(RobolectricTestRunner.class)
public class KeepTest {
	/**
	 * The colour the picker yields for a touch at the bottom of its hue ring, used here for both
	 * the background and the pen.
	 */
	private static final int VIOLET = 0xFF8000FF;

	@Test
	public void leavingAndComingBackKeepsTheDrawingAndThePen() {
		MainScreen screen = MainScreen.open();
		screen.changeEverything();
		// Samples a corner of the background, a point on the stroke drawn at 30% height, and a
		// point of the face.
		int[] picture = new int[] { screen.pixel(0.02f, 0.02f), screen.pixel(0.5f, 0.3f), screen.pixel(0.5f, 0.2f) };

		// A pause and resume must leave exactly one step, neither adding nor dropping the stroke.
		screen.controller.pause().resume();
		assertEquals(1, screen.view.steps.size());
		screen.close();

		// A new activity restores face 1, mouth 29, hidden eyes, the violet pen, effect 2 and the
		// same three pixels.
		MainScreen again = MainScreen.open();
		EmoticonDrawable face = again.view.faceDrawable;
		assertEquals(1, face.faceIndex);
		assertEquals(29, face.mouthIndex);
		assertFalse(face.eyesVisible);
		assertEquals(1, again.view.steps.size());
		assertEquals(VIOLET, again.view.getDrawColor());
		assertEquals(2, again.view.getDrawEffect());
		assertEquals(picture[0], again.pixel(0.02f, 0.02f));
		assertEquals(picture[1], again.pixel(0.5f, 0.3f));
		assertEquals(picture[2], again.pixel(0.5f, 0.2f));
	}

	@Test
	public void withSoundOnSwipeUndoShowHideAndShakePlayTheirSounds() throws Exception {
		MainScreen screen = MainScreen.open();
		ShadowSoundPool sounds = screen.sounds();
		screen.fling(0, true);
		assertTrue(sounds.wasResourcePlayed(R.raw.swipe));
		screen.activity.faceButton.findViewById(R.id.action_button_image).performClick();
		assertTrue(sounds.wasResourcePlayed(R.raw.invisible));
		assertFalse(sounds.wasResourcePlayed(R.raw.visible));
		screen.activity.faceButton.findViewById(R.id.action_button_image).performClick();
		assertTrue(sounds.wasResourcePlayed(R.raw.visible));
		screen.shake();
		assertTrue(sounds.wasResourcePlayed(R.raw.shake));
		// Checked before undo, so the later assertion shows that the undo menu item played it.
		assertFalse(sounds.wasResourcePlayed(R.raw.undo));
		screen.menu(R.id.undo);
		assertTrue(sounds.wasResourcePlayed(R.raw.undo));
	}

	@Test
	public void withSoundOffNothingPlays() throws Exception {
		// Written before the screen opens; with sound off no sound pool is created, so sounds()
		// returns null.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("sound", false).commit();
		MainScreen screen = MainScreen.open();
		screen.fling(0, true);
		assertNull(screen.sounds()); // no sound is even loaded
	}
}
