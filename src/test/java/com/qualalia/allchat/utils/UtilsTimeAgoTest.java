/*
 * Checks the wording of two relative-time converters and HistoryHolder.toString. noon() saves the
 * default zone and replaces it with one where local time is about noon, and restore() puts it
 * back. ago builds timestamp text a fixed span before that single captured instant, and each
 * assertion pins the label for one span. The newer utils converter answers "Unknown" to text it
 * cannot read, while the older one in the parent package answers null.
 */
package com.qualalia.allchat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualalia.allchat.HistoryHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** J21: the relative times of history rows, the delete sheet and HistoryHolder.toString. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTimeAgoTest {
    /**
     * Spans in milliseconds. They are longs because products such as 800 * D = 69,120,000,000 do
     * not fit in an int.
     */
    private static final long S = 1000, M = 60 * S, H = 60 * M, D = 24 * H;
    private TimeZone zone;
    /**
     * Captured once in noon(), before the zone changes, so every span is measured from the same
     * instant. The converters read the clock a little later and see slightly more time elapsed.
     */
    private long now;

    /** A zone where it is about noon now, so "today" and "yesterday" hold whatever the hour is. */
    @Before
    public void noon() {
        // TimeZone.setDefault is JVM-wide, so the old zone is kept here for restore() to put back.
        // Otherwise later tests would run in the made-up zone.
        zone = TimeZone.getDefault();
        now = new Date().getTime();
        // The offset is 12h minus the UTC time of day, so local time is noon. For example, at
        // 15:00 UTC, now % D is 15h and the offset is -3h. It always lies between -12h and +12h,
        // about 43,200,000 ms, which fits the int the constructor takes. Noon keeps 3h30 ago on
        // today and 26h ago on yesterday.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * H - now % D), "noon"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    /** The text HistoryHolder stores for a moment this long ago. */
    private String ago(long millis) {
        // The text is formatted in the default zone set by noon(), with a 12-hour clock and an
        // AM/PM marker.
        return new SimpleDateFormat("yyyy (MMMM) dd, EEEE / hh:mm:ss a").format(new Date(now - millis));
    }

    @Test
    public void relativeTimeNamesTodayYesterdayAndOlder() {
        UtilsTimeAgo time = new UtilsTimeAgo();
        assertEquals("Just now", time.convertTimeToText(ago(5 * S)));
        // A second can pass between building the text and converting it, so both 30 and 31 are
        // accepted.
        assertTrue(time.convertTimeToText(ago(30 * S)).matches("Today • 3[01] seconds ago"));
        // The extra 30 s still gives "5 minutes", so the count is truncated, not rounded; 3h30
        // gives "3 hours" the same way.
        assertEquals("Today • 5 minutes ago", time.convertTimeToText(ago(5 * M + 30 * S)));
        assertEquals("Today • 3 hours ago", time.convertTimeToText(ago(3 * H + 30 * M)));
        // The expected time of day is the same instant, formatted as hh:mm a.
        assertEquals("Yesterday • " + new SimpleDateFormat("hh:mm a").format(new Date(now - 26 * H)), time.convertTimeToText(ago(26 * H)));
        assertEquals("1 day ago", time.convertTimeToText(ago(40 * H)));
        assertEquals("3 days ago", time.convertTimeToText(ago(3 * D + H)));
        assertEquals("2 weeks ago", time.convertTimeToText(ago(15 * D)));
        assertEquals("2 months ago", time.convertTimeToText(ago(65 * D)));
        assertEquals("1 year ago", time.convertTimeToText(ago(400 * D)));
        assertEquals("Unknown", time.convertTimeToText("yesterday"));

        // A holder created now shows "Just now" on its first line, then the number and app lines,
        // then the separator.
        assertEquals("📅 Just now\n📞 98\n📱 Viber\n_____________________", new HistoryHolder("98", "Viber", "").toString());
    }

    @Test
    public void olderUtilsTimeAgoKeepsItsOwnWording() {
        // The fully qualified name is needed because this class shares its simple name with the
        // imported utils one.
        com.qualalia.allchat.UtilsTimeAgo time = new com.qualalia.allchat.UtilsTimeAgo();
        assertEquals("Just Now", time.convertTimeToText(ago(5 * S)));
        assertTrue(time.convertTimeToText(ago(30 * S)).matches("3[01] Seconds Ago"));
        assertEquals("5 Minutes Ago", time.convertTimeToText(ago(5 * M + 30 * S)));
        assertEquals("3 Hours Ago", time.convertTimeToText(ago(3 * H + 30 * M)));
        assertEquals("3 Days Ago", time.convertTimeToText(ago(3 * D + H)));
        // In the older class, 10 days still reads in days (see the next line), while 14 days
        // already reads as 2 weeks.
        assertEquals("2 Weeks Ago", time.convertTimeToText(ago(14 * D + H)));
        assertEquals("10 Days Ago", time.convertTimeToText(ago(10 * D + H)));
        assertEquals("1 Month Ago", time.convertTimeToText(ago(35 * D)));
        assertEquals("2 Years Ago", time.convertTimeToText(ago(800 * D)));
        assertNull(time.convertTimeToText("yesterday"));
    }
}
