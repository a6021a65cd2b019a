/*
 * Decodes an optional nick string and an optional count from a message.
 */
package unnamed;

public final class PlayerEntry {

    public String nick;

    public Integer count;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        while (tag != 0) {
            switch(tag >>> 3) {
            case 1:
                nick = reader.readString();
                break;
            case 2:
                // Boxed so that an absent field 2 leaves count null rather than 0; a repeated
                // field keeps the last value.
                count = new Integer(reader.readInt32());
                break;

            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
    }
}
