package unnamed;

/**
 * A tournament member entry (TournamentInfo field 17, field 5 of the money-operation push): 1 the
 * member's nick, 2 the registration time (ms). The member's player id is not on the wire of this
 * version (stays null).
 */
public final class RecordMessage {
    public String nick;
    public long timeOpened;
    public Long playerId;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            switch (tag >>> 3) {
                case 1:
                    nick = reader.readString();
                    break;
                case 2:
                    timeOpened = reader.readInt64();
                    break;
                default:
                    reader.skipField(tag);
            }
        }
    }
}
