/*
 * Global table of localized strings. load reads UTF key/value pairs from a stream and either
 * replaces the table and language or merges new values in, under lock. get resolves a single
 * underscore-prefixed key. translate substitutes every _key token in a text and caches the result
 * until the next load. detectLocale chooses a language from the platform locale and the list given
 * to setLocales.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class Strings {
    /**
     * Guards swapping or merging of strings and language against concurrent get calls.
     */
    private static Object lock = new Object();
    /**
     * current language
     */
    private static String language;
    private static Hashtable strings = new Hashtable();
    /**
     * Holds translate results by source text. Every load clears it, because the translations may
     * have changed.
     */
    private static Hashtable cache = new Hashtable();
    private static String[] locales;

    private Strings() {
    }

    public static void load(DataInputStream dis, boolean removeOld) {
        Hashtable newStrings = new Hashtable();
        // Used as the language when the stream holds no "lang" pair.
        String newLanguage = "ULANG";

        try {
            String key;
            // Reading stops at end of stream (EOFException is ignored) or at a key starting with
            // '#'. The "lang" pair sets the language and is not stored as a string.
            while ((key = dis.readUTF()) != null) {
                String value = dis.readUTF();
                if (value == null) {
                    break;
                }
                if (key.charAt(0) == '#') {
                    break;
                }
                if (key.equals("lang")) {
                    newLanguage = value;
                } else {
                    newStrings.put(key, value);
                }
            }

        } catch (EOFException e) {
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // The stream is closed whether reading finished or failed.
            try {
                dis.close();
            } catch (IOException e3) {
            }
        }

        synchronized (lock) {
            // Replace mode swaps in the new table and language. Merge mode keeps the language and
            // overwrites equal keys.
            if (removeOld) { // then replace
                strings.clear();
                cache.clear();
                strings = newStrings;
                language = newLanguage;
            } else { // add or update strings values
                cache.clear();
                Object key;
                for (Enumeration e = newStrings.keys(); e.hasMoreElements(); strings.put(key, newStrings.get(key))) {
                    key = e.nextElement();
                }
            }

        }
    }

    /**
     * Keys not starting with '_' are returned unchanged, and missing keys come back marked; for
     * example, "_ok" becomes "!!_ok!!".
     */
    public static String get(String key) {
        if (key.charAt(0) != '_') {
            return key;
        } else {
            String l;
            synchronized (lock) {
                l = (String) strings.get(key);
            }

            return l == null ? "!!" + key + "!!" : l;
        }
    }

    /**
     * Example: "Press _ok now" becomes "Press " + get("_ok") + " now". A key runs from the
     * underscore over digits and lower-case letters.
     */
    public static String translate(String src) {
        String res;
        if ((res = (String) cache.get(src)) == null) {
            StringBuffer res1 = new StringBuffer();

            int i = 0;
            int j = src.length() - 1;
            int underscore;
            while (i <= j && (underscore = src.indexOf('_', i)) >= 0) {
                res1.append(src.substring(i, underscore));

                char ch;
                int end;
                // a key name after the underscore consists of digits and lower-case letters
                for (end = i = underscore + 1;
                     end <= j && (Character.isDigit(ch = src.charAt(end)) || ch >= 'a' && ch <= 'z');
                     end++) {
                }

                if (end > i) {
                    res1.append(get(src.substring(i - 1, end)));
                } else {
                    // An underscore without key characters stays literal, and the following
                    // character is copied unless it is '_'. So "__" gives "_" and "_X" stays "_X".
                    res1.append('_');
                    if (end <= j && src.charAt(end) != '_') {
                        res1.append(src.charAt(end));
                    }
                    end++;
                }

                i = end;
            }

            if (i <= j) {
                res1.append(src.substring(i));
            }

            res = res1.toString();
            cache.put(src, res);
        }

        return res;
    }

    /**
     * tries to detect the default locale
     */
    public static String detectLocale() {
        // Takes the first two letters of the platform locale; for example, "de-DE" gives "de" if
        // "de" is among the locales. Otherwise "en" is returned.
        String overrideLocale;
        if ((overrideLocale = System.getProperty("microedition.locale")) != null) {
            overrideLocale = overrideLocale.substring(0, 2);
            if (locales != null) {
                for (int i = 0; i < locales.length; i++) {
                    if (overrideLocale.equals(locales[i])) {
                        return overrideLocale;
                    }
                }
            }
        }

        return "en";
    }

    public static void setLocales(String[] locales) {
        Strings.locales = locales;
    }

    public static String getLanguage() {
        return language;
    }
}
