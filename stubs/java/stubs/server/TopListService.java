package stubs.server;

import java.io.IOException;
import java.util.Vector;

import unnamed.MessageWriter;

/**
 * Service 14 of the stand-in game server (top lists, as the client's TableService and TableHandler read them), computed from
 * the accounts' chips: op 1 {1 game, 2 locale, 3 kind} → op 2 the top players over every account;
 * op 3 {1 game, 2 kind} → op 4 the same over the asking account and its friends. Each reply is
 * {1 {1 code (1 ok), 2 message}, 2 repeated {1 nick, 2 chips}}, most chips first, at most 25.
 */
final class TopListService implements Service {
    private static final int SIZE = 25;
    private final GameServer server;

    TopListService(GameServer server) {
        this.server = server;
    }

    public void handle(Session session, int op, byte[] body) throws IOException {
        if (op != 1 && op != 3) {
            return;
        }
        MessageWriter reply = MessageWriter.newInstance();
        MessageWriter status = MessageWriter.newInstance();
        Vector<String> circle = null;
        if (op == 3) {
            if (session.account == null) {
                status.writeInt32(1, 2);
                status.writeString(2, "Log in to see the top of your friends");
                reply.writeBytes(1, status.toByteArray());
                session.send(14, 4, reply.toByteArray());
                return;
            }
            circle = new Vector<String>();
            circle.addElement(session.account.nick.toLowerCase());
            for (String friend : server.friendsOf(session.account.login)) {
                circle.addElement(friend.toLowerCase());
            }
        }
        status.writeInt32(1, 1);
        status.writeString(2, "");
        reply.writeBytes(1, status.toByteArray());
        int count = 0;
        for (Account account : AccountService.byChips(server)) {
            if (count == SIZE) {
                break;
            }
            if (circle != null && !circle.contains(account.nick.toLowerCase())) {
                continue;
            }
            MessageWriter row = MessageWriter.newInstance();
            row.writeString(1, account.nick);
            row.writeInt32(2, (int) account.chips);
            reply.writeBytes(2, row.toByteArray());
            count++;
        }
        session.send(14, op + 1, reply.toByteArray());
    }
}
