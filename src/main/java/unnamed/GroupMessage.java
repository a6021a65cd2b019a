package unnamed;

/**
 * The grouping sub-message of a TournamentInfo (field 7). No code reads its fields, so decoding
 * checks the message and skips them.
 */
public final class GroupMessage {
    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            reader.skipField(tag);
        }
    }
}
