package unnamed;

/**
 * Codec of the avatar service (13). The payload is one message whose field number is the op and
 * whose value is the op's message. Requests: op 1 {1 string nick, 2 int32 size} a player's avatar,
 * op 5 {1 uint32 default id, 2 int32 size} a default avatar, op 3 {1 bytes image} upload of the
 * own avatar. Replies: op 2 {1 bytes image (absent = none), 2 int32 default avatar id (0 = none)},
 * op 6 {1 bytes image, 2 int32 id}, op 4 AvatarReply {1 int32 code, 2 string text}.
 */
public final class AvatarHandler implements FrameHandler {

    private final MessageRouter router;

    private final AvatarManager listener;

    public AvatarHandler(MessageRouter router, AvatarManager listener) {
        this.router = router;
        this.listener = listener;
    }

    public final void send(int op, byte[] payload) {
        MessageWriter writer = MessageWriter.newInstance();
        writer.writeByteArray(op, payload);
        router.send(this, writer.toByteArray());
    }

    public final void dispatch(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            switch (tag >>> 3) {
            case 2:
            case 6:
                decodeImage(tag >>> 3, reader.readByteArray());
                break;
            case 4:
                AvatarReply reply = new AvatarReply();
                reply.mergeFrom(reader.readByteArray());
                listener.handleAvatarReply(reply);
                break;
            default:
                reader.skipField(tag);
                break;
            }
        }
    }

    private void decodeImage(int op, byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        byte[] image = null;
        int id = 0;
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            switch (tag >>> 3) {
            case 1:
                image = reader.readBytes();
                break;
            case 2:
                id = reader.readInt32();
                break;
            default:
                reader.skipField(tag);
                break;
            }
        }
        if (op == 2) {
            listener.setOwnAvatarImage(image, id);
        } else {
            listener.setAvatarImage(image, id);
        }
    }
}
