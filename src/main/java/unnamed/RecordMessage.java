package unnamed;

/**
 * A tournament member entry (TournamentInfo field 17, field 5 of the money-operation push). No
 * code reads its fields, so decoding checks the message and skips them.
 */
public final class RecordMessage {
    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            reader.skipField(tag);
        }
    }
}
