package com.galtanix.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtanix.commons.Res;
import com.galtanix.commons.examples.DateFilterExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/** The library's date filter controls, as the example screen joins them, and the preset ranges */
@RunWith(RobolectricTestRunner.class)
public class DateFilterTest {
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final Context context = RuntimeEnvironment.getApplication();

	private static LinearLayout openExample() {
		DateFilterExample example = Robolectric.buildActivity(DateFilterExample.class).setup().get();
		return (LinearLayout) ((ViewGroup) example.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void tap(View row) {
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void checkingTheFilterShowsAndSpansTheRangeAndUncheckingClearsIt() {
		DateFilter filter = (DateFilter) openExample().getChildAt(0);
		assertEquals("No date filter", text(filter, Res.ViewIds.date_filter_summary));
		assertEquals(-1, filter.getStartTime());
		tap(filter);
		DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
		Date today = DateUtils.today();
		assertEquals("From " + format.format(DateUtils.addDays(today, -29)) + " to " + format.format(today),
				text(filter, Res.ViewIds.date_filter_summary));
		assertEquals(DateUtils.addDays(today, -29).getTime(), filter.getStartTime());
		assertEquals(today.getTime() + DAY - 1, filter.getEndTime());
		tap(filter);
		assertEquals("No date filter", text(filter, Res.ViewIds.date_filter_summary));
		assertEquals(-1, filter.getEndTime());
	}

	@Test
	public void thePresetRowShowsItsLabelAndAPickedRangeIsStoredForTheFilter() {
		LinearLayout screen = openExample();
		DateFilter filter = (DateFilter) screen.getChildAt(0);
		View preset = screen.getChildAt(1);
		assertEquals("Last 30 days", text(preset, Res.ViewIds.date_filter_preset_range_summary));
		tap(filter);
		tap(preset);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Today", text(preset, Res.ViewIds.date_filter_preset_range_summary));
		assertEquals("On " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(DateUtils.today()),
				text(filter, Res.ViewIds.date_filter_summary));
	}

	@Test
	public void aPickedDateIsShownAndReported() {
		View start = openExample().getChildAt(2);
		assertEquals("Start date", text(start, Res.ViewIds.date_filter_date_name));
		tap(start);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2026, Calendar.MARCH, 15);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Date picked = DateUtils.createDate(2026, Calendar.MARCH, 15);
		assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(picked),
				text(start, Res.ViewIds.date_filter_date_summary));
		assertEquals(picked.getTime(),
				PreferenceManager.getDefaultSharedPreferences(context).getLong("date_filter_start_date", -1));
	}

	@Test
	public void eachPresetRangeStartsAndEndsOnItsDays() {
		Date today = DateUtils.today();
		Calendar month = Calendar.getInstance();
		month.setTime(today);
		month.set(Calendar.DAY_OF_MONTH, 1);
		Date thisMonth = month.getTime();
		month.add(Calendar.MONTH, -1);
		Date lastMonth = month.getTime();
		month.setTime(thisMonth);
		month.set(Calendar.MONTH, Calendar.JANUARY);
		Date[][] ranges = { { today, today }, { DateUtils.addDays(today, -1), DateUtils.addDays(today, -1) },
				{ DateUtils.addDays(today, -6), today }, { DateUtils.addDays(today, -29), today },
				{ DateUtils.addDays(today, -89), today }, { lastMonth, DateUtils.addDays(thisMonth, -1) },
				{ thisMonth, today }, { month.getTime(), today } };
		for (int range = 1; range <= 8; range++) {
			assertEquals("start " + range, ranges[range - 1][0], DateFilter.presetStartDate(context, range));
			assertEquals("end " + range, ranges[range - 1][1], DateFilter.presetEndDate(context, range));
		}
		assertEquals(null, DateFilter.presetStartDate(context, 9));

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferences.edit().putLong("date_filter_start_date", 1000 * DAY).putLong("date_filter_end_date", 1002 * DAY)
				.commit();
		assertEquals(new Date(1000 * DAY), DateFilter.presetStartDate(context, 0));
		assertEquals(new Date(1002 * DAY), DateFilter.presetEndDate(context, 0));
	}

	@Test
	public void aCustomRangeThatIsMissingOrReversedFallsBackToTheLast30Days() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		DateFilter filter = new DateFilter(context);
		preferences.edit().putInt("date_filter_preset_range", 0).commit();
		filter.setEnable(true);
		assertEquals(4, preferences.getInt("date_filter_preset_range", -1));
		assertEquals(DateUtils.addDays(DateUtils.today(), -29).getTime(), filter.getStartTime());

		preferences.edit().putInt("date_filter_preset_range", 0).putLong("date_filter_start_date", 1002 * DAY)
				.putLong("date_filter_end_date", 1000 * DAY).commit();
		filter.setEnable(true);
		assertEquals(4, preferences.getInt("date_filter_preset_range", -1));
		assertTrue(filter.getEndTime() > System.currentTimeMillis() - DAY);
	}
}
