package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The open connection a StreamTransport reads from and writes to.
 */
public interface TransportConnection extends AuthListener {
    InputStream getInputStream();

    OutputStream getOutputStream();

    boolean isAlive();

    void close() throws IOException;
}
