package com.my.utils;

import java.util.Locale;

public class StringUtil {

	// Zero-padded "HH:mm", so that times compare correctly as strings.
	public static String getTimeInFormat(int hour, int minute) {
		return String.format(Locale.US, "%02d:%02d", hour, minute);
	}
}
