/*
 * Encodes a protobuf-style message into a growable byte array. Each write method emits a tag, then
 * either a varint or a length-prefixed run of bytes, and toByteArray copies out what has been
 * written so far. The buffer starts at 4096 bytes and grows by copying whenever a write would
 * overflow it, so callers need no size estimate. Fields appear in the output in the order of the
 * calls.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class MessageWriter {
    private byte[] buffer;
    private int count;
    private int capacity;

    private MessageWriter(byte[] buffer) {
        this.buffer = buffer;
        this.count = 0;
        this.capacity = buffer.length;
    }

    public static MessageWriter newInstance() {
        return new MessageWriter(new byte[0x1000]);
    }

    /**
     * The field number is shifted left three bits and ORed with the wire type. Example: field 2
     * with wire type 2 gives 2<<3|2 = 18, a single byte.
     */
    private void writeTag(int fieldNumber, int wireType) {
        this.writeRawVarint32(fieldNumber << 3 | wireType);
    }

    public final void writeInt64(int fieldNumber, long value) {
        this.writeTag(fieldNumber, 0);
        this.writeRawVarint64(value);
    }

    public final void writeInt32(int fieldNumber, int value) {
        this.writeTag(fieldNumber, 0);
        // A negative value goes out as the ten-byte 64-bit varint of its sign-extended form, which
        // MessageReader.readRawVarint32 reads back by dropping the upper bytes.
        if(value >= 0) {
            this.writeRawVarint32(value);
        } else {
            this.writeRawVarint64((long)value);
        }
    }

    /** A boxed int32 (ServerRequestSender, ItemEventBus). */
    public final void writeInteger(int fieldNumber, Integer value) {
        this.writeInt32(fieldNumber, value.intValue());
    }

    /** A boxed bool (ServerRequestSender). */
    public final void writeBoolean(int fieldNumber, Boolean value) {
        this.writeBool(fieldNumber, value.booleanValue());
    }

    public final void writeBool(int fieldNumber, boolean value) {
        this.writeTag(fieldNumber, 0);
        // A bool is always one byte, 1 or 0, which is itself a valid one-byte varint.
        this.writeRawByte(value?1:0);
    }

    public final void writeString(int fieldNumber, String value) {
        this.writeTag(fieldNumber, 2);
        byte[] bytes;
        try {
            // The length prefix counts encoded bytes, not characters. If UTF-8 is unavailable, the
            // platform default charset is used.
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = value.getBytes();
        }

        this.writeRawVarint32(bytes.length);
        this.writeRawBytes(bytes);
    }

    public final void writeBytes(int fieldNumber, byte[] value) {
        this.writeTag(fieldNumber, 2);
        this.writeRawVarint32(value.length);
        this.writeRawBytes(value);
    }

    /**
     * Unlike writeInt32, a negative value here goes through the 32-bit path as five bytes, which
     * readRawVarint32 still decodes to the same int.
     */
    public final void writeEnum(int fieldNumber, int value) {
        this.writeTag(fieldNumber, 0);
        this.writeRawVarint32(value);
    }

    public final void writeByteArray(int fieldNumber, byte[] value) {
        this.writeTag(fieldNumber, 2);
        this.writeRawVarint32(value.length);
        this.writeRawBytes(value);
    }

    /**
     * Copies exactly count bytes, so spare capacity is never returned and later writes do not
     * alter an earlier result.
     */
    public final byte[] toByteArray() {
        byte[] result = new byte[this.count];
        System.arraycopy(this.buffer, 0, result, 0, this.count);
        return result;
    }

    /**
     * The unsigned shift makes the loop end after at most five bytes, even for negative input.
     * Example: 300 writes 0xAC, then 0x02.
     */
    private void writeRawVarint32(int value) {
        while(true) {
            if((value & -128) == 0) {
                this.writeRawByte(value);
                return;
            }

            this.writeRawByte(value & 127 | 128);
            value >>>= 7;
        }
    }

    private void writeRawVarint64(long value) {
        while(true) {
            if((value & -128L) == 0L) {
                this.writeRawByte((int)value);
                return;
            }

            this.writeRawByte((int)value & 127 | 128);
            value >>>= 7;
        }
    }

    private void writeRawByte(int value) {
        byte b = (byte)value;
        // When the buffer is full, it grows by a fixed 1024 bytes.
        if(this.count == this.capacity) {
            this.growBuffer(1024);
        }

        this.buffer[this.count++] = b;
    }

    private void writeRawBytes(byte[] data) {
        int length = data.length;
        // Grows by enough for the whole array plus 1024 spare bytes. Example: capacity 4096, count
        // 4000 and a 200-byte array is 104 short, so the buffer grows by 1128 to 5224.
        if(this.capacity - this.count < length) {
            this.growBuffer(1024 + (length - (this.capacity - this.count)));
        }

        System.arraycopy(data, 0, this.buffer, this.count, length);
        this.count += length;
    }

    private void growBuffer(int extra) {
        byte[] grown = new byte[this.buffer.length + extra];
        System.arraycopy(this.buffer, 0, grown, 0, this.buffer.length);
        this.buffer = grown;
        this.capacity = this.buffer.length;
    }
}
