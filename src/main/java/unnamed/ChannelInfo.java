package unnamed;

/**
 * A contact of the roster (the Contact message of service 7: jid, name, group, online). kind is
 * 2 for a friend, mucType is 1 while our own request waits; the group (0 other, 1 friend, 2 we asked
 * and wait, 3 they ask us) is the roster group. The object of a jid is kept by RoomUtil and updated in place, so the
 * roster item that holds it shows the change after update().
 */
public final class ChannelInfo {
    public String jid;
    public String name;
    public int kind;
    public int mucType;
    public boolean online;
    private int group;

    public ChannelInfo(String jid, String name, int group, boolean online) {
        this.jid = jid;
        set(name, group, online);
    }

    final void set(String name, int group, boolean online) {
        this.name = name;
        this.group = group;
        // ChannelItem takes kind 2 (or 4) for a friend and mucType 1 for our waiting request
        this.kind = group == 1 ? 2 : 0;
        this.mucType = group == 2 ? 1 : 0;
        this.online = online;
    }

    /** The roster group (FriendGroup id) the contact belongs to. */
    public final int getGroup() {
        return group;
    }

    public final byte[] encode() {
        MessageWriter out = MessageWriter.newInstance();
        out.writeString(1, jid);
        if (name != null) out.writeString(2, name);
        out.writeInt32(3, getGroup());
        out.writeBool(4, online);
        return out.toByteArray();
    }

    public static ChannelInfo decode(byte[] data) throws ProtocolException {
        MessageReader in = MessageReader.wrap(data);
        String jid = null, name = null;
        int group = 0;
        boolean online = false;
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int f = tag >>> 3;
            if (f == 1) jid = in.readString();
            else if (f == 2) name = in.readString();
            else if (f == 3) group = in.readInt32();
            else if (f == 4) online = in.readBool();
            else in.skipField(tag);
        }
        if (jid == null) throw new ProtocolException("contact without jid");
        return new ChannelInfo(jid, name, group, online);
    }
}
