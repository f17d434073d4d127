package com.galtanix.commons.examples;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.galtanix.babydiy.R;
import com.galtanix.commons.Res;
import com.galtanix.commons.util.DateFilter;
import com.galtanix.commons.util.DateFilterDate;
import com.galtanix.commons.util.DateFilterPresetRange;
import com.galtanix.commons.util.DateUtils;

import java.util.Date;

/**
 * Example of the library's date filter controls, which the app itself does not use: the filter,
 * its preset range and the custom start and end dates on one screen. It plays their caller: it
 * enables the filter when its box is checked, and stores the preset and the custom dates where
 * DateFilter reads them. The README shows how to start it.
 */
public class DateFilterExample extends Activity {
	private SharedPreferences preferences;
	private DateFilter filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		filter = (DateFilter) getLayoutInflater().inflate(R.layout.date_filter, layout, false);
		// Checking the box only calls this: enabling is the caller's part
		filter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				enableFilter(true);
			}
		});
		// Unchecking has already disabled the filter; it is remembered
		filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				enableFilter(checked);
			}
		});
		layout.addView(filter);

		final DateFilterPresetRange presetRange = (DateFilterPresetRange) getLayoutInflater().inflate(
				R.layout.date_filter_preset_range, layout, false);
		presetRange.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				new AlertDialog.Builder(DateFilterExample.this).setItems(Res.ArrayIds.date_filter_preset_range_keys,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int range) {
								presetRange.setPresetRange(range);
							}
						}).show();
			}
		});
		// The row keeps the number only: it is stored here, where the filter reads it
		presetRange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				preferences.edit().putInt("date_filter_preset_range", presetRange.getPresetRange()).commit();
				reloadFilter();
			}
		});
		layout.addView(presetRange);

		layout.addView(dateRow(Res.StringIds.start_date, "date_filter_start_date"));
		layout.addView(dateRow(Res.StringIds.end_date, "date_filter_end_date"));
		setContentView(layout);
	}

	/** A custom date of the filter, stored under key; today until one is picked */
	private DateFilterDate dateRow(int nameId, final String key) {
		DateFilterDate row = (DateFilterDate) getLayoutInflater().inflate(R.layout.date_filter_date, null);
		row.setNameId(nameId);
		row.setDate(new Date(preferences.getLong(key, DateUtils.today().getTime())));
		row.setOnDateChangedListener(new DateFilterDate.OnDateChangedListener() {
			public void onDateChanged(Date value) {
				preferences.edit().putLong(key, value.getTime()).commit();
				reloadFilter();
			}
		});
		return row;
	}

	private void enableFilter(boolean enable) {
		preferences.edit().putBoolean("date_filter_enable", enable).commit();
		filter.setEnable(enable);
	}

	/** An enabled filter reads its range again */
	private void reloadFilter() {
		if (preferences.getBoolean("date_filter_enable", false)) {
			filter.setEnable(true);
		}
	}
}
