package app.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and play-time helpers. Server dates come as yyyyMMddHHmmss (or a shorter prefix of it,
 * such as yyyyMMdd); play times come as HH:mm:ss or as a plain number of seconds.
 */
public final class TimeUtils {
    /** Date with time, e.g. "2024/05/01 23:59". */
    public static final int FORMAT_DATE_TIME = 1;
    /** Date only, e.g. "2024/05/01". */
    public static final int FORMAT_DATE = 2;

    /**
     * Formats a server date in the given style (FORMAT_DATE_TIME or FORMAT_DATE). Null stays
     * null, and a value that cannot be read is returned unchanged.
     */
    public static String format(String date, int style) {
        if (date == null) {
            return null;
        }
        String digits = date.trim();
        String pattern;
        if (digits.length() >= 14) {
            pattern = "yyyyMMddHHmmss";
            digits = digits.substring(0, 14);
        } else if (digits.length() >= 12) {
            pattern = "yyyyMMddHHmm";
            digits = digits.substring(0, 12);
        } else if (digits.length() >= 8) {
            pattern = "yyyyMMdd";
            digits = digits.substring(0, 8);
        } else {
            return date;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.JAPAN);
            in.setLenient(false);
            Date parsed = in.parse(digits);
            String out = style == FORMAT_DATE_TIME ? "yyyy/MM/dd HH:mm" : "yyyy/MM/dd";
            return new SimpleDateFormat(out, Locale.JAPAN).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    public static String formatDate(String date, int style) {
        return format(date, style);
    }

    public static String formatDate(String date) {
        return format(date, FORMAT_DATE_TIME);
    }

    /**
     * Seconds in a play time given as HH:mm:ss (or mm:ss) or as a number of seconds; 0 when it is
     * null, empty or not readable.
     */
    public static long toSeconds(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0L;
        }
        try {
            long seconds = 0L;
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60L + Long.parseLong(part.trim());
            }
            return seconds;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long parseDuration(String time) {
        return toSeconds(time);
    }

    public static long parseSeconds(String time) {
        return toSeconds(time);
    }

    public static long parseTime(String time) {
        return toSeconds(time);
    }

    /** Today's date as yyyyMMdd. */
    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(new Date());
    }

    private TimeUtils() {
    }
}
