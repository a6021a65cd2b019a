/*
 * Turns the settings of a TournamentData into display strings and times. findSetting looks a
 * setting up by name in profiles, and each formatter reads its credential code and appends unit
 * tokens such as _gamechips. All string builders share one static StringBuffer, so each locks it,
 * clears it and returns a toString copy before releasing it. The time helpers derive the start
 * time from announce and timeout settings, and the earliest or latest open time among a table's
 * players.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * A helper class for generating string representation of all properties of a
 * tournament
 */
public final class TournamentFormatter {

    public static String startTypeFilter = "TournamentStartTypeFilter";
    public static String feeTypeFilter = "TournamentFeeTypeFilter";

    private static StringBuffer buffer = new StringBuffer();

    /**
     * Linear search of profiles by exact name; returns the first match or null, which the
     * formatters treat as an absent setting.
     */
    public static Attribute findSetting(TournamentData ti,
            String settingName) {
        ObjectVector profile = ti.profiles;
        for (int i = 0; i < profile.size(); i++) {
            Attribute a = (Attribute) profile.elementAt(i);
            if (a.name.equals(settingName)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Expects all three settings to exist. Timeouts are in minutes, and multiplying by 60000L in
     * long arithmetic avoids int overflow. Example: announcetime T, openregtimeout 10 and
     * begintimeout 5 give T + 900000 ms.
     */
    public static long getStartTime(TournamentData ti) {
        final long regTimeoutMillis = findSetting(ti, "openregtimeout").credential.code.intValue() * 60000L; 
        final long startDelayMillis = findSetting(ti, "begintimeout").credential.code.intValue() * 60000L;
        // real start time
        long start = findSetting(ti, "announcetime").credential.expiry;
        start += regTimeoutMillis + startDelayMillis;
        return start;
    }

    /**
     * The hour is not padded but the minute is: 9:05 or 14:30, in the device's default time zone.
     */
    public static String formatTime(long timet) {
        Date d = new Date(timet);
        final Calendar c = Calendar.getInstance();
        c.setTime(d);
        final int hour24 = c.get(Calendar.HOUR_OF_DAY);
        final int minute = c.get(Calendar.MINUTE);
        synchronized (buffer) {
            buffer.setLength(0);
            buffer.append(hour24).append(":");
            if (minute < 10) {
                buffer.append(0);
            }
            buffer.append(minute);
            return buffer.toString();
        }
    }

    /**
     * Day.month with only the month padded: 3 July gives 3.07.
     */
    public static String formatDate(long timet) {
        Date d = new Date(timet);
        final Calendar c = Calendar.getInstance();
        c.setTime(d);
        // January is 0 in Java
        final int month = c.get(Calendar.MONTH) + 1;
        final int day = c.get(Calendar.DAY_OF_MONTH);
        synchronized (buffer) {
            buffer.setLength(0);
            buffer.append(day).append(".");
            if (month < 10) {
                buffer.append(0);
            }
            buffer.append(month);
            return buffer.toString();
        }
    }

    /**
     * Returns -1 when the setting is missing, so callers can tell it from a zero pool.
     */
    public static long getPrizePool(TournamentData ti) {
        final Attribute setting = findSetting(ti, "prizepool");
        if (setting == null) {
            return -1;
        }
        return setting.credential.code.intValue();
    }

    /**
     * Generates human-readable information about the tournament fee.
     * 
     * <p>
     * The fee is the cash amount, followed by "+" and the rake when a rake is
     * set. The rake setting is a percentage of the cash, e.g. 500+20 for a
     * cash of 500 and a rake of 4.
     */
    public static String formatFee(TournamentData ti) {
        synchronized (buffer) {
            buffer.setLength(0);
            Attribute a = findSetting(ti, "feecash");
            int cash;
            if (a != null) {
                cash = a.credential.code;
                buffer.append(cash);
                final Attribute rake = findSetting(ti, "feerake");
                // Integer division truncates: cash 250 with rake 3 gives 7.
                if (rake != null) {
                    // rake percentage of the cash
                    buffer.append("+").append(
                            rake.credential.code.intValue() * cash / 100);
                }
                
            }
            // Empty string when feecash is absent, even if feerake is set.
            return buffer.toString();
        }
    }

    public static String formatFeeStack(TournamentData ti) {
        synchronized (buffer) {
            buffer.setLength(0);
            Attribute a = findSetting(ti, "feestack");
            if (a != null) {
                buffer.append(a.credential.code);
            }
            return buffer.toString();
        }
    }

    public static String formatRebuyCash(TournamentData ti) {
        synchronized (buffer) {
            buffer.setLength(0);
            Attribute a = findSetting(ti, "rebuycash");
            if (a != null) {
                buffer.append(a.credential.code);
            }
            return buffer.toString();
        }
    }

    /**
     * Score 1 gives _jm and 2 gives _chips; any other value yields an empty string.
     */
    public static String formatChipsSuffix(TournamentData ti) {
        synchronized (buffer) {
            buffer.setLength(0);
            switch (ti.source.info.score) {
            case 1:
                buffer.append(" _jm");
                break;
            case 2:
                buffer.append(" _chips");
            }
            return buffer.toString();
        }
    }

    public static String formatRebuyStack(TournamentData ti) {
        synchronized (buffer) {
            buffer.setLength(0);
            Attribute a = findSetting(ti, "rebuystack");
            if (a != null) {
                buffer.append(a.credential.code);
                buffer.append(" _gamechips");
            }
            return buffer.toString();
        }
    }

    /**
     * An absent rebuynumber setting means unlimited rebuys, shown as _rebuyunlim.
     */
    public static String formatRebuyNumber(TournamentData ti) {
        synchronized (buffer) {
            buffer.setLength(0);
            Attribute a = findSetting(ti, "rebuynumber");
            if (a != null) {
                buffer.append(a.credential.code);
                buffer.append(" _rebuys");
            } else {
                buffer.append("_rebuyunlim");
            }
            return buffer.toString();
        }
    }

    public static String formatAddonCash(TournamentData ti) {
        synchronized (buffer) {
            buffer.setLength(0);
            Attribute a = findSetting(ti, "addoncash");
            if (a != null) {
                buffer.append(a.credential.code);
                // Same currency suffix rule as formatChipsSuffix, applied only when addoncash is
                // present.
                switch (ti.source.info.score) {
                case 1:
                    buffer.append(" _jm");
                    break;
                case 2:
                    buffer.append(" _chips");
                }
            }
            return buffer.toString();
        }
    }

    public static String formatAddonStack(TournamentData ti) {
        synchronized (buffer) {
            buffer.setLength(0);
            Attribute a = findSetting(ti, "addonstack");
            if (a != null) {
                buffer.append(a.credential.code);
                buffer.append(" _gamechips");
            }
            return buffer.toString();
        }
    }

    /**
     * rebuytime minus addontime, e.g. 60 and 45 give 15; returns null rather than an empty string
     * when either setting is missing.
     */
    public static String formatRebuyDelay(TournamentData ti) {
        synchronized (buffer) {
            buffer.setLength(0);
            Attribute rebuyTime = findSetting(ti, "rebuytime");
            if (rebuyTime != null) {
                final int finalRebuyDelay = rebuyTime.credential.code
                        .intValue();
                Attribute addTime = findSetting(ti, "addontime");
                if (addTime != null) {
                    int rebuyDelay = finalRebuyDelay
                            - addTime.credential.code.intValue();
                    buffer.append(rebuyDelay);
                    return buffer.toString();
                }
            }
            return null;
        }
    }

    /**
     * Minimum timeOpened over the table's items that match a member; Long.MAX_VALUE when none
     * match or the list is empty.
     */
    public static long getEarliestTime(TournamentData ti, ResponseWrapper pc) {
        ObjectVector changes = pc.items;
        long earliest = Long.MAX_VALUE;
        long time = 0;
        for (int i = 0; i < changes.size(); i++) {
            RecordMessage member = findMember(ti,
                    (PlayerCar) changes.elementAt(i));
            // items without a tournament member are skipped
            if (member != null && (time = member.timeOpened) < earliest) {
                earliest = time;
            }
        }
        return earliest;
    }

    /**
     * Maximum counterpart of getEarliestTime; Long.MIN_VALUE when no item matches.
     */
    public static long getLatestTime(TournamentData ti, ResponseWrapper pc) {
        ObjectVector changes = pc.items;
        long latest = Long.MIN_VALUE;
        long time = 0;
        for (int i = 0; i < changes.size(); i++) {
            RecordMessage member = findMember(ti,
                    (PlayerCar) changes.elementAt(i));
            // items without a tournament member are skipped
            if (member != null && (time = member.timeOpened) >  latest) {
                latest = time;
            }
        }
        return latest;
    }

    /** Search for a tournament member that is associated with the given car */
    private static RecordMessage findMember(TournamentData ti,
            PlayerCar car) {
        // Compares the member's boxed playerId by value with the car's playerId; the first match
        // wins.
        ObjectVector members = ti.members;
        for (int i = 0; i < members.size(); i++) {
            RecordMessage member = (RecordMessage) members.elementAt(i);
            if (member.playerId.longValue() == car.playerId) {
                return member;
            }
        }
        return null;
    }
}
