/*
 * Turns service date texts into display texts and stamps the current time for notes and chat. The
 * public methods read a text through the shared parse helper, which tries a list of patterns in
 * order with a strict US-locale parser, then format the result with a pattern in the device
 * locale. A text that no pattern reads comes back unchanged.
 */
package com.talsavia.jtsmith.util;

import android.text.TextUtils;

import com.talsavia.jtsmith.chat.vendor.ChatRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts shown by the app. Displayed texts use the device's default locale; service dates are
 * parsed with fixed numeric patterns.
 */
public final class DateUtil {

    /**
     * The schedule headers. ScheduleFragment parses them back with this same pattern to sort
     * them, so the two must stay equal.
     */
    private static final String DATE_WITH_MONTH_NAME = "EEEE, MMM dd, yyyy";
    private static final String NOTE_DATE = "MMM dd, yyyy";
    /**
     * hh with a gives a 12-hour clock, e.g. 14:05 shows as 02:05 PM.
     */
    private static final String TIME = "hh:mm a";

    /**
     * Service dates, tried in this order. parse(String) needs only a matching beginning, so
     * "yyyy-MM-dd" also reads "2021-05-03T09:00:00".
     */
    private static final String[] SERVICE_DATES = {"yyyy-MM-dd", "MM/dd/yyyy"};
    /**
     * Both forms leave a trailing Z as unparsed rest, so the UTC case is chosen by getMessageTime,
     * not by these patterns.
     */
    private static final String[] SERVICE_DATE_TIMES = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};

    private DateUtil() {
    }

    /**
     * "2021-05-03" (or "2021-05-03T09:00:00", or "05/03/2021") becomes "Monday, May 03, 2021". A
     * text in none of these forms is returned unchanged.
     */
    public static String getDateWithMonthName(String date) {
        Date parsed = parse(date, SERVICE_DATES, null);
        if (parsed == null) {
            return date;
        }
        // A new formatter is made on each call because SimpleDateFormat is not safe to share
        // between threads.
        return new SimpleDateFormat(DATE_WITH_MONTH_NAME, Locale.getDefault()).format(parsed);
    }

    /**
     * Now as a note stores it: date and time joined by '#', e.g. "May 03, 2021#02:05 PM".
     * NotesListAdapter splits the two at the '#'.
     */
    public static String getTime() {
        Date now = new Date();
        // Both parts format the same Date, so the date and the time can never straddle midnight.
        return new SimpleDateFormat(NOTE_DATE, Locale.getDefault()).format(now) + "#"
                + new SimpleDateFormat(TIME, Locale.getDefault()).format(now);
    }

    /**
     * Now as a chat bubble shows it, e.g. "02:05 PM".
     */
    public static String getMessageTime() {
        return new SimpleDateFormat(TIME, Locale.getDefault()).format(new Date());
    }

    /**
     * The record's createdDate as a chat bubble shows it, e.g. "02:05 PM". A trailing "Z" marks
     * UTC; otherwise the time is taken as local. Returns null when the record has no date (the
     * bubble then shows the current time) and the text unchanged when it cannot be parsed.
     */
    public static String getMessageTime(ChatRecord chatRecord) {
        String created = chatRecord == null ? null : chatRecord.getCreatedDate();
        if (TextUtils.isEmpty(created)) {
            return null;
        }
        // E.g. "2021-05-03T14:05:00Z" is read as 14:05 UTC and shown as 04:05 PM on a device two
        // hours ahead of UTC.
        TimeZone zone = created.endsWith("Z") ? TimeZone.getTimeZone("UTC") : null;
        Date parsed = parse(created, SERVICE_DATE_TIMES, zone);
        if (parsed == null) {
            return created;
        }
        return new SimpleDateFormat(TIME, Locale.getDefault()).format(parsed);
    }

    /**
     * Returns the date of the first pattern that reads the text, or null. A null zone means the
     * device's zone.
     */
    private static Date parse(String text, String[] patterns, TimeZone zone) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        for (String pattern : patterns) {
            // Locale.US keeps month and digit parsing the same on every device.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects "2021-13-40" instead of rolling it into the next year, so the
            // next pattern is tried.
            format.setLenient(false);
            if (zone != null) {
                format.setTimeZone(zone);
            }
            try {
                // The emptiness check runs before trimming, so blank text fails every pattern and
                // returns null.
                return format.parse(text.trim());
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}
