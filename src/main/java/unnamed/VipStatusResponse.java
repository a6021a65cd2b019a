/*
 * Decodes a required status code and an optional message. A buffer without field 1 fails with
 * ProtocolException, but only after the whole loop has run.
 */
package unnamed;

public final class VipStatusResponse {
    public int code;
    public String message;

    public final void mergeFrom(byte[] bytes)
            throws ProtocolException {
        MessageReader reader = MessageReader.wrap(bytes);
        int tag = reader.readTag();
        int statusCodeMask = 0;
        while (tag != 0) {
            int field = tag >>> 3;
            if (field == 1) {
                // code is a primitive, so the mask, not the value, records whether field 1
                // was seen; a real code of 0 still counts as present.
                code = reader.readRawVarint32();
                statusCodeMask = 1;
            } else if (field == 2) {
                message = reader.readString();
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        // Check required fields
        if (statusCodeMask == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
    }
}
