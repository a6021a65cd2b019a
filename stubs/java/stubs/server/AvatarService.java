package stubs.server;

import java.io.IOException;

import unnamed.MessageReader;
import unnamed.MessageWriter;

/**
 * Service 13 of the stand-in game server (avatars), in the format of the client's AvatarManager and AvatarHandler: op 3 {1 image}
 * stores the picture the logged-in account uploads, as sent, and is answered by op 4 {1 code, 2
 * text} (1 stored, 2 not logged in, 3 not a PNG or JPEG picture); op 1 {1 nick, 2 size} is answered
 * by op 2 {1 image, 2 status 0} with that player's picture (no field 1 when there is none), at
 * every size; op 5 {1 default id, 2 size} is answered by op 6 {2 id} without a picture, as the
 * stand-in holds no default avatars.
 */
final class AvatarService implements Service {
    private final GameServer server;

    AvatarService(GameServer server) {
        this.server = server;
    }

    public void handle(Session session, int op, byte[] body) throws IOException {
        MessageReader reader = MessageReader.wrap(body);
        String nick = null;
        byte[] image = null;
        int id = 0;
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            if (field == 1 && op == 1) {
                nick = reader.readString();
            } else if (field == 1 && op == 3) {
                image = reader.readBytes();
            } else if (field == 1 && op == 5) {
                id = reader.readInt32();
            } else {
                reader.skipField(tag);
            }
        }
        MessageWriter reply = MessageWriter.newInstance();
        if (op == 1) {
            Account account = nick == null ? null : server.accountByNick(nick);
            byte[] avatar = account == null ? null : account.avatar;
            if (avatar != null) {
                reply.writeBytes(1, avatar);
            }
            reply.writeInt32(2, 0);
            session.send(13, 2, reply.toByteArray());
        } else if (op == 3) {
            Account account = session.account;
            if (account == null) {
                reply.writeInt32(1, 2);
                reply.writeString(2, "log in to set an avatar");
            } else if (!isPicture(image)) {
                reply.writeInt32(1, 3);
                reply.writeString(2, "the avatar must be a PNG or JPEG picture");
            } else {
                account.avatar = image;
                reply.writeInt32(1, 1);
            }
            session.send(13, 4, reply.toByteArray());
        } else if (op == 5) {
            reply.writeInt32(2, id);
            session.send(13, 6, reply.toByteArray());
        }
    }

    /** True for the bytes of a PNG or a JPEG file (by their signature). */
    private static boolean isPicture(byte[] data) {
        if (data == null || data.length < 4) {
            return false;
        }
        boolean png = (data[0] & 0xFF) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        boolean jpeg = (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8;
        return png || jpeg;
    }
}
