/*
 * Decodes a pair of optional strings, id and name, from a message; no field is required.
 */
package unnamed;

public final class NamedEntry {

    public String id;

    public String name;

    /**
     * Absent fields keep their previous values, which are null on a new instance; a repeated field
     * keeps its last value.
     */
    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        while (tag != 0) {
            switch (tag >>> 3) {
            case 1:
                id = reader.readString();
                break;
            case 2:
                name = reader.readString();
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
    }
}
