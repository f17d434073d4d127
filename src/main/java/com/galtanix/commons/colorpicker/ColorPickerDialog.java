/*
 * Shows a dialog built in code in onCreate: a hue ring with a saturation/value bar inside it, a
 * row of ten recently chosen colors, and an OK button. The inner wheel view holds the current
 * color. Touches on the ring set the hue, touches on the bar set saturation and value, and every
 * redraw also paints the OK button in that color. Swatches load from default shared preferences
 * and set the wheel's color when tapped. OK writes the color to the front of that stored history,
 * passes it to the listener and dismisses the dialog.
 */
package com.galtanix.commons.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class ColorPickerDialog extends Dialog {
	private ColorSelectedListener listener;
	private CharSequence title;
	private int initialColor;
	private Button okButton;
	private LinearLayout buttonContainer;
	/**
	 * Ten colors loaded in onCreate; saveHistory reads this array, so it relies on onCreate having
	 * run, which is true for any OK click.
	 */
	private int[] historyColors;

	public interface ColorSelectedListener {
		public void onColorSelected(int color);
	}

	public ColorPickerDialog(Context context, final int titleId, ColorSelectedListener listener, final int initialColor) {
		this(context, context.getString(titleId), listener, initialColor);

	}

	/**
	 * Only stores the arguments; views are built later in onCreate. The listener is called on OK
	 * without a null check, so it must be non-null.
	 */
	public ColorPickerDialog(Context context, final CharSequence title, ColorSelectedListener listener,
			final int initialColor) {
		super(context);
		this.title = title;
		this.listener = listener;
		this.initialColor = initialColor;
	}

	// Stores the chosen color first, followed by the previous history without it
	private void saveHistory(int color) {
		try {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
			editor.putInt("color_picker_history" + 0, color);
			// k is the next slot to write, and skipping entries equal to color removes its older
			// copy. Example: history A,B,C,D and choosing C writes C,A,B,D. When color was already
			// present only slots 0 to 8 are written and slot 9 keeps its stored value; otherwise
			// the old entry 9 is dropped.
			int k = 1;
			for (int i = 0; i < 9; i++) {
				if (k == 10) {
					break;
				}
				if (historyColors[i] != color) {
					editor.putInt("color_picker_history" + k, historyColors[i]);
					k++;
				}
			}

			// commit writes synchronously. If an exception is thrown before this line nothing is
			// stored, and because the exception is swallowed the dialog still closes.
			editor.commit();
		} catch (Exception e) {

		}
	}

	/**
	 * Reads ten slots, color_picker_history0 to 9. A missing slot reads as black and any failure
	 * sets all ten to black, so the array always has length 10.
	 */
	private int[] loadHistory() {
		final int[] colors = new int[10];
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
			for (int i = 0; i < 10; i++) {
				colors[i] = preferences.getInt("color_picker_history" + i, Color.BLACK);
			}

		} catch (Exception e) {
			for (int i = 0; i < 10; i++) {
				colors[i] = Color.BLACK;
			}
		}
		return colors;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The wheel gets the leftover height through weight 1 with zero height; the swatch row and
		// button area wrap their content below it.
		final LinearLayout container = new LinearLayout(getContext());
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		final ColorWheel wheel = new ColorWheel(getContext());
		container.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout holder = new LinearLayout(getContext());
		// A gray row with one-pixel padding, plus one-pixel swatch margins, shows as thin borders
		// between the swatches.
		holder.setBackgroundColor(0xFF808080);
		holder.setOrientation(LinearLayout.HORIZONTAL);
		holder.setPadding(1, 1, 1, 1);
		LinearLayout.LayoutParams swatchLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		swatchLayoutParams.setMargins(1, 1, 1, 1);
		swatchLayoutParams.weight = 1;
		historyColors = loadHistory();
		for (int i = 0; i < 10; i++) {
			View swatch = new ColorSwatch(getContext(), i);
			swatch.setFocusable(false);
			swatch.setFocusableInTouchMode(false);
			swatch.setBackgroundColor(historyColors[i]);
			// The tag carries each swatch's color so the shared click logic can read it back as an
			// Integer.
			swatch.setTag(historyColors[i]);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					wheel.setColor((Integer) v.getTag());
				}
			});
			holder.addView(swatch, swatchLayoutParams);
		}
		okButton = new Button(getContext());
		okButton.setFocusable(false);
		okButton.setFocusableInTouchMode(false);
		okButton.setText(android.R.string.ok);
		buttonContainer = new LinearLayout(getContext());
		buttonContainer.setPadding(2, 2, 2, 2);
		buttonContainer.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams holderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		holderParams.setMargins(10, 10, 10, 0);

		container.addView(holder, holderParams);
		holderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		holderParams.setMargins(10, 10, 10, 10);
		container.addView(buttonContainer, holderParams);
		setContentView(container);
		setTitle(title);
		// Reads the wheel's selection when clicked, not the initial color.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveHistory(wheel.selectedColor);
				listener.onColorSelected(wheel.selectedColor);
				dismiss();
			}
		});
	}

	/**
	 * Equal-weight buttons. The first swatch is made square, and its height is stored in a static
	 * field that later swatches reuse, so the whole row shares one height.
	 */
	private static class ColorSwatch extends Button {
		private final int index;
		// Height measured by the first swatch, reused by the others
		private static int sharedHeight = -1;

		public ColorSwatch(Context context, final int index) {
			super(context);
			this.index = index;
		}

		@Override
		protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			final int width = MeasureSpec.getSize(widthMeasureSpec);
			if (index == 0) {
				setMeasuredDimension(width, width);
				sharedHeight = width;
			} else {
				if (sharedHeight != -1) {
					setMeasuredDimension(width, sharedHeight);
				} else {
					setMeasuredDimension(width, width);
				}
			}
		}

	}

	/**
	 * As an inner view it reads the dialog's initialColor when built and sets colors on okButton
	 * and buttonContainer in onDraw, so those must exist before the first draw, which onCreate
	 * ensures. onMeasure sets the geometry fields, and all drawing uses the view's center as
	 * origin.
	 */
	private class ColorWheel extends View {
		private final RectF ringBounds = new RectF();
		private final Paint markerPaint;
		private final Paint barPaint;
		private final Paint wheelPaint;
		private int selectedColor;
		private float selectedHue;
		private int wheelRadius;
		private float barStart;
		private float barLength;
		private float barHalfWidth;
		private float strokeWidth;
		private int center;

		/**
		 * Hue stops shared by the ring's sweep gradient and colorForHue, so drawing and touch map
		 * angle to color the same way. Red repeats at the end to close the ring.
		 */
		private final int[] hueColors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00,
				0xFFFFFF00, 0xFFFF0000 };

		private ColorWheel(Context context) {
			super(context);
			selectedColor = initialColor;
			selectedHue = ColorUtils.getHue(initialColor);
			markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			markerPaint.setStrokeWidth(2);
			markerPaint.setStyle(Paint.Style.STROKE);

			barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			barPaint.setStrokeWidth(2);
			barPaint.setStyle(Paint.Style.FILL);
			wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			wheelPaint.setShader(new SweepGradient(0, 0, hueColors, null));
			wheelPaint.setStyle(Paint.Style.STROKE);
		}

		/**
		 * Takes hue as a fraction of a turn from 0 to 1 and blends linearly between the two
		 * nearest stops. Example: 0.25 gives p 1.5, so halfway between stops 1 and 2; red is
		 * round(-127.5)+255 = 128, giving 0xFF8000FF.
		 */
		private int colorForHue(float hue) {
			if (hue <= 0.0f) {
				return hueColors[0];
			} else if (hue >= 1.0f) {
				return hueColors[hueColors.length - 1];
			} else {
				float p = hue * (hueColors.length - 1);
				int i = (int) p;
				p -= i;

				int c0 = hueColors[i];
				int c1 = hueColors[i + 1];
				int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
				int r = interpolate(Color.red(c0), Color.red(c1), p);
				int g = interpolate(Color.green(c0), Color.green(c1), p);
				int b = interpolate(Color.blue(c0), Color.blue(c1), p);

				return Color.argb(a, r, g, b);
			}
		}

		private int interpolate(int start, int end, float p) {
			return Math.round((end - start) * p) + start;
		}

		/**
		 * Saturation comes from distance along the bar measured from barStart, and value from
		 * depth below that column's top; halfHeight equals drawBar's for the same column. Example
		 * with wheelRadius 100 and barLength 120: a touch at the top of the left edge gives x 0
		 * and y 0, so saturation 0 and value 1, which is white. hsvToColor clamps anything out of
		 * range.
		 */
		private int colorAt(final MotionEvent event) {
			float x = event.getX() - center + barHalfWidth;
			final float halfHeight = barHalfWidth * (barLength - x) / barLength;
			float y = event.getY() - center + halfHeight;
			float v = (wheelRadius - y) / (wheelRadius);

			return ColorUtils.hsvToColor(selectedHue, x / barLength, v);
		}

		/**
		 * Keeps hue in degrees, as getHue returns it, which is the unit drawBar and colorAt pass
		 * to hsvToColor.
		 */
		private void setColor(int color) {
			selectedHue = ColorUtils.getHue(color);
			selectedColor = color;
			invalidate();
		}

		/**
		 * Draws one vertical line per pixel column, each with its own gradient. Columns shrink to
		 * the right, forming a triangle whose left column spans wheelRadius. Column i has
		 * saturation i/barLength and runs from value 1 at the top to i/barLength at the bottom.
		 */
		private void drawBar(final Canvas canvas) {
			for (int i = 0; i < barLength; i++) {
				int[] colors = new int[] { ColorUtils.hsvToColor(selectedHue, i / barLength, 1),
						ColorUtils.hsvToColor(selectedHue, i / barLength, i / barLength) };
				final float halfHeight = (barLength - i) / barLength * wheelRadius / 2f;
				barPaint.setShader(new LinearGradient(0, -halfHeight, 0, halfHeight, colors, null, Shader.TileMode.CLAMP));
				canvas.drawLine(barStart + i, -halfHeight, barStart + i, halfHeight, barPaint);
			}
		}

		/**
		 * Places the marker from the selected color's saturation and value, using the same taper
		 * as colorAt, and draws it in the contrast color passed in.
		 */
		private void drawMarker(final Canvas canvas, int color) {
			float[] hsv = ColorUtils.colorToHsv(selectedColor, new float[3]);
			float x = barStart + hsv[1] * barLength - 2;
			final float top = -(barHalfWidth * (barLength - (hsv[1] * barLength)) / barLength);
			float y = top + (wheelRadius * (1 - hsv[2]));
			markerPaint.setColor(color);
			canvas.drawCircle(x, y, 4, markerPaint);
		}

		/**
		 * The same triangle as drawBar: x, measured from the bar's left edge, must lie within its
		 * length, and y within that column's half height.
		 */
		private boolean isOnBar(final MotionEvent event) {
			float x = event.getX() - center + barHalfWidth;
			float y = event.getY() - center;

			if (x >= 0 && x <= barLength) {
				final float halfHeight = (barLength - x) / barLength * wheelRadius / 2f;
				if (y >= -halfHeight && y <= halfHeight) {
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The inverted color keeps the marker and button text visible against the selected
			// color; after translating, ringBounds and the bar coordinates are centered on the
			// origin.
			final int invertedColor = ColorUtils.invertColor(selectedColor);
			canvas.translate(center, center);
			canvas.drawOval(ringBounds, wheelPaint);
			drawBar(canvas);
			drawMarker(canvas, invertedColor);
			// Restyling the button on every redraw makes it preview the current choice.
			okButton.setBackgroundColor(selectedColor);
			buttonContainer.setBackgroundColor(invertedColor);
			okButton.setTextColor(invertedColor);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Forces a square with the smaller side. Example: 400 by 600 gives center 200, width
			// 380 after int narrowing, radius 190, barLength 228, barStart -95, stroke 47.5 and
			// ring radius 166.25. The stroke is centered on the ring, so its outer edge lands at
			// radius 190.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			if (width >= height) {
				width = height;
			}
			setMeasuredDimension(width, width);
			center = width / 2;
			width *= 0.95f;
			wheelRadius = width / 2;
			barLength = wheelRadius + wheelRadius / 5f;
			barStart = -wheelRadius / 2f;
			barHalfWidth = wheelRadius / 2f;
			strokeWidth = width / 8f;
			wheelPaint.setStrokeWidth(strokeWidth);
			float ringRadius = wheelRadius - strokeWidth * 0.5f;
			ringBounds.set(-ringRadius, -ringRadius, ringRadius, ringRadius);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Coordinates are taken relative to the center. The ring band runs from wheelRadius
			// minus strokeWidth out to wheelRadius, matching the drawn stroke, and only points
			// inside that band are tested against the bar.
			float x = event.getX() - center;
			float y = event.getY() - center;
			final float distance = (float) Math.sqrt(x * x + y * y);
			boolean isOnWheel = false;
			boolean isOnBar = false;
			if (distance <= wheelRadius) {
				if (distance > wheelRadius - strokeWidth) {
					isOnWheel = true;
				} else {
					if (isOnBar(event)) {
						isOnBar = true;
					}
				}
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_DOWN:

				if (isOnWheel) {
					// atan2 returns -pi to pi. Dividing by 2 pi and adding 1 to negative results
					// gives a 0 to 1 fraction, measured clockwise on screen from the right, the
					// same direction the sweep gradient uses.
					float angle = (float) Math.atan2(y, x) / (2f * (float) Math.PI);
					selectedColor = colorForHue(angle < 0f ? angle + 1f : angle);
					selectedHue = ColorUtils.getHue(selectedColor);
					invalidate();
				} else if (isOnBar) {
					selectedColor = colorAt(event);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			}

			// Returning true keeps move events coming for the whole gesture, even ones that start
			// outside the wheel.
			return true;
		}
	}
}
