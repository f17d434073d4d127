package com.galtanix.diycommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtanix.babydiy.R;
import com.galtanix.diycommon.graphics.EffectPreviewDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Drawing, pen colour and effect, background, undo, new drawing */
@RunWith(RobolectricTestRunner.class)
public class DrawTest {
	private static final int FACE = 0xFFF6C89F;
	private static final int VIOLET = 0xFF8000FF;

	@Test
	public void inDrawModeAStrokeJoinsTheDrawingInThePenColour() {
		MainScreen screen = MainScreen.open();
		screen.stroke(0.3f, 0.2f, 0.8f);
		assertEquals(0, screen.view.steps.size()); // face mode does not draw

		screen.menu(R.id.draw_mode);
		screen.stroke(0.3f, 0.2f, 0.8f);
		assertEquals(1, screen.view.steps.size());
		assertEquals(Color.RED, screen.pixel(0.5f, 0.3f));
		screen.touch(50, 50, 50, 50);
		assertEquals(1, screen.view.steps.size()); // a tap adds none

		screen.menu(R.id.face_mode);
		screen.stroke(0.2f, 0.2f, 0.8f);
		assertEquals(1, screen.view.steps.size());
	}

	@Test
	public void penColourIsPickedForNewStrokesAndLeadsTheHistory() {
		MainScreen screen = MainScreen.open();
		screen.menu(R.id.draw_color);
		MainScreen.pickViolet();
		assertEquals(VIOLET, screen.view.getDrawColor());
		screen.menu(R.id.draw_mode);
		screen.stroke(0.3f, 0.2f, 0.8f);
		assertEquals(VIOLET, screen.pixel(0.5f, 0.3f));

		screen.menu(R.id.draw_color);
		List<Button> buttons = MainScreen.find(MainScreen.dialog(), Button.class);
		assertEquals(VIOLET, buttons.get(0).getTag()); // first of the history row
		buttons.get(10).performClick(); // OK keeps the colour it opened on
		assertEquals(VIOLET, screen.view.getDrawColor());
	}

	@Test
	public void theTrianglePicksTheShadeItShows() {
		MainScreen screen = MainScreen.open();
		screen.menu(R.id.draw_color);
		View wheel = MainScreen.wheel();
		Bitmap shown = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
		wheel.draw(new Canvas(shown));
		// Halfway along the triangle, just below its top edge
		float radius = (int) (wheel.getWidth() * 0.95f) / 2, x = wheel.getWidth() / 2 + radius / 10;
		float y = wheel.getWidth() / 2 - radius / 4 + 3;
		int pixel = shown.getPixel((int) x, (int) y);
		MainScreen.pick(x, y);
		int picked = screen.view.getDrawColor();
		assertTrue(Integer.toHexString(pixel) + " shown, picked " + Integer.toHexString(picked),
				Math.abs(Color.red(pixel) - Color.red(picked)) < 8 && Math.abs(Color.green(pixel) - Color.green(picked)) < 8);
	}

	@Test
	public void penEffectIsPickedFromTheListForNewStrokes() {
		MainScreen screen = MainScreen.open();
		screen.menu(R.id.draw_effect);
		ListView list = MainScreen.find(MainScreen.dialog(), ListView.class).get(0);
		assertEquals(4, list.getCount());
		assertEquals("Dashed", ((TextView) list.getChildAt(1).findViewById(R.id.effect_item_name)).getText());
		assertTrue(((ImageView) list.getChildAt(1).findViewById(R.id.effect_item_image))
				.getDrawable() instanceof EffectPreviewDrawable);
		list.performItemClick(list.getChildAt(1), 1, 1);
		MainScreen.idle();

		screen.menu(R.id.draw_mode);
		screen.stroke(0.3f, 0.1f, 0.9f);
		assertEquals(1, screen.view.steps.get(0).effect);
		assertTrue(screen.view.strokePaint.getPathEffect() instanceof DashPathEffect);
		int red = 0, face = 0;
		for (float x = 0.2f; x < 0.7f; x += 0.01f) {
			int pixel = screen.pixel(x, 0.3f);
			red += pixel == Color.RED ? 1 : 0;
			face += pixel == FACE ? 1 : 0;
		}
		assertTrue(red > 5 && face > 5); // dashes and gaps
	}

	@Test
	public void backgroundColourIsPickedForAroundTheFace() {
		MainScreen screen = MainScreen.open();
		assertEquals(Color.WHITE, screen.pixel(0.02f, 0.02f));
		screen.menu(R.id.background_color);
		MainScreen.pickViolet();
		assertEquals(VIOLET, screen.pixel(0.02f, 0.02f));
		assertEquals(FACE, screen.pixel(0.5f, 0.1f));
	}

	@Test
	public void undoRemovesTheLastStrokeButFirstADistortion() throws Exception {
		MainScreen screen = MainScreen.open();
		screen.menu(R.id.draw_mode);
		screen.stroke(0.2f, 0.3f, 0.7f);
		screen.stroke(0.3f, 0.3f, 0.7f);
		screen.menu(R.id.undo);
		assertEquals(1, screen.view.steps.size());
		assertEquals(Color.RED, screen.pixel(0.5f, 0.2f));
		assertEquals(FACE, screen.pixel(0.5f, 0.3f));

		screen.menu(R.id.face_mode);
		screen.shake();
		assertTrue(screen.view.barrelReady);
		screen.menu(R.id.undo);
		assertEquals(false, screen.view.barrelReady);
		assertEquals(1, screen.view.steps.size());
		screen.menu(R.id.undo);
		assertEquals(0, screen.view.steps.size());
	}

	@Test
	public void newDrawingGoesBackToTheFirstFaceAndAWhitePage() {
		MainScreen screen = MainScreen.open();
		screen.changeEverything();

		screen.menu(R.id.new_drawing);
		EmoticonDrawable face = screen.view.faceDrawable;
		assertEquals(0, face.faceIndex + face.eyesIndex + face.mouthIndex);
		assertTrue(face.faceVisible && face.eyesVisible && face.mouthVisible);
		assertEquals(0, screen.view.steps.size());
		assertEquals(Color.WHITE, screen.pixel(0.02f, 0.02f));
		assertEquals(Color.RED, screen.view.getDrawColor());
		assertEquals(0, screen.view.getDrawEffect());
		assertNotEquals(FACE, screen.pixel(0.5f, 0.54f));
		screen.stroke(0.3f, 0.2f, 0.8f);
		assertEquals(0, screen.view.steps.size()); // face mode
	}
}
