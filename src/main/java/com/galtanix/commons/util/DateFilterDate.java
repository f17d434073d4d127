/*
 * A clickable row that shows one date in full format and lets the user pick another. The row is
 * its own click listener, so a tap opens a date picker set to the current date. A chosen date
 * differs from the current one is stored at local midnight, displayed, and reported to the
 * date-changed listener. The name and the date may be set before attachment; onAttachedToWindow
 * applies them once the child views exist.
 */
package com.galtanix.commons.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtanix.commons.Res.ViewIds;

import java.text.DateFormat;
import java.util.Date;

public class DateFilterDate extends LinearLayout implements View.OnClickListener {
	private Date date;
	private int nameId;
	private OnDateChangedListener dateChangedListener;
	private TextView summaryView;
	private boolean pressed;
	private boolean attached;

	public DateFilterDate(Context context) {
		this(context, null);
	}

	public DateFilterDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Because the row registers itself, clicks delivered through onTouchEvent's call to the
		// base class reach onClick.
		setOnClickListener(this);
	}

	public Date getDate() {
		return date;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (attached) {
			return;
		}
		attached = true;
		// A nameId of 0 leaves the layout's own name text in place.
		if (nameId != 0) {
			TextView nameView = (TextView) findViewById(ViewIds.date_filter_date_name);
			nameView.setText(nameId);
		}
		summaryView = (TextView) findViewById(ViewIds.date_filter_date_summary);
		setDate(date);
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(getContext(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The picker and createDate both use zero-based months, as Calendar does,
						// so the values pass straight through.
						Date picked = DateUtils.createDate(year, monthOfYear,
								dayOfMonth);
						// Confirming the same day again does nothing and notifies no one.
						if (!picked.equals(date)) {
							setDate(picked);
							dateChangedListener.onDateChanged(picked);
						}
					}
				}, DateUtils.getYear(date), DateUtils.getMonth(date),
				DateUtils.getDayOfMonth(date)).show();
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

	public void setDate(Date date) {
		this.date = date;
		// A null date keeps the previous summary text.
		if (this.date != null) {
			if (summaryView != null) {
				summaryView.setText(DateFormat.getDateInstance(
						DateFormat.FULL).format(this.date));
			}
		}
	}

	public void setNameId(int nameId) {
		this.nameId = nameId;
	}

	public void setOnDateChangedListener(OnDateChangedListener dateChangedListener) {
		this.dateChangedListener = dateChangedListener;
	}

	public static interface OnDateChangedListener {
		public void onDateChanged(Date value);
	}

}
