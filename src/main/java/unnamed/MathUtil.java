package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Static helpers on numbers and arrays.
 */
public final class MathUtil {
    private MathUtil() {
    }

    public static void sort(Object[] items, AuthListener comparator) {
        sort(items, comparator, items.length);
    }

    /**
     * Sort the first count items, stable (insertion sort: the arrays are short), in the order the
     * comparator (an ObjectComparator) gives.
     */
    public static void sort(Object[] items, AuthListener comparator, int count) {
        ObjectComparator order = (ObjectComparator) comparator;
        for (int i = 1; i < count; i++) {
            Object item = items[i];
            int j = i - 1;
            while (j >= 0 && order.compare(items[j], item) > 0) {
                items[j + 1] = items[j];
                j--;
            }
            items[j + 1] = item;
        }
    }

    /** Sorts the ints ascending (insertion sort: record id lists are short). */
    public static void sortInts(int[] values) {
        for (int i = 1; i < values.length; i++) {
            int value = values[i];
            int j = i - 1;
            while (j >= 0 && values[j] > value) {
                values[j + 1] = values[j];
                j--;
            }
            values[j + 1] = value;
        }
    }

    /** A 16-bit checksum of the bytes (Fletcher-16). */
    public static int checksum(byte[] data) {
        int sum1 = 0;
        int sum2 = 0;
        for (int i = 0; i < data.length; i++) {
            sum1 = (sum1 + (data[i] & 0xff)) % 255;
            sum2 = (sum2 + sum1) % 255;
        }
        return (sum2 << 8) | sum1;
    }

    /** The int written by intToBytes. */
    public static int bytesToInt(byte[] bytes) throws IOException {
        return new DataInputStream(new ByteArrayInputStream(bytes)).readInt();
    }

    /** The long written by longToBytes. */
    public static long bytesToLong(byte[] bytes) throws IOException {
        return new DataInputStream(new ByteArrayInputStream(bytes)).readLong();
    }

    /** The text written by stringToBytes. */
    public static String bytesToString(byte[] bytes) throws IOException {
        return new DataInputStream(new ByteArrayInputStream(bytes)).readUTF();
    }

    public static byte[] intToBytes(int value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(value);
        return bytes.toByteArray();
    }

    public static byte[] longToBytes(long value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeLong(value);
        return bytes.toByteArray();
    }

    /** The text in DataOutput's UTF form. */
    public static byte[] stringToBytes(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(text);
        return bytes.toByteArray();
    }

    /**
     * Orders texts alphabetically regardless of case (equal ignoring case: by their exact text); a
     * missing text sorts first.
     */
    public static final ObjectComparator textComparator = new TextComparator();

    private static final class TextComparator implements ObjectComparator {
        public final int compare(Object a, Object b) {
            String first = (String) a;
            String second = (String) b;
            if (first == null || second == null) {
                return first == second ? 0 : (first == null ? -1 : 1);
            }
            int order = first.toLowerCase().compareTo(second.toLowerCase());
            return order != 0 ? order : first.compareTo(second);
        }
    }

    public static int min(int a, int b) {
        return a < b ? a : b;
    }

    public static int max(int a, int b) {
        return a > b ? a : b;
    }

    /** The values as "[1, 2, 3]" (log lines). */
    public static String formatArray(int[] values) {
        StringBuffer text = new StringBuffer("[");
        for (int i = 0; values != null && i < values.length; i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(values[i]);
        }
        return text.append(']').toString();
    }

    /** A duration in milliseconds as minutes and seconds, "m:ss" (a move's time limit). */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        long rest = seconds % 60;
        return (seconds / 60) + (rest < 10 ? ":0" : ":") + rest;
    }
}
