/*
 * Checks that the five settings, each turned off with one click, change the main screen once it
 * resumes. It also checks that the about dialog shows its title, a site link, and buttons that
 * start view intents. The settings activity is built from the intent the main screen started,
 * while the main screen is paused as it would be on a device.
 */
package com.galtanix.diycommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galtanix.babydiy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Settings and about */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {
	/** What the screen shows of the face: the picture with the guide over it */
	private static boolean guideShows(MainScreen screen) {
		// Draws the whole view, including anything it paints over the picture, into a square as
		// wide as the view; any difference from the bare picture means an overlay is showing.
		Bitmap shown = Bitmap.createBitmap(screen.size(), screen.size(), Bitmap.Config.ARGB_8888);
		screen.view.draw(new Canvas(shown));
		return !shown.sameAs(screen.view.getBitmap());
	}

	@Test
	public void settingsTurnedOffTakeEffectWhenTheMainScreenResumes() throws Exception {
		MainScreen screen = MainScreen.open();
		assertTrue(guideShows(screen));
		screen.menu(R.id.settings);
		Intent intent = shadowOf(screen.activity).getNextStartedActivity();
		screen.controller.pause();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		ListView list = settings.getListView();
		// Five rows, in this order; clicking each one once turns it off.
		assertEquals(5, list.getCount());
		String[] titles = { "Swipe indicator", "Dashed line", "Shake", "Sound", "Rotate" };
		for (int i = 0; i < 5; i++) {
			assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(android.R.id.title)).getText());
			list.performItemClick(list.getChildAt(i), i, i);
		}
		// The changed settings take effect on this resume.
		screen.controller.resume();

		assertFalse(guideShows(screen));
		assertNull(screen.sounds());
		SensorManager sensors = (SensorManager) screen.activity.getSystemService(Context.SENSOR_SERVICE);
		// With shake and rotate both off, no sensor listener stays registered.
		assertTrue(shadowOf(sensors).getListeners().isEmpty()); // neither shake nor tilt
		int mouth = screen.pixel(0.5f, 0.75f);
		// The tilt reaches no listener, so the mouth stays at the bottom.
		screen.tilt(90);
		assertEquals(mouth, screen.pixel(0.5f, 0.75f));
	}

	@Test
	public void aboutShowsNameVersionAndLinksThatOpenTheMarketAndTheBrowser() {
		MainScreen screen = MainScreen.open();
		screen.menu(R.id.about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Baby DIY 1.0", shadowOf(about).getTitle());
		List<TextView> texts = MainScreen.find(about.getWindow().getDecorView(), TextView.class);
		assertTrue(texts.stream().anyMatch(text -> text.getText().toString().equals("www.example-studio.example")));
		List<Button> buttons = MainScreen.find(about.getWindow().getDecorView(), Button.class);
		// The rate button opens a view intent on the market URI of the app's package.
		buttons.stream().filter(b -> b.getText().toString().equals("Rate it")).findFirst().get().performClick();
		Intent market = shadowOf(screen.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.galtanix.babydiy", market.getDataString());
		// The next link button opens its web page with a view intent in the same way.
		buttons.stream().filter(b -> b.getText().toString().equals("Facebook")).findFirst().get().performClick();
		assertEquals("http://www.facebook.com/SampleAppPage",
				shadowOf(screen.activity).getNextStartedActivity().getDataString());
		assertTrue(buttons.stream().anyMatch(b -> b.getText().toString().equals("Close")));
	}
}
