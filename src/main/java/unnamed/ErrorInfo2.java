/*
 * Decodes a required code and an optional message, and throws ProtocolException when field 1 never
 * appears.
 */
package unnamed;

public final class ErrorInfo2 {
    public int code;
    public String message;

    public final void mergeFrom(byte[] bytes)
            throws ProtocolException {
        MessageReader reader = MessageReader.wrap(bytes);
        int tag = reader.readTag();
        int codeMask = 0;
        while (tag != 0) {
            int field = tag >>> 3;
            if (field == 1) {
                code = reader.readRawVarint32();
                codeMask = 1;
            } else if (field == 2) {
                message = reader.readString();
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        // Check required fields
        if (codeMask == 0) {
            // The check runs after the loop, so message may already have been overwritten when the
            // exception is thrown.
            throw ProtocolException.requiredFieldMissing();
        }
    }
}
