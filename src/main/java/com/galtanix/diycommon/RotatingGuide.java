/*
 * Models a square guide split into three horizontal bands (top, middle, bottom) that rotate
 * together, drawing arrow bitmaps and dashed separators and hit-testing touch points against the
 * rotated bands. setSize fills each band's four corners in unrotated coordinates. setRotation maps
 * those corners through a rotation about the centre into the paths and regions that hitTestSegment
 * reads, while draw rotates the canvas and uses the unrotated corners. Regions are rebuilt only in
 * setRotation, so it must follow setSize. Until it first runs, the regions are empty and every hit
 * test returns -1. Disabling a band hides its arrows and excludes it from hits.
 */
package com.galtanix.diycommon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.galtanix.babydiy.R;

public class RotatingGuide {
	private float rotation;
	private boolean showLines = true;
	private boolean middleEnabled = true;
	/**
	 * Corners as x,y pairs in the order top-left, top-right, bottom-right, bottom-left, the same
	 * layout used by topPoints and bottomPoints.
	 */
	private final float[] middlePoints = new float[8];
	private final Region middleRegion = new Region();
	private boolean topEnabled = true;
	private final float[] topPoints = new float[8];
	private final Region topRegion = new Region();
	private boolean bottomEnabled = true;
	private float[] bottomPoints = new float[8];
	private final Region bottomRegion = new Region();
	private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path bottomPath;
	private Path topPath;
	private Path middlePath;
	private float halfSize;
	/**
	 * Stays -1 until setSize runs; draw and setRotation use it as the square's side in pixels.
	 */
	private int size = -1;
	private boolean showArrows = true;
	private Bitmap leftArrow;
	private Bitmap rightArrow;

	public RotatingGuide(Context context) {
		dashPaint.setColor(0x40000000);
		dashPaint.setPathEffect(new DashPathEffect(new float[]{10f, 10f}, 0f));
		dashPaint.setStyle(Paint.Style.STROKE);
		bitmapPaint.setFilterBitmap(true);

		Resources res = context.getResources();
		leftArrow = BitmapFactory.decodeResource(res, R.drawable.left);
		rightArrow = BitmapFactory.decodeResource(res, R.drawable.right);
	}

	// Returns the index of the enabled segment that contains both points, or -1.
	public int hitTestSegment(int a_x1, int a_y1, int a_x2, int a_y2) {
		// Bands are tested top to bottom, and the first band holding both points decides. If that
		// band is disabled the result is -1 even if a later band also holds them. Points that fall
		// in different bands also give -1.
		int result = -1;
		if (topRegion.contains(a_x1, a_y1) && topRegion.contains(a_x2, a_y2)) {
			if (topEnabled)
				result = 0;
		} else if (middleRegion.contains(a_x1, a_y1) && middleRegion.contains(a_x2, a_y2)) {
			if (middleEnabled)
				result = 1;
		} else if (bottomRegion.contains(a_x1, a_y1) && bottomRegion.contains(a_x2, a_y2)) {
			if (bottomEnabled)
				result = 2;
		}

		return result;
	}

	public void setRotation(float a_rotation) {
		rotation = a_rotation;

		float[] mappedPoints = new float[8];
		RectF bounds = new RectF();
		Matrix m = new Matrix();
		// Rotates about the centre of the square, matching the canvas rotation in draw so the
		// regions line up with what is drawn.
		m.setRotate(rotation, size / 2, size / 2);
		m.mapPoints(mappedPoints, topPoints);
		topPath = new Path();
		topPath.moveTo(mappedPoints[0], mappedPoints[1]);
		topPath.lineTo(mappedPoints[2], mappedPoints[3]);
		topPath.lineTo(mappedPoints[4], mappedPoints[5]);
		topPath.lineTo(mappedPoints[6], mappedPoints[7]);
		topPath.close();
		topPath.computeBounds(bounds, true);
		// The clip is the path's bounding box truncated to ints, so the region becomes the pixels
		// inside the rotated quadrilateral.
		topRegion.setPath(topPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right,
				(int) bounds.bottom));

