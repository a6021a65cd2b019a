/*
 * Decodes an optional name string and an optional rank from a message.
 */
package unnamed;

public final class UserInfo {

    public String name;

    public Integer rank;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        while (tag != 0) {
            switch (tag >>> 3) {
            case 1:
                name = reader.readString();
                break;
            case 2:
                // Boxed so that an absent field 2 leaves rank null rather than 0; a repeated field
                // keeps its last value.
                rank = new Integer(reader.readInt32());
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
    }
}
