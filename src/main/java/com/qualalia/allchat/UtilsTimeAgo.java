/*
 * Parses a timestamp written in one fixed pattern and turns the time elapsed until now into a
 * relative label such as minutes, weeks or years ago.
 */
package com.qualalia.allchat;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

// Converts a formatted date string into relative text (days, hours, minutes or seconds ago)

public class UtilsTimeAgo {

	public String convertTimeToText(String date) {

		// The input must match this pattern exactly, including the bracketed month name and the
		// AM/PM marker; month and day names follow the default locale.
		SimpleDateFormat timeFormat = new SimpleDateFormat(
				"yyyy (MMMM) dd, EEEE / hh:mm:ss a");

		String convTime = null;

		try {
			Date pastTime = timeFormat.parse(date);

			Date dateNow = new Date();

			long dateDiff = dateNow.getTime() - pastTime.getTime();

			// Each unit truncates, so 90,000 ms gives 90 seconds and 1 minute, which lands in the
			// minutes branch. A future date gives a negative difference and shows "Just Now".
			long second = TimeUnit.MILLISECONDS.toSeconds(dateDiff);
			long minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
			long hour = TimeUnit.MILLISECONDS.toHours(dateDiff);
			long day = TimeUnit.MILLISECONDS.toDays(dateDiff);

			if (second < 60) {
				if (second < 20) {
					convTime = "Just Now";
				} else {
					convTime = second + " Seconds Ago";
				}
			} else if (minute < 60) {
				convTime = minute + " Minutes Ago";
			} else if (hour < 24) {
				convTime = hour + " Hours Ago";
			} else if (day < 7) {
				convTime = day + " Days Ago";
			} else if (day >= 7 && day < 30) {
				// For example, 14 days gives "2 Weeks Ago", while 10 days is replaced below by "10
				// Days Ago".
				convTime = (day / 7) + (day / 7 > 1 ? " Weeks " : " Week ")
						+ "Ago";
				// Partial weeks are shown as a day count
				if ((day % 7) != 0) {
					convTime = day + " Days Ago";
				}
			} else if (day >= 30 && day < 360) {
				// Months count as 30 days and years as 360, so 400 days gives "1 Year Ago".
				convTime = (day / 30) + (day / 30 > 1 ? " Months " : " Month ")
						+ "Ago";
			} else if (day >= 360) {
				convTime = (day / 360) + (day / 360 > 1 ? " Years " : " Year ")
						+ "Ago";
			}

		} catch (ParseException e) {
			e.printStackTrace();
			Log.e("ConvTimeE", e.getMessage());
		}

		// Null if the string did not parse.
		return convTime;
	}

}
