/*
 * Static text and number helpers used across the client: message placeholder substitution,
 * duration formatting, short random codes, integer square roots and dotted version comparison.
 * None of them keeps state except the shared Random used for codes.
 */
package unnamed;

import java.util.Random;

public final class MessageTemplate {
	private static final Random random = new Random();
	private static char[] chars = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	/**
	 * The result is half the distance from level 12, rounded down; for example, both level 7 and
	 * level 17 give 2.
	 */
	public static int levelBonus(int level) {
		return Math.abs(12 - level) >> 1;
	}

	/**
	 * Example: 3725000 ms is 3725 s, which is 62 min and 1 h, giving "1h2m5s". Zero parts are left
	 * out, so anything under 1000 ms gives an empty string.
	 */
	public static String formatDuration(long delta) {
		long seconds, minutes = (seconds = delta / 1000) / 60;
		int hours = (int) (minutes / 60);
		seconds = seconds - minutes * 60;
		minutes = minutes - hours * 60;
		String hourString = hours == 0 ? "" : hours + "h", minuteString =
				minutes == 0 ? "" : minutes + "m", secondString =
				seconds == 0 ? "" : seconds + "s";
		return hourString + minuteString + secondString;
	}

	public static long clampMillis(long value) {
		return value > 300000 ? 300000 : value;
	}

	/**
	 * Each of the 5 characters is drawn from the table; digits appear in it twice, so they come up
	 * more often than letters.
	 */
	public static String randomCode() {
		char[] cs;
		cs = new char[5];
		for (int i = 0; i < cs.length; i++)
			cs[i] = chars[random.nextInt(chars.length)];
		return new String(cs);
	}

	/**
	 * After translation, the first occurrence of %1% is replaced by values[0], %2% by values[1]
	 * and so on. A null value just removes its placeholder.
	 */
	public static String format(String text, String[] values) {
		StringBuffer buffer = new StringBuffer();
		String placeHolder;
		int index;
		buffer.append(Strings.translate(text));
		for (int i = 0; i < values.length; i++) {
			placeHolder = "%" + (i + 1) + "%";
			if ((index = buffer.toString().indexOf(placeHolder)) != -1) {
				buffer.delete(index, index + placeHolder.length());
				if (values[i] != null) {
					buffer.insert(index, values[i]);
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * Newton iteration that returns the floor of the root; for n = 10, s goes 10, 5, 3, 3 and the
	 * result is 3.
	 */
	public static int integerSqrt(int n) {
		if (n < 0) {
			throw new NumberFormatException();
		} else if (n == 0) {
			return 0;
		}
		int i, s = n;
		do {
			i = s;
			s = (n / i + s) / 2;
		} while (i > s);
		return i;
	}

	/**
	 * Skips past `part` dots and parses the next segment. A missing or non-numeric segment gives
	 * 0, so part 2 of "1.2" is 0.
	 */
	private static int versionPart(int part, String version) {
		int start = 0;
		int end = 0;
		int result;
		for (int i = 0; i < part; i++) {
			while (end < version.length()) {
				if (version.charAt(end) == '.') {
					end++;
					break;
				} else {
					end++;
				}
			}
		}
		start = end;
		while (end < version.length()) {
			if (version.charAt(end) == '.') {
				break;
			} else {
				end++;
			}
		}
		try {
			result = Integer.parseInt(version.substring(start, end));
		} catch (NumberFormatException err) {
			result = 0;
		}
		return result;
	}

	/**
	 * Returns 1 when version2 is higher, -1 when version1 is higher and 0 when they are equal.
	 * Example: "1.2" against "1.10" gives 10 - 2 > 0 at the second part, so the result is 1.
	 */
	public static int compareVersions(String version1, String version2) {
		int[] comparison = new int[] { versionPart(0, version2) - versionPart(0, version1),
				versionPart(1, version2) - versionPart(1, version1),
				versionPart(2, version2) - versionPart(2, version1) };

		for (int i = 0; i < comparison.length; i++) {
			if (comparison[i] < 0) {
				return -1;
			}
			if (comparison[i] > 0) {
				return 1;
			}
		}
		return 0;
	}

}
