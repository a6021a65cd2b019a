/*
 * Sends one zero byte over a StreamTransport, marks it connected if any reply byte comes back,
 * then wakes whatever thread waits on the transport.
 */
package unnamed;

import java.io.IOException;

final class HandshakeThread extends Thread {
    private final StreamTransport transport;

    HandshakeThread(StreamTransport transport) {
        this.transport = transport;
    }

    public final void run() {
        StreamTransport transport = this.transport;

        try {
            transport.out.write(0);
            transport.out.flush();
            // Only a byte actually read counts; end of stream or an IOException leaves connected
            // at the FALSE that handshake set beforehand.
            if(transport.in.read() != -1) {
                transport.connected = Boolean.TRUE;
            }
        } catch (IOException e) {
        }

        // Runs after a failure too, so the waiting handshake wakes at once instead of sitting out
        // its full timeout.
        synchronized(transport) {
            transport.notifyAll();
        }
    }
}
