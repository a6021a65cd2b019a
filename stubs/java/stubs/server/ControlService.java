package stubs.server;

import java.io.IOException;

import unnamed.MessageReader;
import unnamed.MessageWriter;

/**
 * Service 1 of the stand-in game server (network control): pushes the list of the services it
 * serves (op 8) after the handshake and answers the list request op 7 with it, answers the ping
 * op 2 {1 id} with op 3 {1 id}, ends the connection on the polite disconnect op 1, and kicks a
 * session with op 10 {1 reason}.
 */
final class ControlService implements Service {
    private final GameServer server;

    ControlService(GameServer server) {
        this.server = server;
    }

    public void opened(Session session) throws IOException {
        sendServices(session);
    }

    public void handle(Session session, int op, byte[] body) throws IOException {
        if (op == 1) {
            session.close();
        } else if (op == 2) {
            MessageReader reader = MessageReader.wrap(body);
            MessageWriter pong = MessageWriter.newInstance();
            for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
                if (tag >>> 3 == 1) {
                    pong.writeInt32(1, reader.readInt32());
                } else {
                    reader.skipField(tag);
                }
            }
            session.send(1, 3, pong.toByteArray());
        } else if (op == 7) {
            sendServices(session);
        }
    }

    private void sendServices(Session session) throws IOException {
        MessageWriter list = MessageWriter.newInstance();
        for (int id : server.serviceIds()) {
            list.writeInt32(1, id);
        }
        session.send(1, 8, list.toByteArray());
    }

    /** Sends the kick and ends the session, which is logged out from then on. */
    void kick(Session session, String reason) {
        session.account = null;
        session.nick = null;
        try {
            MessageWriter kick = MessageWriter.newInstance();
            kick.writeString(1, reason);
            session.send(1, 10, kick.toByteArray());
        } catch (IOException e) {
            // the connection is gone already
        }
        session.end();
    }
}
