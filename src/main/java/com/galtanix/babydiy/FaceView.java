/*
 * Assembles a face picture from three stacked layers (face, mouth, eyes) plus optional overlay
 * images, chosen by the inherited faceIndex, eyesIndex and mouthIndex. nextPart and previousPart
 * step one index with wraparound and then call the matching update method. That method decodes the
 * part's resources and scales them by the inherited scale into the bitmaps that draw paints.
 * Parallel arrays per part hold resource ids, overlay ids and vertical-position ratios, and a zero
 * overlay id means no overlay. The update methods and draw lock the same object, so a draw never
 * pairs a new base bitmap with an old overlay.
 */
package com.galtanix.babydiy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.galtanix.diycommon.EmoticonDrawable;

/**
 * Builds a face from the three cyclic part indexes inherited from the base class: faceIndex,
 * eyesIndex and mouthIndex.
 */
public class FaceView extends EmoticonDrawable {
	public FaceView(Context context) {
		super(context);
	}
	
	/**
	 * Eye-layer heights as fractions of the view width, one per eye style. draw uses them to keep
	 * the eyes above the mouth, so this must keep the same 33 entries as eyeImages.
	 */
	private static final float[] eyeHeightRatios = new float[] {
		0.22f, 0.20f, 0.21f, 0.18f, 0.24f, 0.18f, 0.23f, 0.23f, 0.16f, 0.21f,
		0.26f, 0.26f, 0.26f, 0.24f, 0.21f, 0.20f, 0.21f, 0.23f, 0.25f, 0.24f,
		0.16f, 0.18f, 0.19f, 0.21f, 0.18f, 0.18f, 0.25f, 0.25f, 0.20f, 0.35f,
		0.31f, 0.51f, 0.15f
	};
	
	/**
	 * Top of the eye layer as a fraction of the view width, indexed like eyeImages.
	 */
	private static final float[] eyeYRatios = new float[] {
		0.44f, 0.44f, 0.44f, 0.44f, 0.44f, 0.44f, 0.44f, 0.44f, 0.44f, 0.44f,
		0.44f, 0.44f, 0.44f, 0.44f, 0.43f, 0.43f, 0.43f, 0.43f, 0.43f, 0.43f,
		0.47f, 0.47f, 0.47f, 0.43f, 0.44f, 0.44f, 0.43f, 0.43f, 0.44f, 0.31f,
		0.31f, 0.12f, 0.41f
	};
	
	private static final int[] eyeImages = new int[] {
		R.drawable.eyes1,  R.drawable.eyes2,  R.drawable.eyes3,  R.drawable.eyes4,  R.drawable.eyes5,
		R.drawable.eyes6,  R.drawable.eyes7,  R.drawable.eyes8,  R.drawable.eyes9,  R.drawable.eyes10,
		R.drawable.eyes11, R.drawable.eyes12, R.drawable.eyes13, R.drawable.eyes14, R.drawable.eyes15,
		R.drawable.eyes16, R.drawable.eyes17, R.drawable.eyes18, R.drawable.eyes19, R.drawable.eyes20,
		R.drawable.eyes21, R.drawable.eyes22, R.drawable.eyes23, R.drawable.eyes24, R.drawable.eyes25,
		R.drawable.eyes26, R.drawable.eyes27, R.drawable.eyes28, R.drawable.eyes29, R.drawable.eyes30,
		R.drawable.eyes31, R.drawable.eyes32, R.drawable.eyes33
	};
	
	/**
	 * Second eye image, drawn after every base layer; 0 means none. Only entries from index 29 on
	 * have one.
	 */
	private static final int[] eyeOverlayImages = new int[] {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, R.drawable.eyes30b,
			R.drawable.eyes30b, R.drawable.eyes32b, R.drawable.eyes33b
		};
	
	/**
	 * The number of face styles comes from these 22 entries. Several styles reuse face1 or face5
	 * and differ only by their entry in faceOverlayImages.
	 */
	private static final int[] faceImages = new int[] {
			R.drawable.face1,  R.drawable.face1,  R.drawable.face1,  R.drawable.face1,  R.drawable.face5,
			R.drawable.face5,  R.drawable.face5,  R.drawable.face5,  R.drawable.face5,  R.drawable.face10,
			R.drawable.face11, R.drawable.face1, R.drawable.face1, R.drawable.face14, R.drawable.face1,
			R.drawable.face1, R.drawable.face1, R.drawable.face1, R.drawable.face1, R.drawable.face1,
			R.drawable.face1, R.drawable.face1
		};
	
