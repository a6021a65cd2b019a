package stubs.server;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import unnamed.MessageReader;
import unnamed.MessageWriter;

/**
 * One client connection of the stand-in game server, served on its own thread: the handshake byte,
 * then varint-length frames {1 service id, 2 envelope}. A lone zero byte is the client's ping and
 * is answered with a zero byte.
 */
public final class Session extends Thread {
    private final GameServer server;
    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;
    /** The logged-in account; null before login, after logout and for a guest. */
    public Account account;
    /** The nick shown for this session once logged in (the account's, or a guest nick). */
    public String nick;
    public boolean guest;

    Session(GameServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.in = socket.getInputStream();
        this.out = socket.getOutputStream();
    }

    public void run() {
        try {
            if (in.read() == -1) {
                return;
            }
            synchronized (out) {
                out.write(0);
                out.flush();
            }
            server.opened(this);
            for (int size = readSize(); size >= 0; size = readSize()) {
                if (size == 0) {
                    synchronized (out) {
                        out.write(0);
                        out.flush();
                    }
                    continue;
                }
                byte[] frame = new byte[size];
                for (int n = 0; n < size; ) {
                    int read = in.read(frame, n, size - n);
                    if (read == -1) {
                        throw new EOFException();
                    }
                    n += read;
                }
                receive(frame);
            }
        } catch (IOException e) {
            // the connection ended
        } finally {
            close();
            server.closed(this);
        }
    }

    /** The varint length of the next frame (at most 3 bytes), or -1 at the end of the stream. */
    private int readSize() throws IOException {
        int size = 0;
        for (int shift = 0; shift < 21; shift += 7) {
            int b = in.read();
            if (b == -1) {
                if (shift == 0) {
                    return -1;
                }
                throw new EOFException();
            }
            size |= (b & 0x7F) << shift;
            if (b < 0x80) {
                return size;
            }
        }
        throw new IOException("frame size longer than 3 bytes");
    }

    private void receive(byte[] frame) throws IOException {
        MessageReader reader = MessageReader.wrap(frame);
        int serviceId = -1;
        byte[] envelope = null;
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                serviceId = reader.readInt32();
            } else if (tag >>> 3 == 2) {
                envelope = reader.readBytes();
            } else {
                reader.skipField(tag);
            }
        }
        Service service = server.service(serviceId);
        if (service == null || envelope == null) {
            return;
        }
        reader = MessageReader.wrap(envelope);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if ((tag & 7) == 2) {
                service.handle(this, tag >>> 3, reader.readBytes());
            } else {
                reader.skipField(tag);
            }
        }
    }

    /** Sends op {@code op} with message {@code body} on service {@code serviceId}. */
    public void send(int serviceId, int op, byte[] body) throws IOException {
        MessageWriter envelope = MessageWriter.newInstance();
        envelope.writeBytes(op, body);
        MessageWriter frame = MessageWriter.newInstance();
        frame.writeInt32(1, serviceId);
        frame.writeBytes(2, envelope.toByteArray());
        byte[] data = frame.toByteArray();
        synchronized (out) {
            for (int size = data.length; ; size >>>= 7) {
                if (size < 0x80) {
                    out.write(size);
                    break;
                }
                out.write(size & 0x7F | 0x80);
            }
            out.write(data);
            out.flush();
        }
    }

    /** Ends the connection after what was sent has gone out; the client's close ends the thread. */
    public void end() {
        try {
            socket.shutdownOutput();
        } catch (IOException e) {
            close();
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
