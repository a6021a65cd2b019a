package unnamed;

/**
 * An entry of the select-list reply of the command service (service 8, op 6 field 2). No code reads its
 * fields, so decoding checks the message and skips them.
 */
public final class TreeEntry {
    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            reader.skipField(tag);
        }
    }
}
