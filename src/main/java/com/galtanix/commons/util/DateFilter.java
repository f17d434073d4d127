/*
 * A checkable row that turns a date filter on or off and shows the active range. When enabled, the
 * range comes from a preset number stored in the default shared preferences; the static preset
 * methods resolve it to start and end dates, with 0 meaning custom dates also stored there.
 * Touches and key presses on the row are forwarded to the inner check box. Checking the box only
 * calls the click listener, leaving the caller to enable the filter, while unchecking clears the
 * dates here and notifies the checked listener. getStartTime and getEndTime give the range in
 * milliseconds, or -1 when the filter is off.
 */
package com.galtanix.commons.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtanix.commons.Res.StringIds;
import com.galtanix.commons.Res.ViewIds;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFilter extends LinearLayout {
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private OnClickListener clickListener;
	private boolean enabled;
	private Date startDate, endDate;
	private TextView summaryView;
	private CheckBox checkBox;
	private int iconId;
	private boolean pressed;
	private boolean attached;

	/**
	 * Range 0 reads a stored custom end date, and every range that ends today shares one case; a
	 * number outside 0 to 8 gives null.
	 */
	public static Date presetEndDate(Context context, int range) {
		Date endDate = null;
		switch (range) {
		case 0:
			try {
				long time = PreferenceManager.getDefaultSharedPreferences(
						context).getLong("date_filter_end_date", -1);
				if (time != -1) {
					endDate = new Date(time);
				}
			} catch (Exception e) {
			}
			break;
		case 1:
		case 3:
		case 4:
		case 5:
		case 7:
		case 8: {
			// Today
			endDate = DateUtils.today();
			break;
		}
		case 2: {
			// Yesterday
			endDate = DateUtils.addDays(DateUtils.today(), -1);
			break;
		}
		case 6: {
			// Last Month
			Date lastMonth = DateUtils.addMonths(DateUtils.today(), -1);
			// The last day of the previous month at midnight: from any day of March this gives
			// February 28 or 29.
			endDate = DateUtils.getActualMaxDate(lastMonth, Calendar.DATE);
			break;
		}
		}
		return endDate;
	}

	/**
	 * Dates are built from today at midnight; a missing stored date for range 0, or an unknown
	 * range, returns null.
	 */
	public static Date presetStartDate(Context context, int range) {
		Date startDate = null;
		switch (range) {
		case 0:
			try {
				long time = PreferenceManager.getDefaultSharedPreferences(
						context).getLong("date_filter_start_date", -1);
				if (time != -1) {
					startDate = new Date(time);
				}
			} catch (Exception e) {
			}
			break;
		case 1: {
			// Today
			startDate = DateUtils.today();
			break;
		}
		case 2: {
			// Yesterday
			startDate = DateUtils.addDays(DateUtils.today(), -1);
			break;
		}
		case 3: {
			// Last 7 days
			startDate = DateUtils.addDays(DateUtils.today(), 1 - 7);
			break;
		}
		case 4: {
			// Last 30 days
			startDate = DateUtils.addDays(DateUtils.today(), 1 - 30);
			break;
		}
		case 5: {
			// Last 90 days
			startDate = DateUtils.addDays(DateUtils.today(), 1 - 90);
			break;
		}
		case 6: {
			// Last Month
			Date lastMonth = DateUtils.addMonths(DateUtils.today(), -1);
			startDate = DateUtils.truncateDate(lastMonth, Calendar.MONTH);
			break;
		}
		case 7: {
			// This Month
			startDate = DateUtils.truncateDate(DateUtils.today(),
					Calendar.MONTH);
			break;
		}
		case 8: {
			// This Year
			startDate = DateUtils.truncateDate(DateUtils.today(),
					Calendar.YEAR);
			break;
		}
		}
		return startDate;
	}

	public DateFilter(Context context) {
		this(context, null);
	}

	public DateFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		// This runs before the view is attached, so only the dates load here; the check box and
		// the summary are updated in onAttachedToWindow.
		setEnable(preferences.getBoolean("date_filter_enable", false));

	}

	/**
	 * The stored range defaults to 4 (last 30 days). If the preset gives no dates, or a start
	 * after its end, as range 0 does with no stored custom dates, the stored range is reset to 4
	 * and loaded again.
	 */
	private void loadPresetDates() {
		Context context = getContext();
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		int range = preferences.getInt("date_filter_preset_range", 4);
		startDate = presetStartDate(context, range);
		endDate = presetEndDate(context, range);
		if (startDate == null || endDate == null || startDate.after(endDate)) {
			// Fall back to the default range and load again
			int defaultRange = 4;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("date_filter_preset_range", defaultRange);
			editor.commit();
			loadPresetDates();
		}
	}

	public long getEndTime() {
		// Preset end dates fall at midnight, so adding one day minus 1 ms covers the whole end
		// day: 00:00:00.000 becomes 23:59:59.999 of the same day.
		return endDate == null ? -1 : endDate.getTime()
				+ (24 * 60 * 60 * 1000) - 1;
	}

	public long getStartTime() {
		return startDate == null ? -1 : startDate.getTime();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The guard makes the view lookups and the listener setup happen once per attach.
		if (attached) {
			return;
		}
		attached = true;
		if (iconId != 0) {
			ImageView iconView = (ImageView) findViewById(ViewIds.date_filter_icon);
			iconView.setImageResource(iconId);
		}
		summaryView = (TextView) findViewById(ViewIds.date_filter_summary);
		checkBox = (CheckBox) findViewById(ViewIds.date_filter_checkbox);
		// performClick toggles the box before this runs, so isChecked holds the new state;
		// checking leaves enabled unchanged and only calls clickListener.
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					if (clickListener != null) {
						clickListener.onClick(v);
					}
				} else {
					setEnable(false);
					if (checkedListener != null) {
						checkedListener.onCheckedChanged(checkBox, false);
					}
				}
			}
		});
		// The box ignores direct touches; the row's onTouchEvent and onKeyUp click it instead, so
		// the whole row acts as one control.
		checkBox.setClickable(false);
		// Reapplies the state now that the check box and the summary exist.
		setEnable(enabled);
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
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER: {
			// D-pad center and Enter both click the check box, the same as a tap on the row.
			checkBox.performClick();
			return true;
		}
		case KeyEvent.KEYCODE_ENTER: {
			checkBox.performClick();
			return true;
		}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The local flag is set on ACTION_DOWN and then follows the view's own press state as the
		// base class updates it; once the press ends, later events are not consumed and a release
		// does not click.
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
		checkBox.setPressed(pressed);
		// A release while still pressed clicks the check box.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (pressed) {
				checkBox.performClick();
			}
		}
		return pressed;
	}

	/**
	 * Enabling always reloads the dates from preferences, so a changed preset or changed custom
	 * dates take effect; disabling nulls both, so both getters return -1.
	 */
	public void setEnable(boolean enable) {
		this.enabled = enable;
		if (checkBox != null) {
			checkBox.setChecked(this.enabled);
		}
		if (enabled) {
			loadPresetDates();
		} else {
			startDate = null;
			endDate = null;
		}
		if (summaryView != null) {
			if (enabled) {
				DateFormat dateFormat = DateFormat
						.getDateInstance(DateFormat.MEDIUM);
				String startText = dateFormat.format(startDate);
				String endText = dateFormat.format(endDate);
				// A one-day range, for example preset 1 (today), shows the single-date text.
				if (startDate.equals(endDate)) {
					summaryView
							.setText(getContext().getString(
									StringIds.filter_date_yes1, startText));
				} else {
					summaryView.setText(getContext().getString(
							StringIds.filter_date_yes2, startText,
							endText));
				}
			} else {
				summaryView.setText(getContext().getString(
						StringIds.filter_date_no));
			}
		}
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		checkedListener = listener;
	}

	/**
	 * Stores the listener rather than registering it: the row itself has no click handler, and
	 * this listener runs only when the check box becomes checked.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

}
