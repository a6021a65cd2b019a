/*
 * Wraps each outgoing chat request in a message whose field number is the operation, and unpacks
 * each incoming payload the same way. Each length-delimited field is decoded by its field number
 * into a roster, presence, bookmark list, chat message, occupant change, room list, room info or
 * status, and handed to the matching static RoomUtil callback. Decoding keeps no state between
 * payloads; the router is only needed for sending.
 */
package unnamed;

import java.util.Vector;

/**
 * Codec of the chat service (service 7; the format is in the "Wire decisions" of the project's
 * notes): each payload is one message whose field number is the operation. Replies are decoded
 * here and handed to RoomUtil.
 */
public final class ChatCodec implements FrameHandler {
    /**
     * Frames go out through this router with the codec itself as sender, so replies to service 7
     * come back to dispatch.
     */
    private final MessageRouter transport;
    private final AuthListener owner;

    public ChatCodec(MessageRouter transport, AuthListener owner) {
        this.transport = transport;
        this.owner = owner;
    }

    public final void send(int op, byte[] body) {
        MessageWriter writer = MessageWriter.newInstance();
        // A null body still yields the op field, with length 0, so the server sees which operation
        // was asked.
        writer.writeByteArray(op, body == null ? new byte[0] : body);
        transport.send(this, writer.toByteArray());
    }