	/**
	 * Face overlay for each face index, drawn at the origin after the eyes and mouth; a 0 leaves
	 * faceOverlayBitmap null.
	 */
	private static final int[] faceOverlayImages = new int[] {
		0, R.drawable.face2b, R.drawable.face3b, R.drawable.face4b, 0,
		R.drawable.face2b, R.drawable.face3b, R.drawable.face4b, R.drawable.face9b, 0,
		0, R.drawable.face12b, R.drawable.face13b, R.drawable.face14b, R.drawable.face15b,
		R.drawable.face16b, R.drawable.face17b, R.drawable.face18b, R.drawable.face19b, R.drawable.face20b,
		R.drawable.face21b, R.drawable.face22b
		};
	
	private static final int[] mouthImages = new int[] {
			R.drawable.mouth1,  R.drawable.mouth2,  R.drawable.mouth3,  R.drawable.mouth4,  R.drawable.mouth5,
			R.drawable.mouth6,  R.drawable.mouth7,  R.drawable.mouth8,  R.drawable.mouth9, R.drawable.mouth10,
			R.drawable.mouth11,  R.drawable.mouth12,  R.drawable.mouth13,  R.drawable.mouth13,  R.drawable.mouth15,
			R.drawable.mouth16, R.drawable.mouth17, R.drawable.mouth18, R.drawable.mouth19, R.drawable.mouth20,
			R.drawable.mouth21, R.drawable.mouth22, R.drawable.mouth23, R.drawable.mouth24, R.drawable.mouth25,
			R.drawable.mouth25, R.drawable.mouth27, R.drawable.mouth28, R.drawable.mouth29, R.drawable.mouth30
		};
	
	/**
	 * Mouth overlay for each mouth index, with 0 meaning none; it has the same 30 entries as
	 * mouthImages.
	 */
	private static final int[] mouthOverlayImages = new int[] {
			0, 0, 0, 0, 0,
			0, 0, 0, 0, 0,
			0, 0, 0, R.drawable.mouth14b, R.drawable.mouth15b,
			R.drawable.mouth16b, 0, 0, 0, 0,
			0, 0, 0, 0, 0,
			R.drawable.mouth26b, 0, 0, 0, 0
		};
	
	/**
	 * Top of the mouth as a fraction of the view width; draw also uses it as the lowest point the
	 * eyes may reach.
	 */
	private static final float[] mouthYRatios = new float[] {
		0.65f, 0.67f, 0.70f, 0.68f, 0.69f, 0.71f, 0.68f, 0.66f, 0.65f, 0.67f,
		0.67f, 0.70f, 0.65f, 0.65f, 0.66f, 0.66f, 0.72f, 0.72f, 0.72f, 0.68f,
		0.71f, 0.69f, 0.67f, 0.67f, 0.66f, 0.66f, 0.69f, 0.70f, 0.67f, 0.70f
	};
	
	/**
	 * Each is null whenever the current index has no overlay, and draw checks for null before
	 * painting it.
	 */
	private Bitmap mouthOverlayBitmap;
	private Bitmap eyeOverlayBitmap;
	private Bitmap faceOverlayBitmap;
	
	/**
	 * Wrap example: with 33 eye styles, eyesIndex 32 becomes 33, equals the length and resets to
	 * 0.
	 */
	private void nextEye() {
		if (++eyesIndex == eyeImages.length) {
			eyesIndex = 0;
		}
		updateEyes();
	}

	private void nextFace() {
		if (++faceIndex == faceImages.length) {
			faceIndex = 0;
		}
		updateFace();
	}

	private void nextMouth() {
		if (++mouthIndex == mouthImages.length) {
			mouthIndex = 0;
		}
		updateMouth();
	}

	/**
	 * Stepping back from 0 gives -1, which wraps to the last index (32 for eyes).
	 */
	private void prevEye() {
		if (--eyesIndex == -1) {
			eyesIndex = eyeImages.length - 1;
		}
		updateEyes();
	}

	private void prevFace() {
		if (--faceIndex == -1) {
			faceIndex = faceImages.length - 1;
		}
		updateFace();
	}

	private void prevMouth() {
		if (--mouthIndex == -1) {
			mouthIndex = mouthImages.length - 1;
		}
		updateMouth();
	}

