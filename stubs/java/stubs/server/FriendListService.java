package stubs.server;

import java.io.IOException;

import unnamed.MessageWriter;

/**
 * Service 15 of the stand-in game server (the records list the client shows as the player's
 * friends, as the client's ScreenDispatcher and ScreenHandler read them): op 1 {1 game} → op 2 {1 {1 status (1 ok, 2 not logged
 * in), 2 error}, 2 repeated {1 nick, 2 online}}, the friends of the account's chat roster.
 */
final class FriendListService implements Service {
    private final GameServer server;

    FriendListService(GameServer server) {
        this.server = server;
    }

    public void handle(Session session, int op, byte[] body) throws IOException {
        if (op != 1) {
            return;
        }
        MessageWriter reply = MessageWriter.newInstance();
        MessageWriter status = MessageWriter.newInstance();
        if (session.account == null) {
            status.writeInt32(1, 2);
            status.writeString(2, "Log in to see your friends");
            reply.writeBytes(1, status.toByteArray());
        } else {
            status.writeInt32(1, 1);
            reply.writeBytes(1, status.toByteArray());
            for (String nick : server.friendsOf(session.account.login)) {
                Account friend = server.accountByNick(nick);
                MessageWriter item = MessageWriter.newInstance();
                item.writeString(1, nick);
                item.writeBool(2, friend != null && server.sessionOf(friend.login) != null);
                reply.writeBytes(2, item.toByteArray());
            }
        }
        session.send(15, 2, reply.toByteArray());
    }
}
