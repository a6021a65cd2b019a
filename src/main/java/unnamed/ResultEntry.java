/*
 * Decodes one result record: a required integer status plus an optional phone string and message
 * string.
 */
package unnamed;

public final class ResultEntry {

    public int status;

    public String phone;

    public String message;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        int flags = 0;
        while (tag != 0) {
            switch (tag >>> 3) {
            case 1:
                status = reader.readRawVarint32();
                flags = flags | 1;
                break;
            case 2:
                phone = reader.readString();
                break;
            case 3:
                message = reader.readString();
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
        // flags records only field 1, so if status never arrives, phone and message may already be
        // set when the exception is thrown. Example: fields 2 and 3 alone leave flags at 0 and
        // throw.
        if ((flags & 1) != 1) {
            throw ProtocolException.requiredFieldMissing();
        }
    }
}
