package stubs.server;

import java.io.IOException;

/**
 * One service of the stand-in game server, registered under its service id. A frame for that id
 * carries an envelope whose fields are ops: each field's number is the op code and its value the
 * op's message; the service answers op N with op N+1 through the session.
 */
public interface Service {
    void handle(Session session, int op, byte[] body) throws IOException;

    /** Called once the session's handshake is done. */
    default void opened(Session session) throws IOException {
    }

    /** Called when the session's connection has ended. */
    default void closed(Session session) {
    }

    /** Called when the server shuts down: ends what the service runs beside the sessions. */
    default void shutdown() {
    }
}