    public final void dispatch(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        // One payload may hold several operations; they are handled in arrival order until readTag
        // returns 0 at the end of the data.
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int op = tag >>> 3;
            // Only wire type 2 (length-delimited) can carry an op body; any other type is skipped
            // before readByteArray would misread it.
            if ((tag & 7) != 2) {
                reader.skipField(tag);
                continue;
            }
            byte[] body = reader.readByteArray();
            // An unknown op falls to default with its body already consumed, so the following
            // fields still line up.
            switch (op) {
                case 2: decodeRoster(body); break;
                case 4: decodePresence(body); break;
                case 14: decodeBookmarks(body); break;
                case 16: decodeMessage(body); break;
                case 18: decodeOccupant(body); break;
                case 22: decodeRoomList(body); break;
                case 24: decodeRoomInfo(body); break;
                case 26: RoomUtil.onReportStored(decodeStatus(body, 1)); break;
                case 28: RoomUtil.onRequestFailed(decodeStatus(body, 1)); break;
                default: break;
            }
        }
    }

    /**
     * Returns the last ErrorInfo found under the given field, or null when it is absent; ops 26
     * and 28 pass it on without errorOf, so a code 0 status reaches RoomUtil as an object.
     */
    private static ErrorInfo decodeStatus(byte[] body, int field) throws ProtocolException {
        MessageReader in = MessageReader.wrap(body);
        ErrorInfo status = null;
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if ((tag >>> 3) == field) {
                status = new ErrorInfo();
                status.mergeFrom(in.readByteArray());
            } else {
                in.skipField(tag);
            }
        }
        return status;
    }

    /** A status whose code is 0 is no error. */
    private static ErrorInfo errorOf(ErrorInfo status) {
        // For example a status with code 0 becomes null, while code 5 is passed on; an absent
        // status stays null.
        return status != null && status.code != 0 ? status : null;
    }

    private static void decodeRoster(byte[] body) throws ProtocolException {
        MessageReader in = MessageReader.wrap(body);
        // A roster without field 1 is treated as type 1.
        int type = 1;
        Vector contacts = new Vector();
        ErrorInfo status = null;
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int f = tag >>> 3;
            if (f == 1) type = in.readInt32();
            else if (f == 2) contacts.addElement(ChannelInfo.decode(in.readByteArray()));
            else if (f == 3) { status = new ErrorInfo(); status.mergeFrom(in.readByteArray()); }
            else in.skipField(tag);
        }
        // Contacts keep the order they arrived in; a contact without a jid makes
        // ChannelInfo.decode throw, so the whole roster is dropped rather than delivered in part.
        ChannelInfo[] list = new ChannelInfo[contacts.size()];
        contacts.copyInto(list);
        RoomUtil.onRoster(type, list, errorOf(status));
    }

    private static void decodePresence(byte[] body) throws ProtocolException {
        MessageReader in = MessageReader.wrap(body);
        String jid = null;
        boolean online = false;
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int f = tag >>> 3;
            if (f == 1) jid = in.readString();
            else if (f == 2) online = in.readBool();
            else in.skipField(tag);
        }
        // A presence without a jid cannot be matched to a contact, so the payload is rejected.
        if (jid == null) throw ProtocolException.requiredFieldMissing();
        RoomUtil.onPresence(jid, online);
    }

    private static void decodeBookmarks(byte[] body) throws ProtocolException {
        MessageReader in = MessageReader.wrap(body);
        int type = 1;
        Vector marks = new Vector();
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int f = tag >>> 3;
            if (f == 1) type = in.readInt32();
            else if (f == 2) {
                Account mark = new Account();
                mark.mergeFrom(in.readByteArray());
                marks.addElement(mark);
            } else in.skipField(tag);
        }
        // The Account entries are merged one by one from repeated field 2, in arrival order.
        Account[] list = new Account[marks.size()];
        marks.copyInto(list);
        RoomUtil.onBookmarks(type, list);
    }

    private static void decodeMessage(byte[] body) throws ProtocolException {
        MessageReader in = MessageReader.wrap(body);
        String from = null, nick = null, text = null;
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int f = tag >>> 3;
            if (f == 1) from = in.readString();
            else if (f == 2) nick = in.readString();
            else if (f == 3) text = in.readString();
            else in.skipField(tag);
        }
        // The sender and text are required; nick may stay null.
        if (from == null || text == null) throw ProtocolException.requiredFieldMissing();
        RoomUtil.onMessage(from, nick, text);
    }

    private static void decodeOccupant(byte[] body) throws ProtocolException {
        MessageReader in = MessageReader.wrap(body);
        String room = null, nick = null;
        int membership = 0, removal = 0;
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int f = tag >>> 3;
            if (f == 1) room = in.readString();
            else if (f == 2) nick = in.readString();
            else if (f == 3) membership = in.readInt32();
            else if (f == 4) removal = in.readInt32();
            else in.skipField(tag);
        }
        // Both room and nick are required; membership and removal default to 0 when absent.
        if (room == null || nick == null) throw ProtocolException.requiredFieldMissing();
        RoomUtil.onOccupant(room, nick, membership, removal);
    }

    private static void decodeRoomList(byte[] body) throws ProtocolException {
        MessageReader in = MessageReader.wrap(body);
        Vector rooms = new Vector();
        ErrorInfo status = null;
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int f = tag >>> 3;
            if (f == 1) {
                MessageReader item = MessageReader.wrap(in.readByteArray());
                // Each room is a three-string array: index 0 from field 1, index 1 from field 2,
                // index 2 the count as decimal text, "0" when absent; a count of 12 gives "12".
                String[] room = new String[3];
                room[2] = "0";
                for (int t = item.readTag(); t != 0; t = item.readTag()) {
                    int g = t >>> 3;
                    if (g == 1) room[0] = item.readString();
                    else if (g == 2) room[1] = item.readString();
                    else if (g == 3) room[2] = String.valueOf(item.readInt32());
                    else item.skipField(t);
                }
                rooms.addElement(room);
            } else if (f == 2) {
                status = new ErrorInfo();
                status.mergeFrom(in.readByteArray());
            } else in.skipField(tag);
        }
        // The Vector of String arrays is passed as is, not copied into an array.
        RoomUtil.onRoomList(rooms, errorOf(status));
    }

    private static void decodeRoomInfo(byte[] body) throws ProtocolException {
        MessageReader in = MessageReader.wrap(body);
        String jid = null, subject = null;
        // An Integer rather than an int lets RoomUtil tell an absent count (null) from a count of
        // 0.
        Integer count = null;
        ErrorInfo status = null;
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int f = tag >>> 3;
            if (f == 1) jid = in.readString();
            else if (f == 2) subject = in.readString();
            else if (f == 3) count = new Integer(in.readInt32());
            else if (f == 4) { status = new ErrorInfo(); status.mergeFrom(in.readByteArray()); }
            else in.skipField(tag);
        }
        // Unlike presence, a missing jid is not checked here and reaches RoomUtil as null.
        RoomUtil.onRoomInfo(jid, subject, count, errorOf(status));
    }
}
