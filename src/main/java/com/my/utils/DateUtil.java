package com.my.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

public class DateUtil {

	private static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

	// Indexed by Calendar.DAY_OF_WEEK - 1 (SUNDAY is 1, SATURDAY is 7).
	private static final String[] DAYS = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };

	// Parses a "yyyy-MM-dd" date into a calendar at midnight of that day.
	public static Calendar convertStringDateToCalendar(String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
		return calendar;
	}

	// Whole calendar days from one date to the other, whatever the time of day of each.
	public static long daysBetween(Calendar startDate, Calendar endDate) {
		return dayNumber(endDate) - dayNumber(startDate);
	}

	private static long dayNumber(Calendar calendar) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		return utc.getTimeInMillis() / DAY_IN_MILLIS;
	}

	// "HH:mm" gives HH
	public static int getHourFromString(String time) {
		return Integer.parseInt(time.split(":")[0]);
	}

	// "HH:mm" gives mm
	public static int getMinuteFromString(String time) {
		return Integer.parseInt(time.split(":")[1]);
	}

	// "MON" gives Calendar.MONDAY; an unknown day gives 0, which matches no day.
	public static int getDayInt(String day) {
		return Arrays.asList(DAYS).indexOf(day) + 1;
	}
}
