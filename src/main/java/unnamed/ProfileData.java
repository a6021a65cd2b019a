/*
 * Decodes a session description of about twenty scalar fields plus a repeated list of nested
 * segment records from a tagged byte buffer. Scalars are overwritten in place, so a field number
 * that appears twice keeps its last value. Each nested segment is decoded by
 * SegmentRecord.mergeFrom as soon as it is read and collected in order, and the collected list
 * replaces items at the end of every call.
 */
package unnamed;

public final class SessionInfo {
    public String type;
    public String name;
    public Long timestamp;
    public int version;
    public String host;
    public String path;
    public String token;
    public String region;
    public Long startTime;
    public Long endTime;
    public Boolean active;
    public String description;
    public String key;
    public SegmentRecord[] items;
    public Integer priority;
    public String owner;
    public String mimeType;
    public Integer retryCount;
    public String signature;
    public Integer limit;

    public final void mergeFrom(byte[] bytes)
            throws ProtocolException {
        MessageReader reader = MessageReader.wrap(bytes);
        int tag = reader.readTag();
        // Segments are gathered here because their count is only known after the whole buffer has
        // been read.
        java.util.Vector itemsList = new java.util.Vector();
        while (tag != 0) {
            int field = tag >>> 3;
            if (field == 1) {
                type = reader.readString();
            } else if (field == 2) {
                name = reader.readString();
            } else if (field == 4) {
                // Field number 3 has no branch of its own, so it falls to skipField along with
                // every other unknown number.
                timestamp = new Long(reader.readInt64());
            } else if (field == 5) {
                version = reader.readEnum();
            } else if (field == 6) {
                host = reader.readString();
            } else if (field == 7) {
                path = reader.readString();
            } else if (field == 8) {
                token = reader.readString();
            } else if (field == 9) {
                region = reader.readString();
            } else if (field == 10) {
                startTime = new Long(reader.readInt64());
            } else if (field == 11) {
                endTime = new Long(reader.readInt64());
            } else if (field == 12) {
                active = new Boolean(reader.readBool());
            } else if (field == 13) {
                description = reader.readString();
            } else if (field == 14) {
                key = reader.readString();
            } else if (field == 15) {
                // Each occurrence of field 15 adds one segment decoded from its own
                // length-delimited bytes. If that nested decode throws ProtocolException, items is
                // left unchanged, but scalars read before it stay set.
                SegmentRecord item = new SegmentRecord();
                byte[] itemBytes = reader.readByteArray();
                item.mergeFrom(itemBytes);
                itemsList.addElement(item);
            } else if (field == 16) {
                priority = new Integer(reader.readInt32());
            } else if (field == 17) {
                owner = reader.readString();
            } else if (field == 18) {
                mimeType = reader.readString();
            } else if (field == 19) {
                retryCount = new Integer(reader.readInt32());
            } else if (field == 20) {
                signature = reader.readString();
            } else if (field == 21) {
                limit = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        // items is always replaced, never appended to. A buffer with no field 15 leaves a
        // zero-length array rather than null, and segments from an earlier call are dropped.
        this.items = new SegmentRecord[itemsList.size()];
        for (int i = 0; i < itemsList.size(); i++) {
            this.items[i] = (SegmentRecord)itemsList.elementAt(i);
        }
    }
}
