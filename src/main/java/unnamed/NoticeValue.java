/*
 * Decodes a key and a boxed 64-bit value from a tagged byte buffer; both stay null when absent.
 */
package unnamed;

public final class NoticeValue {
    public String key;
    public Long value;

    public final void mergeFrom(byte[] bytes)
            throws ProtocolException {
        MessageReader reader = MessageReader.wrap(bytes);
        int tag = reader.readTag();
        while (tag != 0) {
            int field = tag >>> 3;
            if (field == 1) {
                // Field 1 is read only to step past it, and its value is not kept.
                reader.readRawVarint32();
            } else if (field == 2) {
                key = reader.readString();
            } else if (field == 3) {
                value = new Long(reader.readInt64());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
    }
}
