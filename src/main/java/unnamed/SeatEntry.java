/*
 * Decodes a seat number and an optional name from a message, without any required-field check.
 */
package unnamed;

public final class SeatEntry {

    public int seat;

    public String name;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        while (tag != 0) {
            switch(tag >>> 3) {
            case 1:
                // An absent field 1 leaves seat at its current value, which is 0 on a new
                // instance, so a seat of 0 can't be told apart from a missing seat.
                seat = reader.readRawVarint32();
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