		// mappedPoints and bounds are reused, and each mapPoints and computeBounds call overwrites
		// them completely.
		m.mapPoints(mappedPoints, middlePoints);
		middlePath = new Path();
		middlePath.moveTo(mappedPoints[0], mappedPoints[1]);
		middlePath.lineTo(mappedPoints[2], mappedPoints[3]);
		middlePath.lineTo(mappedPoints[4], mappedPoints[5]);
		middlePath.lineTo(mappedPoints[6], mappedPoints[7]);
		middlePath.close();
		middlePath.computeBounds(bounds, true);
		middleRegion.setPath(middlePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right,
				(int) bounds.bottom));

		m.mapPoints(mappedPoints, bottomPoints);
		bottomPath = new Path();
		bottomPath.moveTo(mappedPoints[0], mappedPoints[1]);
		bottomPath.lineTo(mappedPoints[2], mappedPoints[3]);
		bottomPath.lineTo(mappedPoints[4], mappedPoints[5]);
		bottomPath.lineTo(mappedPoints[6], mappedPoints[7]);
		bottomPath.close();
		bottomPath.computeBounds(bounds, true);
		bottomRegion.setPath(bottomPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right,
				(int) bounds.bottom));
	}

	public void setSize(int a_size) {
		// Corners are recomputed only when the size changes; regions stay stale until setRotation
		// is called again.
		if (size != a_size) {
			size = a_size;
			halfSize = size / 2f;
			// Bands reach 20% beyond the square at their outer edges. For size 100, top spans x
			// -20..120 and y -20..34, middle y 34..67, and bottom y 67..120.
			topPoints[0] = -a_size * 0.20f;
			topPoints[1] = -a_size * 0.20f;
			topPoints[2] = a_size * 1.2f;
			topPoints[3] = topPoints[1];
			topPoints[4] = topPoints[2];
			topPoints[5] = a_size * 0.34f;
			topPoints[6] = topPoints[0];
			topPoints[7] = topPoints[5];

			middlePoints[0] = -a_size * 0.20f;
			middlePoints[1] = a_size * 0.34f;
			middlePoints[2] = a_size * 1.2f;
			middlePoints[3] = middlePoints[1];
			middlePoints[4] = middlePoints[2];
			middlePoints[5] = a_size * 0.67f;
			middlePoints[6] = middlePoints[0];
			middlePoints[7] = middlePoints[5];

			bottomPoints[0] = -a_size * 0.20f;
			bottomPoints[1] = a_size * 0.67f;
			bottomPoints[2] = a_size * 1.2f;
			bottomPoints[3] = bottomPoints[1];
			bottomPoints[4] = bottomPoints[2];
			bottomPoints[5] = a_size * 1.2f;
			bottomPoints[6] = bottomPoints[0];
			bottomPoints[7] = bottomPoints[5];
		}
	}

	/**
	 * Indexes match hitTestSegment's results; any other value is ignored.
	 */
	public void setSegmentEnabled(int a_segment, boolean a_enabled) {
		if (a_segment == 0)
			topEnabled = a_enabled;
		else if (a_segment == 1)
			middleEnabled = a_enabled;
		else if (a_segment == 2)
			bottomEnabled = a_enabled;
	}

	public void draw(Canvas a_canvas) {
		// The rotation stays on the canvas after this call, so anything the caller draws
		// afterwards is rotated too unless it saves and restores the canvas.
		a_canvas.rotate(rotation, halfSize, halfSize);
		if (showArrows) {
			// Right arrows sit flush with the right edge. Arrows are centred at 1/6, 1/2 and 5/6
			// of the side, using the arrow's width as its height. For size 600 and a 60px arrow,
			// yTop3 = 99.96 - 30 = 69.96.
			final float xTop3 = size - rightArrow.getWidth();
			final float yTop3 = size * 0.1666f - leftArrow.getWidth() / 2f;
			final float yMid3 = size * 1f / 2f - leftArrow.getWidth() / 2f;
			final float yBot3 = size * 0.8334f - leftArrow.getWidth() / 2f;
			if (topEnabled) {
				a_canvas.drawBitmap(leftArrow, 0, yTop3, bitmapPaint);
				a_canvas.drawBitmap(rightArrow, xTop3, yTop3, bitmapPaint);
			}
			if (middleEnabled) {
				a_canvas.drawBitmap(leftArrow, 0, yMid3, bitmapPaint);
				a_canvas.drawBitmap(rightArrow, xTop3, yMid3, bitmapPaint);
			}
			if (bottomEnabled) {
				a_canvas.drawBitmap(leftArrow, 0, yBot3, bitmapPaint);
				a_canvas.drawBitmap(rightArrow, xTop3, yBot3, bitmapPaint);
			}
		}
		if (showLines) {
			// Dashed separators along the middle segment's top and bottom edges
			if (topEnabled || middleEnabled)
				a_canvas.drawLine(middlePoints[0], middlePoints[1], middlePoints[2], middlePoints[3], dashPaint);
			// Both separators use the unrotated middle corners and span the band's full -20%..120%
			// width, and the canvas rotation turns them.
			if (middleEnabled || bottomEnabled)
				a_canvas.drawLine(middlePoints[6], middlePoints[7], middlePoints[4], middlePoints[5], dashPaint);
		}
	}

	public void setLinesVisible(boolean a_visible) {
		showLines = a_visible;
	}

	public void setArrowsVisible(boolean a_visible) {
		showArrows = a_visible;
	}
}
