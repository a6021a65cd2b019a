package unnamed;

/**
 * A player of the friends list of service 15, sorted by nick. Encoded {1 string nick, 2 bool online}.
 */
public final class SortableItem {
    public String nick;
    public boolean online;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader in = MessageReader.wrap(data);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int f = tag >>> 3;
            if (f == 1) nick = in.readString();
            else if (f == 2) online = in.readBool();
            else in.skipField(tag);
        }
    }
}
