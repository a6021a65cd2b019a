/*
 * Decodes a user profile from a tagged byte buffer. index is a primitive and stays 0 when missing,
 * while name2, weight and duration stay null.
 */
package unnamed;

public final class UserProfile {
    public int index;
    public String name2;
    public Integer weight;
    public Long duration;

    public final void mergeFrom(byte[] bytes)
            throws ProtocolException {
        MessageReader reader = MessageReader.wrap(bytes);
        int tag = reader.readTag();
        while (tag != 0) {
            int field = tag >>> 3;
            if (field == 1) {
                // Fields are overwritten in place, so the last occurrence of a repeated field
                // number wins.
                index = reader.readRawVarint32();
            } else if (field == 2) {
                name2 = reader.readString();
            } else if (field == 3) {
                weight = new Integer(reader.readInt32());
            } else if (field == 4) {
                duration = new Long(reader.readInt64());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
    }
}
