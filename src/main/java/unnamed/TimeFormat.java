package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time texts of the program (profile dates, VIP expiry, log stamps) and the calendar the
 * date picker works on. Dates are dd.mm.yyyy, times hh:mm (hh:mm:ss in the log).
 */
public final class TimeFormat {
    private TimeFormat() {
    }

    public static Calendar newCalendar() {
        return Calendar.getInstance();
    }

    private static Calendar at(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        return c;
    }

    private static void two(StringBuffer sb, int value) {
        if (value < 10) sb.append('0');
        sb.append(value);
    }

    /** dd.mm.yyyy */
    public static String formatDate(long time) {
        Calendar c = at(time);
        StringBuffer sb = new StringBuffer();
        two(sb, c.get(Calendar.DAY_OF_MONTH));
        sb.append('.');
        two(sb, c.get(Calendar.MONTH) + 1);
        sb.append('.').append(c.get(Calendar.YEAR));
        return sb.toString();
    }

    private static String formatTime(long time, boolean seconds) {
        Calendar c = at(time);
        StringBuffer sb = new StringBuffer();
        two(sb, c.get(Calendar.HOUR_OF_DAY));
        sb.append(':');
        two(sb, c.get(Calendar.MINUTE));
        if (seconds) {
            sb.append(':');
            two(sb, c.get(Calendar.SECOND));
        }
        return sb.toString();
    }

    /** hh:mm, the stamp of a chat line. */
    public static String formatTime(long time) {
        return formatTime(time, false);
    }

    /** hh:mm:ss, the stamp of a log line. */
    public static String format(long time) {
        return formatTime(time, true);
    }

    /** The date, the translated word of atKey ("at") and the time. */
    public static String format(long time, String atKey) {
        return formatDate(time) + ' ' + Strings.translate(atKey) + ' ' + formatTime(time, false);
    }

    /** dd.mm.yyyy hh:mm */
    public static String formatDateTime(long time) {
        return formatDate(time) + ' ' + formatTime(time, false);
    }

    /** The calendar of a birth date, or null. */
    public static Calendar parse(Long birthDate) {
        return birthDate == null ? null : at(birthDate.longValue());
    }

    /** Full years from a birth date until today (0 for null). */
    public static int toInt(Calendar birth) {
        if (birth == null) return 0;
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return years;
    }
}
