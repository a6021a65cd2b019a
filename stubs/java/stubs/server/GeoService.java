package stubs.server;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

import unnamed.MessageWriter;

/**
 * Service 10 of the stand-in game server (countries, cities, time zones, as the client's
 * ItemEventBus and PlayerListHandler read them). It holds a small geographic table: countries with their region code, phone
 * prefix and language, and their cities with ids and time zones. Country titles are the JDK's
 * country names in the locale the client sends; time-zone offsets come from the JDK's zone data.
 * op 1 {1 locale} → op 2 the country of that locale; op 3 → op 4 every country; op 5 → op 6 the
 * time zones of the cities; op 7 {1 region, 2 name prefix, 3 limit} → op 8 the matching cities.
 */
final class GeoService implements Service {
    /** id, region, phone prefix, language, then the cities as "name|time zone". */
    private static final String[][] COUNTRIES = {
        {"1", "RU", "+7", "ru", "Moscow|Europe/Moscow", "Saint Petersburg|Europe/Moscow", "Kazan|Europe/Moscow",
            "Yekaterinburg|Asia/Yekaterinburg", "Novosibirsk|Asia/Novosibirsk", "Vladivostok|Asia/Vladivostok"},
        {"2", "UA", "+380", "uk", "Kyiv|Europe/Kiev", "Kharkiv|Europe/Kiev", "Odesa|Europe/Kiev", "Lviv|Europe/Kiev"},
        {"3", "BY", "+375", "be", "Minsk|Europe/Minsk", "Gomel|Europe/Minsk", "Brest|Europe/Minsk"},
        {"4", "KZ", "+7", "kk", "Almaty|Asia/Almaty", "Astana|Asia/Almaty", "Aktobe|Asia/Aqtobe"},
        {"5", "DE", "+49", "de", "Berlin|Europe/Berlin", "Hamburg|Europe/Berlin", "Munich|Europe/Berlin"},
        {"6", "GB", "+44", "en", "London|Europe/London", "Manchester|Europe/London", "Edinburgh|Europe/London"},
        {"7", "US", "+1", "en", "New York|America/New_York", "Chicago|America/Chicago", "Denver|America/Denver",
            "Los Angeles|America/Los_Angeles"},
        {"8", "FR", "+33", "fr", "Paris|Europe/Paris", "Lyon|Europe/Paris", "Marseille|Europe/Paris"},
        {"9", "FI", "+358", "fi", "Helsinki|Europe/Helsinki", "Tampere|Europe/Helsinki"},
        {"10", "LV", "+371", "lv", "Riga|Europe/Riga", "Daugavpils|Europe/Riga"},
    };

    GeoService(GameServer server) {
    }

    public void handle(Session session, int op, byte[] body) throws IOException {
        Fields in = Fields.of(body);
        MessageWriter reply = MessageWriter.newInstance();
        if (op == 1) {
            Locale locale = locale(in.string(1));
            reply.writeBytes(1, country(countryOf(locale), locale));
        } else if (op == 3) {
            Locale locale = locale(in.string(1));
            for (String[] country : COUNTRIES) {
                reply.writeBytes(1, country(country, locale));
            }
        } else if (op == 5) {
            TreeMap<String, String> zones = new TreeMap<String, String>();
            for (String[] country : COUNTRIES) {
                for (int i = 4; i < country.length; i++) {
                    String zone = country[i].substring(country[i].indexOf('|') + 1);
                    int offset = TimeZone.getTimeZone(zone).getRawOffset();
                    zones.put(String.format("%08d %s", offset + 50000000, zone), zone);
                }
            }
            for (String zone : zones.values()) {
                MessageWriter entry = MessageWriter.newInstance();
                entry.writeString(1, zone);
                entry.writeString(2, gmt(TimeZone.getTimeZone(zone).getRawOffset()) + " " + zone);
                reply.writeBytes(1, entry.toByteArray());
            }
        } else if (op == 7) {
            String region = in.string(1);
            String prefix = in.string(2) == null ? "" : in.string(2).toLowerCase(Locale.ROOT);
            int limit = in.integer(3, 25);
            int found = 0;
            for (String[] country : COUNTRIES) {
                if (region != null && !country[1].equalsIgnoreCase(region)) {
                    continue;
                }
                for (int i = 4; i < country.length && found < limit; i++) {
                    String name = country[i].substring(0, country[i].indexOf('|'));
                    if (name.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                        MessageWriter city = MessageWriter.newInstance();
                        city.writeInt32(1, cityId(country, i));
                        city.writeString(2, name);
                        reply.writeBytes(1, city.toByteArray());
                        found++;
                    }
                }
            }
        } else {
            return;
        }
        session.send(10, op + 1, reply.toByteArray());
    }

    /** A city's id: its country's id times 100 plus its place in the country's list. */
    private static int cityId(String[] country, int index) {
        return Integer.parseInt(country[0]) * 100 + index - 3;
    }

    /** "ru_RU", "ru-RU" or "ru" as a Locale; null or empty gives English. */
    static Locale locale(String tag) {
        if (tag == null || tag.length() == 0) {
            return Locale.ENGLISH;
        }
        String[] parts = tag.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /** The country of the locale's country part, else of its language, else the first held. */
    private static String[] countryOf(Locale locale) {
        for (String[] country : COUNTRIES) {
            if (country[1].equalsIgnoreCase(locale.getCountry())) {
                return country;
            }
        }
        for (String[] country : COUNTRIES) {
            if (country[3].equalsIgnoreCase(locale.getLanguage())) {
                return country;
            }
        }
        return COUNTRIES[0];
    }

    /** PlayerProfile {1 title, 2 region, 3 phone prefix, 4 id}. */
    private static byte[] country(String[] country, Locale locale) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeString(1, new Locale("", country[1]).getDisplayCountry(locale));
        out.writeString(2, country[1].toLowerCase(Locale.ROOT));
        out.writeString(3, country[2]);
        out.writeInt32(4, Integer.parseInt(country[0]));
        return out.toByteArray();
    }

    private static String gmt(int offsetMs) {
        int minutes = Math.abs(offsetMs) / 60000;
        return String.format("GMT%s%02d:%02d", offsetMs < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }
}
