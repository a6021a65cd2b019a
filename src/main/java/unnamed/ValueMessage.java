package unnamed;

/**
 * One slot of a tournament Round (field 4). No code reads its fields, so decoding checks the
 * message and skips them.
 */
public final class ValueMessage {
    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            reader.skipField(tag);
        }
    }
}
