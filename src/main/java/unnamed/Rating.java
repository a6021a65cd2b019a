/*
 * One rating of a profile (id of the game, score, label, place), decoded from a tagged byte buffer
 * into public boxed fields. Each field found is overwritten in place, and fields that never appear
 * keep their earlier values, so a fresh instance leaves them null.
 */
package unnamed;

public final class Rating {
    public Integer id;
    public Integer score;
    public String label;
    public Integer place;

    public final void mergeFrom(byte[] bytes)
            throws ProtocolException {
        MessageReader reader = MessageReader.wrap(bytes);
        int tag = reader.readTag();
        while (tag != 0) {
            // The field number sits above the tag's low three bits: tag 26 gives 26 >>> 3 = 3,
            // which is the label.
            int field = tag >>> 3;
            if (field == 1) {
                id = new Integer(reader.readInt32());
            } else if (field == 2) {
                score = new Integer(reader.readInt32());
            } else if (field == 3) {
                label = reader.readString();
            } else if (field == 4) {
                place = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
    }
}
