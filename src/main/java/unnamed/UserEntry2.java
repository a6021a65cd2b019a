/*
 * Decodes a five-field entry from a tagged byte buffer and overwrites fields in place. offset is a
 * primitive, so it stays 0 when absent, while the boxed fields stay null.
 */
package unnamed;

public final class UserEntry2 {
    public String title;
    public String summary;
    public Integer count;
    public int offset;
    public Boolean enabled;

    public final void mergeFrom(byte[] bytes)
            throws ProtocolException {
        MessageReader reader = MessageReader.wrap(bytes);
        int tag = reader.readTag();
        while (tag != 0) {
            int field = tag >>> 3;
            if (field == 1) {
                title = reader.readString();
            } else if (field == 2) {
                summary = reader.readString();
            } else if (field == 3) {
                count = new Integer(reader.readInt32());
            } else if (field == 4) {
                // offset keeps whatever int readEnum returns, with no check against a known set of
                // values here.
                offset = reader.readEnum();
            } else if (field == 5) {
                enabled = new Boolean(reader.readBool());
            } else {
                // Unknown field numbers go to skipField instead of ending the decode, and reading
                // carries on with the next tag.
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
    }
}
