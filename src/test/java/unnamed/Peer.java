package unnamed;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

/**
 * Test helper: a second user beside the program (whose state is static, so one per JVM), logged in
 * to the stand-in over a socket through the client's own transport, router and message codec. It
 * sends service requests {op: body} and keeps every frame it receives.
 */
final class Peer implements TransportListener {
    private final Vector frames = new Vector();
    private final MessageRouter router;
    private final StreamTransport transport;

    /** Connects and logs in (service 3); fails if the login is refused. */
    Peer(int port, String login, String password) throws Exception {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
        transport = new StreamTransport(new SocketConnection(socket), this);
        router = new MessageRouter(transport);
        MessageWriter request = MessageWriter.newInstance();
        request.writeString(1, login);
        request.writeString(2, password);
        request.writeString(3, "en");
        send(3, 1, request.toByteArray());
        MessageReader reply = MessageReader.wrap(await(3, 2, 5000));
        if (reply.readTag() != 8 || reply.readInt32() != 1) {
            throw new AssertionError("login of " + login + " refused");
        }
    }

    /** Sends op with its body to the service. */
    void send(int service, final int op, byte[] body) {
        FrameHandler handler = (FrameHandler) router.handlerIds.get(new Integer(service));
        if (handler == null) {
            handler = new FrameHandler() {
                public void dispatch(byte[] data) {
                }
            };
            router.handlers.put(handler, new Integer(service));
            router.handlerIds.put(new Integer(service), handler);
        }
        MessageWriter envelope = MessageWriter.newInstance();
        envelope.writeBytes(op, body);
        router.send(handler, envelope.toByteArray());
    }

    /** Waits for the next frame of the service with this op (earlier ones are dropped) and returns its body. */
    byte[] await(int service, int op, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            synchronized (frames) {
                while (!frames.isEmpty()) {
                    int[] head = (int[]) frames.elementAt(0);
                    byte[] body = (byte[]) frames.elementAt(1);
                    frames.removeElementAt(0);
                    frames.removeElementAt(0);
                    if (head[0] == service && head[1] == op) {
                        return body;
                    }
                }
                frames.wait(100);
            }
        }
        throw new AssertionError("no op " + op + " of service " + service);
    }

    void close() {
        transport.close();
    }

    public void onMessage(byte[] data) throws ProtocolException {
        try {
            MessageReader frame = MessageReader.wrap(data);
            frame.readTag();
            int service = frame.readInt32();
            frame.readTag();
            MessageReader payload = MessageReader.wrap(frame.readBytes());
            int tag = payload.readTag();
            synchronized (frames) {
                frames.addElement(new int[] {service, tag >>> 3});
                frames.addElement(payload.readBytes());
                frames.notifyAll();
            }
        } catch (Exception e) {
            throw new ProtocolException(e.toString());
        }
    }

    public void onError(Exception e) {
    }

    public void onTimeout(StreamTransport t) {
        t.close();
    }

    /** A request of string fields 1 and 2 (a jid and a text or name). */
    static byte[] strings(String first, String second) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeString(1, first);
        if (second != null) {
            out.writeString(2, second);
        }
        return out.toByteArray();
    }

    /** A chat line (service 7 op 16): from, sender nick, text. */
    static String[] line(byte[] body) throws Exception {
        MessageReader in = MessageReader.wrap(body);
        String[] fields = new String[3];
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            fields[(tag >>> 3) - 1] = in.readString();
        }
        return fields;
    }
}
