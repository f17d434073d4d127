/*
 * A row that holds the date filter's preset range number and shows its label from a string array.
 * The constructor loads the stored number from the default shared preferences, with 4 as the
 * default. setPresetRange keeps the number within 0 to 8, notifies the checked listener when it
 * changes, and refreshes the label once the summary view exists. The number is not written back to
 * preferences here.
 */
package com.galtanix.commons.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtanix.commons.Res.ArrayIds;
import com.galtanix.commons.Res.ViewIds;

public class DateFilterPresetRange extends LinearLayout {
	private int presetRange;
	private TextView summaryView;
	private boolean pressed;
	private boolean attached;
	private CompoundButton.OnCheckedChangeListener checkedListener;

	public DateFilterPresetRange(Context context) {
		this(context, null);
	}

	public DateFilterPresetRange(Context context, AttributeSet attrs) {
		super(context, attrs);
		// -1 matches no valid range, so the constructor's first setPresetRange always counts as a
		// change; no listener is set yet at that point.
		presetRange = -1;
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		setPresetRange(preferences.getInt("date_filter_preset_range", 4));
	}

	public int getPresetRange() {
		return presetRange;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (attached) {
			return;
		}
		attached = true;
		summaryView = (TextView) findViewById(ViewIds.date_filter_preset_range_summary);
		// Passes the same value again, so there is no notification; this only fills in the label.
		setPresetRange(presetRange);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (!attached) {
			return;
		}
		attached = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setPressed(true);
			pressed = true;
		}
		if (pressed) {
			super.onTouchEvent(event);
		}
		if (!isPressed()) {
			setPressed(false);
			pressed = false;
		}
		return pressed;
	}

	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		checkedListener = listener;
	}

	public void setPresetRange(int presetRange) {
		boolean change = presetRange != this.presetRange;
		if (change) {
			// Numbers out of range become 4: setPresetRange(12) stores 4.
			if (presetRange >= 0 && presetRange <= 8) {
				this.presetRange = presetRange;
			} else {
				this.presetRange = 4;
			}
			if (checkedListener != null) {
				// The listener gets a null button and true, since no check box is involved.
				checkedListener.onCheckedChanged(null, true);
			}
		}
		if (summaryView != null) {
			Resources resources = getResources();
			String[] summaryArray = resources
					.getStringArray(ArrayIds.date_filter_preset_range_keys);
			// The array is indexed by range number, so it needs at least nine entries.
			summaryView.setText(summaryArray[this.presetRange]);
		}
	}

}
