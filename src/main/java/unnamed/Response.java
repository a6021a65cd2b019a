/*
 * Decodes a status reply whose one required field is a varint in field 1, stored in value. Other
 * fields are skipped, and decode throws ProtocolException when field 1 never appears.
 */
package unnamed;

public final class Response {
    public int value;

    public final void decode(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        boolean bv = false;

        int i;
        for (i = reader.readTag(); i != 0; i = reader.readTag()) {
            int fieldNum = i >>> 3;
            switch (fieldNum) {
                case 1:
                    this.value = reader.readRawVarint32();
                    bv = true;
                    break;
                case 2:
                    reader.readString();
                    break;
                default:
                    reader.skipField(i);
            }
        }

        if (!bv) {
            throw ProtocolException.requiredFieldMissing();
        }
    }
}
