package unnamed;

/**
 * An update of the update reply of the command service (service 8, op 4 field 2). No code reads its
 * fields, so decoding checks the message and skips them.
 */
public final class TreeUpdate {
    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            reader.skipField(tag);
        }
    }
}
