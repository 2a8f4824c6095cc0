/*
 * Turns a timestamp string in the pattern HistoryHolder writes into a relative label, such as
 * "Just now", "Today • 5 minutes ago", "Yesterday • " plus a clock time, or "2 weeks ago". It
 * falls back to "Unknown" when the text will not parse.
 */
package com.qualalia.allchat.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class UtilsTimeAgo {

    public String convertTimeToText(String dataDate) {
        String convTime;

        String prefix = "";
        String suffix = "ago";

        try {
            // Parsing uses the default locale, so month and weekday names must match the locale
            // that formatted the string.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy (MMMM) dd, EEEE / hh:mm:ss a", Locale.getDefault());
            SimpleDateFormat timeOnlyFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

            Date inputDate = dateFormat.parse(dataDate);

            if (inputDate == null) {
                return "Unknown";
            }

            Date currentDate = new Date();
            // Milliseconds from the input to now. The unit counts below are truncated, so 119 s
            // gives 1 minute.
            long timeDifference = currentDate.getTime() - inputDate.getTime();

            long seconds = TimeUnit.MILLISECONDS.toSeconds(timeDifference);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(timeDifference);
            long hours = TimeUnit.MILLISECONDS.toHours(timeDifference);
            long days = TimeUnit.MILLISECONDS.toDays(timeDifference);

            // Calendar instances for date comparison
            Calendar inputCalendar = Calendar.getInstance();
            inputCalendar.setTime(inputDate);

            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(currentDate);

            // Check if date is today
            boolean isToday = (currentCalendar.get(Calendar.YEAR) == inputCalendar.get(Calendar.YEAR) &&
                    currentCalendar.get(Calendar.DAY_OF_YEAR) == inputCalendar.get(Calendar.DAY_OF_YEAR));

            // Check if it's yesterday (also across a year boundary)
            Calendar yesterdayCalendar = (Calendar) currentCalendar.clone();
            // Stepping a cloned calendar back one day lets 1 January match 31 December of the
            // previous year; both checks compare calendar days, not 24-hour spans.
            yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);
            boolean isYesterday = (yesterdayCalendar.get(Calendar.YEAR) == inputCalendar.get(Calendar.YEAR) &&
                    yesterdayCalendar.get(Calendar.DAY_OF_YEAR) == inputCalendar.get(Calendar.DAY_OF_YEAR));

            if (isToday) {
                // Example: 45 s ago gives "Today • 45 seconds ago", and 130 minutes ago on the
                // same day gives "Today • 2 hours ago".
                if (seconds < 60) {
                    if (seconds < 20) {
                        prefix = "Just now";
                        suffix = "";
                    } else {
                        prefix = "Today \u2022 " + seconds + " seconds ";
                    }
                } else if (minutes < 60) {
                    prefix = "Today \u2022 " + minutes + " minutes ";
                } else {
                    prefix = "Today \u2022 " + hours + " hours ";
                }
            } else if (isYesterday) {
                // Yesterday - show time
                prefix = "Yesterday \u2022 " + timeOnlyFormat.format(inputDate);
                suffix = "";
            } else if (days < 7) {
                prefix = days + " day" + (days <= 1 ? " " : "s ");
            } else if (days < 30) {
                // Example: 20 days gives 2 weeks. Months count as 30 days and years as 360, so 359
                // days gives 11 months and 400 days gives 1 year.
                int weeks = (int) (days / 7);
                prefix = weeks + " week" + (weeks <= 1 ? " " : "s ");
            } else if (days < 360) {
                int months = (int) (days / 30);
                prefix = months + " month" + (months <= 1 ? " " : "s ");
            } else {
                int years = (int) (days / 360);
                prefix = years + " year" + (years <= 1 ? " " : "s ");
            }

            convTime = prefix + suffix;

        } catch (ParseException e) {
            e.printStackTrace();
            convTime = "Unknown";
            Log.e("ConvTimeE", e.getMessage());
        }
        return convTime;
    }
}
