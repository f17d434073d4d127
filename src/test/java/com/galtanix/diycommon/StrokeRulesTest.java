/*
 * Checks the drawing helpers directly, without a screen. It covers how PaintEffects sets a paint's
 * path effect and mask filter for each effect number, and that SerializablePath keeps its shape
 * through Java serialization and scales with rescale. It also checks that a DrawStep keeps its own
 * points after the pen path is reused.
 */
package com.galtanix.diycommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BlurMaskFilter;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galtanix.diycommon.graphics.DrawStep;
import com.galtanix.diycommon.graphics.PaintEffects;
import com.galtanix.diycommon.graphics.SerializablePath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** The rules under the strokes: paint effects and the paths that strokes keep */
@RunWith(RobolectricTestRunner.class)
public class StrokeRulesTest {
	@Test
	public void eachEffectSetsItsOwnAndPlainClearsThem() {
		Paint paint = new Paint();
		paint.setStrokeWidth(8);
		PaintEffects.apply(paint, 1);
		assertTrue(paint.getPathEffect() instanceof DashPathEffect);
		// Effect 2 removes the dash, leaving no path effect, and adds a blur.
		PaintEffects.apply(paint, 2);
		assertNull(paint.getPathEffect());
		assertTrue(paint.getMaskFilter() instanceof BlurMaskFilter);
		PaintEffects.apply(paint, 3);
		assertTrue(paint.getMaskFilter() instanceof EmbossMaskFilter);
		// Effect 0 clears both the path effect and the mask filter.
		PaintEffects.apply(paint, 0);
		assertNull(paint.getPathEffect());
		assertNull(paint.getMaskFilter());
	}

	@Test
	public void pathSurvivesSerializationAndRescales() throws Exception {
		SerializablePath path = new SerializablePath();
		path.reset();
		path.moveTo(10, 20);
		path.quadTo(30, 40, 50, 20);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Round trip through Java serialization; the read path must have the same exact bounds.
		new ObjectOutputStream(bytes).writeObject(path);
		SerializablePath read = (SerializablePath) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		RectF before = new RectF(), after = new RectF();
		path.computeBounds(before, true);
		read.computeBounds(after, true);
		assertEquals(before, after);

		// rescale(2) doubles each edge of the bounds, so a box whose left edge was at 10 now
		// starts at 20.
		read.rescale(2);
		read.computeBounds(after, true);
		assertEquals(new RectF(before.left * 2, before.top * 2, before.right * 2, before.bottom * 2), after);
		assertEquals(20, read.x, 0);
	}

	@Test
	public void aStrokeKeepsItsPointsWhenThePenPathStartsAnew() {
		SerializablePath pen = new SerializablePath();
		pen.reset();
		pen.moveTo(0, 0);
		pen.quadTo(5, 5, 10, 0);
		// The step is made from the pen, and then the pen is cleared and drawn again.
		DrawStep step = new DrawStep(pen, 0, 1, 0, 0);
		pen.reset();
		pen.moveTo(1, 1);
		pen.quadTo(2, 2, 3, 3);
		// The step still holds one point entry, led by 5, the control x of the first curve rather
		// than the second, so it keeps its own copy.
		assertEquals(1, step.path.ps.size());
		assertEquals(5, step.path.ps.get(0)[0], 0);
	}
}
