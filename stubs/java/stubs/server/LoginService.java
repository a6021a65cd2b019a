package stubs.server;

import java.io.IOException;

import unnamed.MessageReader;
import unnamed.MessageWriter;

/**
 * Service 3 of the stand-in game server (login), in the format of the client's LoginCodec: op 1 {1 login,
 * 2 password, 3 locale} answered by op 2 {1 code, 2 message, 3 nick, 4 locale, 5 guest}, code 1 ok,
 * 11 wrong password, 4 unknown login; op 3 {} guest login answered by op 4 {1 code, 2 message,
 * 3 nick, 5 guest}; op 5 {} logout. A second login of an account kicks its older session.
 */
final class LoginService implements Service {
    private final GameServer server;

    LoginService(GameServer server) {
        this.server = server;
    }

    public void handle(Session session, int op, byte[] body) throws IOException {
        if (op == 1) {
            login(session, body);
        } else if (op == 3) {
            session.account = null;
            session.guest = true;
            session.nick = server.nextGuestNick();
            MessageWriter reply = MessageWriter.newInstance();
            reply.writeInt32(1, 1);
            reply.writeString(3, session.nick);
            reply.writeBool(5, true);
            session.send(3, 4, reply.toByteArray());
        } else if (op == 5) {
            session.account = null;
            session.guest = false;
            session.nick = null;
        }
    }

    private void login(Session session, byte[] body) throws IOException {
        String login = null;
        String password = null;
        String locale = null;
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                login = reader.readString();
            } else if (tag >>> 3 == 2) {
                password = reader.readString();
            } else if (tag >>> 3 == 3) {
                locale = reader.readString();
            } else {
                reader.skipField(tag);
            }
        }
        Account account = login == null ? null : server.account(login);
        MessageWriter reply = MessageWriter.newInstance();
        if (account == null) {
            reply.writeInt32(1, 4);
            reply.writeString(2, "unknown login " + login);
        } else if (!account.password.equals(password)) {
            reply.writeInt32(1, 11);
            reply.writeString(2, "wrong password for " + login);
        } else {
            Session older = server.sessionOf(login);
            if (older != null && older != session) {
                server.kick(login, "logged in elsewhere");
            }
            if (account.locale == null) {
                account.locale = locale;
            }
            session.account = account;
            session.guest = false;
            session.nick = account.nick;
            reply.writeInt32(1, 1);
            reply.writeString(3, account.nick);
            if (account.locale != null) {
                reply.writeString(4, account.locale);
            }
            reply.writeBool(5, false);
        }
        session.send(3, 2, reply.toByteArray());
    }
}
