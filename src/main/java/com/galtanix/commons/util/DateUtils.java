/*
 * Calendar-based date helpers in the default time zone and locale: adding fields, building dates,
 * reading fields and truncating to the start of a period. Each method works on a fresh Calendar,
 * so the dates passed in are not modified.
 */
package com.galtanix.commons.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static int getDayOfMonth(Date date) {
		return getField(date, Calendar.DAY_OF_MONTH);
	}

	/**
	 * The current day at 00:00:00.000 local time.
	 */
	public static Date today() {
		return truncateDate(new Date(), Calendar.DAY_OF_MONTH);
	}

	public static Date addDays(Date date, int day) {
		return addField(date, Calendar.DATE, day);
	}

	/**
	 * Calendar.add carries into larger fields and clamps the day: March 31 with -1 month gives the
	 * last day of February.
	 */
	public static Date addField(Date date, int field, int offset) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(field, offset);
		return cal.getTime();
	}

	public static Date createDate(int year, int month, int day) {
		return createDateTime(year, month, day, 0, 0, 0, 0);
	}

	public static Date createDateTime(int year, int month, int day, int hour,
			int minute, int second, int millisecond) {
		Calendar calendar = Calendar.getInstance();
		// Months are zero-based (0 is January). The millisecond is set separately because this
		// call keeps the millisecond of the current time.
		calendar.set(year, month, day, hour, minute, second);
		calendar.set(Calendar.MILLISECOND, millisecond);
		return new Date(calendar.getTimeInMillis());
	}

	public static Date addMonths(Date date, int offset) {
		return addField(date, Calendar.MONTH, offset);
	}

	public static int getMonth(Date date) {
		return getField(date, Calendar.MONTH);
	}

	public static int getYear(Date date) {
		return getField(date, Calendar.YEAR);
	}

	public static int getField(Date date, int field) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(field);
	}

	public static Date getActualMaxDate(Date date, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Keeps the time of day and the other fields; with Calendar.DATE, any day of a leap-year
		// February becomes February 29.
		calendar.set(field, calendar.getActualMaximum(field));
		return new Date(calendar.getTimeInMillis());
	}

	public static Date truncateDate(Date date, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Each case falls through to clear all smaller fields
		switch (field) {
		case Calendar.YEAR: {
			calendar.set(Calendar.MONTH, 0);
		}
		case Calendar.MONTH: {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		}
		case Calendar.DAY_OF_MONTH: {
			calendar.set(Calendar.HOUR_OF_DAY, 0);
		}
		case Calendar.HOUR_OF_DAY: {
			calendar.set(Calendar.MINUTE, 0);
		}
		case Calendar.MINUTE: {
			calendar.set(Calendar.SECOND, 0);
		}
		case Calendar.SECOND: {
			calendar.set(Calendar.MILLISECOND, 0);
			break;
		}
		// Steps back one day at a time to the most recent Sunday, which is the same day if it is
		// already Sunday, then clears the time to midnight.
		case Calendar.DAY_OF_WEEK: {
			while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
				calendar.add(Calendar.DAY_OF_MONTH, -1);
			}
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			break;
		}
		default: {
			// Any other field, for example Calendar.WEEK_OF_YEAR, is rejected.
			throw new IllegalArgumentException("Illegal field: " + field);
		}
		}
		return calendar.getTime();
	}

}