	@Override
	public synchronized void updateEyes() {
		// The base and the overlay are decoded at full size and scaled by the same factor, so the
		// overlay lines up with the base when drawn at the same offset.
		Bitmap bmp = BitmapFactory.decodeResource(resources, eyeImages[eyesIndex]);
		eyesBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
				(int) (bmp.getHeight() * scale), true);
		
		if (eyeOverlayImages[eyesIndex] != 0) {
			bmp = BitmapFactory.decodeResource(resources, eyeOverlayImages[eyesIndex]);
			eyeOverlayBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
					(int) (bmp.getHeight() * scale), true);
		} else {
			eyeOverlayBitmap = null;
		}
	}

	@Override
	public void nextPart(int action) {
		// Action codes are 0 for the face, 1 for the eyes and 2 for the mouth; any other value
		// changes nothing.
		if (action == 0) {
			nextFace();
		} else if (action == 1) {
			nextEye();
		} else if (action == 2) {
			nextMouth();
		}
	}

	@Override
	public boolean hasImages(int face, int eyes, int mouth) {
		// Each index must lie within its array's range. The result is true only when all three
		// looked-up ids are non-zero.
		return faceImages[face] != 0 && eyeImages[eyes] != 0 && mouthImages[mouth] != 0;
	}

	@Override
	public synchronized void updateFace() {
		Bitmap bmp = BitmapFactory.decodeResource(resources, faceImages[faceIndex]);
		// The face width is set to lastWidth rather than scaled, so the face spans the view width,
		// while its height is still scaled by scale.
		faceBitmap = Bitmap.createScaledBitmap(bmp, lastWidth,
				(int) (bmp.getHeight() * scale), true);
		
		if (faceOverlayImages[faceIndex] != 0) {
			bmp = BitmapFactory.decodeResource(resources, faceOverlayImages[faceIndex]);
			faceOverlayBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
					(int) (bmp.getHeight() * scale), true);
		} else {
			faceOverlayBitmap = null;
		}
	}

	/**
	 * Uses the same action codes as nextPart but moves backward.
	 */
	@Override
	public void previousPart(int action) {
		if (action == 0) {
			prevFace();
		} else if (action == 1) {
			prevEye();
		} else if (action == 2) {
			prevMouth();
		}
	}

	@Override
	public synchronized void updateMouth() {
		Bitmap bmp = BitmapFactory.decodeResource(resources, mouthImages[mouthIndex]);
		mouthBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
				(int) (bmp.getHeight() * scale), true);
		
		if (mouthOverlayImages[mouthIndex] != 0) {
			bmp = BitmapFactory.decodeResource(resources, mouthOverlayImages[mouthIndex]);
			mouthOverlayBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
					(int) (bmp.getHeight() * scale), true);
		} else {
			mouthOverlayBitmap = null;
		}
	}

	@Override
	public synchronized void draw(Canvas canvas) {
		if(faceVisible)
			canvas.drawBitmap(faceBitmap, 0, 0, paint);
		
		// mouthY is computed even when the mouth is hidden, so the eye clamp below still applies.
		float mouthY = lastWidth * mouthYRatios[mouthIndex];
		if(mouthVisible)
			canvas.drawBitmap(mouthBitmap, 0, mouthY, paint);

		float eyeY = lastWidth * eyeYRatios[eyesIndex];
		if (eyesVisible) {
			// Example with lastWidth 1000, eye style 0 and mouth style 0: eyeY is 440, the eye
			// height is 220 and mouthY is 650. Since 440 + 220 = 660 exceeds 650, eyeY becomes 650
			// - 220 = 430.
			if (eyeY + eyeHeightRatios[eyesIndex] * lastWidth > mouthY)
				eyeY = mouthY - eyeHeightRatios[eyesIndex] * lastWidth; // dont allow eyes to go over mouth
			
			canvas.drawBitmap(eyesBitmap, 0, eyeY, paint);
		}
		
		// Overlays are painted after all three base layers, so each overlay sits above every part,
		// and the eye overlay reuses the clamped eyeY.
		if (faceVisible && faceOverlayBitmap != null) {
			canvas.drawBitmap(faceOverlayBitmap, 0, 0, paint);
		}

		if (eyesVisible && eyeOverlayBitmap != null) {
			canvas.drawBitmap(eyeOverlayBitmap, 0, eyeY, paint);
		}

		if (mouthVisible && mouthOverlayBitmap != null) {
			canvas.drawBitmap(mouthOverlayBitmap, 0, mouthY, paint);
		}
	}
}
