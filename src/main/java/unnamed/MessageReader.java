/*
 * Decodes a protobuf-style message held in one byte array. A caller loops on readTag, picks a
 * field by its number and wire type, then calls the matching read method or skipField, and stops
 * when readTag returns 0. Every read shares one cursor, pos, which only moves forward up to limit,
 * so values must be read in the order they were written. Running past limit raises a
 * ProtocolException rather than an array index error.
 */
package unnamed;

import java.io.IOException;

public final class MessageReader {
    private byte[] buffer;
    private int pos;
    private int limit;
    private int lastTag = 0;

    private MessageReader(byte[] buffer, int limit) {
        this.buffer = buffer;
        this.limit = limit;
        this.pos = 0;
    }

    /**
     * The array is used in place, not copied, so it must not change while it is being read.
     */
    public static MessageReader wrap(byte[] data) {
        int length = data.length;
        return new MessageReader(data, length);
    }

    /**
     * Returns 0 only at the exact end of the buffer; a zero tag found in the data is an error, so
     * 0 always means end of message. The tag read is kept in lastTag.
     */
    public final int readTag() throws ProtocolException {
        if(this.isAtEnd()) {
            this.lastTag = 0;
            return 0;
        } else {
            this.lastTag = this.readRawVarint32();
            if(this.lastTag == 0) {
                throw new ProtocolException("Message contained an invalid tag (zero).");
            } else {
                return this.lastTag;
            }
        }
    }

    public final void skipField(int tag) throws ProtocolException {
        // The low three bits are the wire type: 0 is a varint, read and dropped; 2 is
        // length-delimited, skipped by its size; any other type is rejected. Example: tag 0x1A is
        // field 3 with type 2.
        switch(tag & 7) {
            case 0:
                this.readRawVarint64();
                return;
            case 2:
                int size;
                if((size = this.readRawVarint32()) < 0) {
                    throw ProtocolException.negativeSize();
                } else if(size <= this.limit - this.pos) {
                    this.pos += size;
                    return;
                } else {
                    throw ProtocolException.truncated();
                }
            default:
                throw new ProtocolException("Message tag had invalid wire type or not supported.");
        }
    }

    public final long readInt64() throws ProtocolException {
        return this.readRawVarint64();
    }

    public final int readInt32() throws ProtocolException {
        return this.readRawVarint32();
    }

    public final boolean readBool() throws ProtocolException {
        return this.readRawVarint32() != 0;
    }

    public final int readEnum() throws ProtocolException {
        return this.readRawVarint32();
    }

    public final String readString() throws ProtocolException {
        int size;
        // The fast path decodes straight from the buffer when the size is positive and fits. For
        // size 0, readRawBytes returns an empty array, giving an empty string; a negative or
        // oversized length throws there.
        if((size = this.readRawVarint32()) <= this.limit - this.pos && size > 0) {
            String result = decodeUtf8(this.buffer, this.pos, size);
            this.pos += size;
            return result;
        } else {
            return decodeUtf8(this.readRawBytes(size), 0, size);
        }
    }

    /**
     * The encoding failure is an IOException and is rethrown as ProtocolException so that callers
     * handle a single checked type.
     */
    private static String decodeUtf8(byte[] data, int offset, int length) throws ProtocolException {
        try {
            return new String(data, offset, length, "UTF-8");
        } catch (IOException e) {
            throw new ProtocolException(e.toString());
        }
    }

    public final byte[] readBytes() throws ProtocolException {
        return this.readRawBytes(this.readRawVarint32());
    }

    public final byte[] readByteArray() throws ProtocolException {
        return this.readBytes();
    }

    /**
     * Reads up to five 7-bit groups, low group first, where a set high bit means more follow.
     * Example: bytes 0xAC 0x02 give 0x2C | 2<<7 = 300. If the fifth byte still continues, up to
     * five more bytes are read and dropped, so a negative int32 written as a ten-byte 64-bit
     * varint decodes to its low 32 bits. Past ten bytes the varint is malformed.
     */
    public final int readRawVarint32() throws ProtocolException {
        byte next;
        if((next = this.readRawByte()) >= 0) {
            return next;
        } else {
            int result = next & 127;
            if((next = this.readRawByte()) >= 0) {
                result |= next << 7;
            } else {
                result |= (next & 127) << 7;
                if((next = this.readRawByte()) >= 0) {
                    result |= next << 14;
                } else {
                    result |= (next & 127) << 14;
                    if((next = this.readRawByte()) >= 0) {
                        result |= next << 21;
                    } else {
                        result |= (next & 127) << 21;
                        // Only the low four bits of the fifth byte fit in an int, and the shift
                        // drops the rest, sign bits included.
                        result |= (next = this.readRawByte()) << 28;
                        if(next < 0) {
                            for(int i = 0; i < 5; ++i) {
                                if(this.readRawByte() >= 0) {
                                    return result;
                                }
                            }

                            throw ProtocolException.malformedVarint();
                        }
                    }
                }
            }

            return result;
        }
    }

    /**
     * Collects up to ten 7-bit groups into a long, low group first, at shifts 0, 7 and so on up to
     * 63. A varint that still continues after the tenth byte is malformed.
     */
    public final long readRawVarint64() throws ProtocolException {
        long result = 0L;

        for(int shift = 0; shift < 64; shift += 7) {
            byte next;
            result |= (long)((next = this.readRawByte()) & 127) << shift;
            if((next & 128) == 0) {
                return result;
            }
        }

        throw ProtocolException.malformedVarint();
    }

    /**
     * Every single-byte read goes through here, so any overrun shows up as the truncated
     * exception.
     */
    private byte readRawByte() throws ProtocolException {
        if(this.isAtEnd()) {
            throw ProtocolException.truncated();
        } else {
            return this.buffer[this.pos++];
        }
    }

    /**
     * Returns a fresh copy that does not share the wrapped buffer; size 0 yields an empty array.
     */
    private byte[] readRawBytes(int size) throws ProtocolException {
        if(size < 0) {
            throw ProtocolException.negativeSize();
        } else if(size <= this.limit - this.pos) {
            byte[] result = new byte[size];
            System.arraycopy(this.buffer, this.pos, result, 0, size);
            this.pos += size;
            return result;
        } else {
            throw ProtocolException.truncated();
        }
    }

    private boolean isAtEnd() {
        return this.pos == this.limit;
    }
}
