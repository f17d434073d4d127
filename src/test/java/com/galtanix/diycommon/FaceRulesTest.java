package com.galtanix.diycommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.galtanix.babydiy.FaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The rules under the face: FaceView's parts, the guide's bands, the barrel's stages */
@RunWith(RobolectricTestRunner.class)
public class FaceRulesTest {
	private final FaceView face = new FaceView(RuntimeEnvironment.getApplication());

	@Test
	public void everyPartWrapsAroundAtBothEnds() {
		face.setBounds(0, 0, 200, 200);
		face.previousPart(0);
		face.previousPart(1);
		face.previousPart(2);
		assertEquals(21, face.faceIndex);
		assertEquals(32, face.eyesIndex);
		assertEquals(29, face.mouthIndex);
		face.nextPart(0);
		face.nextPart(1);
		face.nextPart(2);
		face.nextPart(3); // no band
		assertEquals(0, face.faceIndex + face.eyesIndex + face.mouthIndex);
	}

	/** The first and last rows of the eyes in the middle of the face, drawn 200 wide */
	private int[] eyesRows(int eyes) {
		face.setBounds(0, 0, 200, 200);
		face.eyesIndex = eyes;
		face.redraw();
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		face.draw(new Canvas(picture));
		int colour = face.eyesBitmap.getPixel(100, face.eyesBitmap.getHeight() / 2);
		int first = -1, last = -1;
		for (int y = 0; y < 200; y++) {
			if (picture.getPixel(100, y) == colour) {
				first = first == -1 ? y : first;
				last = y;
			}
		}
		return new int[] { first, last };
	}

	@Test
	public void eyesThatWouldReachTheMouthMoveUpAboveIt() {
		int[] tall = eyesRows(10); // at 0.44 and 0.26 high: down to 140, past the mouth at 130
		assertTrue(tall[1] < 130);
		assertTrue(tall[0] < 85);
		int[] small = eyesRows(20); // at 0.47 and 0.16 high: stay
		assertTrue(small[0] >= 94 && small[1] < 130);
	}

	@Test
	public void guideBandsFollowTheRotationAndOnlyEnabledOnesAnswer() {
		RotatingGuide guide = new RotatingGuide(RuntimeEnvironment.getApplication());
		guide.setSize(100);
		guide.setRotation(0);
		assertEquals(0, guide.hitTestSegment(10, 10, 90, 10));
		assertEquals(1, guide.hitTestSegment(10, 50, 90, 50));
		assertEquals(2, guide.hitTestSegment(10, 80, 90, 80));
		assertEquals(-1, guide.hitTestSegment(10, 10, 90, 80)); // across two bands
		guide.setSegmentEnabled(1, false);
		assertEquals(-1, guide.hitTestSegment(10, 50, 90, 50));

		guide.setRotation(90);
		assertEquals(-1, guide.hitTestSegment(10, 10, 90, 10));
		assertEquals(0, guide.hitTestSegment(85, 10, 85, 90));
		assertEquals(2, guide.hitTestSegment(15, 10, 15, 90));
	}

	@Test
	public void barrelStagesTripleUpToTheLastAndOneRendersAtATime() {
		assertEquals(3 * BarrelWarp.scaleFor(1), BarrelWarp.scaleFor(2), 1e-9);
		assertTrue(BarrelWarp.scaleFor(9) < 1f);
		MainScreen screen = MainScreen.open();
		BarrelRenderer renderer = screen.view.barrelRenderer;
		assertFalse(renderer.startBarrel(screen.view.canvasBitmap, 10));
		ShadowPausedAsyncTask.overrideExecutor(task -> { }); // a render that has not come back
		assertTrue(renderer.startBarrel(screen.view.canvasBitmap, 1));
		assertFalse(renderer.startBarrel(screen.view.canvasBitmap, 1));
	}
}
