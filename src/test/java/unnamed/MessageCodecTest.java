/*
 * Round-trips a protobuf-style codec: tags pack the field number above three low type bits (field
 * 9 as a string reads back as 9 << 3 | 2), and a tag of 0 marks the end of the data. The tests
 * check that values are read back, that cut or malformed input is refused with a
 * ProtocolException, and that a surrogate pair survives.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class MessageCodecTest {

    @Test
    public void valuesWrittenAreReadBack() throws Exception {
        MessageWriter nested = MessageWriter.newInstance();
        nested.writeString(1, "inner");
        // Field 99 is written between fields 10 and 11 so that the reader must skip a field it
        // does not expect and still find field 11 intact behind it.
        MessageWriter w = MessageWriter.newInstance();
        w.writeInt32(1, 0);
        w.writeInt32(2, 300);
        w.writeInt32(3, -7);
        w.writeInt32(4, Integer.MIN_VALUE);
        w.writeInt64(5, 1L << 40);
        w.writeInt64(6, -5000000000L);
        w.writeBool(7, true);
        w.writeBool(8, false);
        w.writeString(9, "Poker \u00e9");
        w.writeBytes(10, new byte[] {1, 2, (byte) 255});
        w.writeInt32(99, 12345);
        w.writeBytes(11, nested.toByteArray());

        MessageReader r = MessageReader.wrap(w.toByteArray());
        assertEquals(1 << 3, r.readTag());
        assertEquals(0, r.readInt32());
        r.readTag();
        assertEquals(300, r.readInt32());
        r.readTag();
        assertEquals(-7, r.readInt32());
        r.readTag();
        assertEquals(Integer.MIN_VALUE, r.readInt32());
        r.readTag();
        assertEquals(1L << 40, r.readInt64());
        r.readTag();
        assertEquals(-5000000000L, r.readInt64());
        r.readTag();
        assertTrue(r.readBool());
        r.readTag();
        assertFalse(r.readBool());
        // A string field carries type 2 in its low bits, here 9 << 3 | 2 = 74.
        assertEquals(9 << 3 | 2, r.readTag());
        assertEquals("Poker \u00e9", r.readString());
        r.readTag();
        assertArrayEquals(new byte[] {1, 2, (byte) 255}, r.readBytes());
        int unknown = r.readTag();
        assertEquals(99, unknown >>> 3);
        // The field is skipped with its whole tag, whose low bits give its type and therefore how
        // much data to pass over.
        r.skipField(unknown);
        assertEquals(11 << 3 | 2, r.readTag());
        MessageReader inner = MessageReader.wrap(r.readBytes());
        inner.readTag();
        assertEquals("inner", inner.readString());
        // Once the nested data is used up, readTag returns 0 instead of throwing, and the outer
        // reader below does the same.
        assertEquals(0, inner.readTag());
        assertEquals(0, r.readTag());
    }

    @Test
    public void truncatedOrMalformedInputIsRefused() {
        MessageWriter w = MessageWriter.newInstance();
        w.writeString(1, "truncated");
        byte[] full = w.toByteArray();
        byte[] cut = new byte[full.length - 3];
        System.arraycopy(full, 0, cut, 0, cut.length);
        // Dropping the last three bytes leaves the string's length prefix promising more bytes
        // than the data holds.
        assertRefused(cut, false);
        assertRefused(new byte[] {0}, false);
        // Both bytes have the continuation bit set, so the varint never ends before the data does.
        assertRefused(new byte[] {(byte) 0x80, (byte) 0x80}, true);
        // After tag 8 come eleven continuation bytes, more than a 64-bit varint can hold.
        assertRefused(new byte[] {8, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
                (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, 1}, true);
        // Tag 13 is field 1 with type 5, and only one byte follows it.
        assertRefused(new byte[] {(byte) (1 << 3 | 5), 0}, true);
    }

    @Test
    public void aCharacterOutsideTheBasicPlaneIsReadBack() throws Exception {
        MessageWriter w = MessageWriter.newInstance();
        w.writeString(1, "A\uD83C\uDCA1");
        MessageReader r = MessageReader.wrap(w.toByteArray());
        r.readTag();
        assertEquals("A\uD83C\uDCA1", r.readString());
    }

    /**
     * Varint fields (type 0) are read as int64, and other fields are skipped. fail throws an
     * AssertionError, which the catch below does not take, so accepted input fails the test.
     */
    private static void assertRefused(byte[] data, boolean skip) {
        MessageReader r = MessageReader.wrap(data);
        try {
            int tag = r.readTag();
            if (skip && (tag & 7) == 0) {
                r.readInt64();
            } else if (skip) {
                r.skipField(tag);
            } else {
                r.readString();
            }
            fail("accepted " + data.length + " bytes");
        } catch (ProtocolException expected) {
        }
    }
}
