/*
 * Covers the first start: the licence dialog, what accepting or declining it does, and what the
 * main screen shows afterwards. MainScreen.start leaves the licence showing, unlike open, so these
 * tests can answer it themselves.
 */
package com.galtanix.diycommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.galtanix.babydiy.R;
import com.galtanix.diycommon.widget.ActionButton;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void licenceShowsOnFirstStartOnlyUntilAccepted() {
		MainScreen screen = MainScreen.start();
		AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(licence.isShowing());
		assertEquals("License", shadowOf(licence).getTitle());
		assertTrue(shadowOf(licence).getMessage().toString().contains("End User License Agreement"));
		licence.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MainScreen.idle();
		assertFalse(screen.activity.isFinishing());
		screen.close();

		// Clears the recorded dialogs, so a null latest dialog proves that the second start showed
		// none.
		ShadowAlertDialog.reset();
		MainScreen.start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void decliningTheLicenceClosesTheApp() {
		MainScreen screen = MainScreen.start();
		// Declining the licence finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		MainScreen.idle();
		assertTrue(screen.activity.isFinishing());
	}

	@Test
	public void mainScreenShowsTheFaceButtonsMenuAndLaterTheAd() throws Exception {
		MainScreen screen = MainScreen.open();
		// A width over 100 pixels shows the view was laid out before pixels are sampled.
		assertTrue(screen.size() > 100);
		assertEquals(0xFFF6C89F, screen.pixel(0.5f, 0.1f)); // face1
		assertEquals(0xFFBF0000, screen.pixel(0.5f, 0.54f)); // eyes1
		assertEquals(0xFF137F7F, screen.pixel(0.5f, 0.75f)); // mouth1
		for (ActionButton button : new ActionButton[] { screen.activity.faceButton, screen.activity.eyesButton,
				screen.activity.mouthButton }) {
			assertNotNull(((ImageButton) button.findViewById(R.id.action_button_image)).getDrawable());
		}
		// Fills a fresh menu through the activity's own callback so its 12 items can be counted.
		MenuBuilder menu = new MenuBuilder(screen.activity);
		screen.activity.onCreateOptionsMenu(menu);
		assertEquals(12, menu.size());
		assertEquals("Face mode", menu.findItem(R.id.face_mode).getTitle());

		// No ad at first; waitForAd polls until one joins the layout.
		assertEquals(0, ((LinearLayout) screen.activity.findViewById(R.id.ad_layout)).getChildCount());
		assertTrue(screen.waitForAd().getChildAt(0) instanceof AdView);
	}
}
