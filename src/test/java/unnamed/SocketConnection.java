package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A plain socket in the connection role StreamTransport reads and writes (the program gives it
 * ServerConnection, whose socket comes from the MIDP Connector).
 */
final class SocketConnection implements TransportConnection {
    private final Socket socket;

    SocketConnection(Socket socket) {
        this.socket = socket;
    }

    public InputStream getInputStream() {
        try {
            return socket.getInputStream();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public OutputStream getOutputStream() {
        try {
            return socket.getOutputStream();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isAlive() {
        return !socket.isClosed();
    }

    public void close() throws IOException {
        socket.close();
    }
}
