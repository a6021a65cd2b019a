package unnamed;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import stubs.server.GameServer;

/**
 * Connect and log in: the client's transport, router and service-1 codec against the stand-in game
 * server on a free loopback port.
 */
public class ConnectTest {
    private final LinkedBlockingQueue frames = new LinkedBlockingQueue();
    private final LinkedBlockingQueue calls = new LinkedBlockingQueue();

    @Test(timeout = 20000)
    public void handshakeAnnouncedServicesPingsAndLogin() throws Exception {
        GameServer server = GameServer.start(0, "alice:secret:Alice");
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
        TransportListener listener = new TransportListener() {
            public void onMessage(byte[] data) {
                frames.add(data);
            }

            public void onError(Exception e) {
            }

            public void onTimeout(StreamTransport t) {
                t.close();
            }
        };
        StreamTransport transport = new StreamTransport(new SocketConnection(socket), listener);
        // as ConnectThread sets them, shortened: a ping after 1 s without writing, closed after
        // 2.5 s without reading
        transport.pingInterval = 1000L;
        transport.idleTimeout = 2500L;
        MessageRouter router = new MessageRouter(transport);
        StatusParser control = new StatusParser(router, new ServiceControlListener() {
            public void onAvailableServices(int[] services) {
                calls.add(services);
            }

            public void onServiceAvailable(int serviceId) {
            }

            public void onServiceUnavailable(int serviceId) {
            }

            public void onPong(int id) {
                calls.add(new Integer(id));
            }

            public void onKick(String reason) {
            }
        });
        register(router, 1, control);
        FrameHandler login = new FrameHandler() {
            public void dispatch(byte[] data) {
                calls.add(data);
            }
        };
        register(router, 3, login);

        // the list pushed after the handshake, and again on request
        deliverNext(router);
        assertArrayEquals(server.serviceIds(), (int[]) calls.take());
        control.send(7, new byte[0]);
        deliverNext(router);
        assertArrayEquals(server.serviceIds(), (int[]) calls.take());
        MessageWriter ping = MessageWriter.newInstance();
        ping.writeInt32(1, 42);
        control.send(2, ping.toByteArray());
        deliverNext(router);
        assertEquals(new Integer(42), calls.take());

        // service 3: a wrong password is refused with 11, the right one logs in
        router.send(login, loginRequest("alice", "wrong"));
        deliverNext(router);
        MessageReader reply = loginReply();
        assertEquals(8, reply.readTag());
        assertEquals(11, reply.readInt32());
        router.send(login, loginRequest("alice", "secret"));
        deliverNext(router);
        reply = loginReply();
        assertEquals(8, reply.readTag());
        assertEquals(1, reply.readInt32());
        assertEquals(26, reply.readTag());
        assertEquals("Alice", reply.readString());
        assertEquals(34, reply.readTag());
        assertEquals("en", reply.readString());

        // idle past the timeout: the transport's pings are answered, so it stays open
        Thread.sleep(3000L);
        assertTrue(transport.isRunning());
        transport.close();
        server.shutdown();
    }

    private static void register(MessageRouter router, int id, FrameHandler handler) {
        router.handlers.put(handler, new Integer(id));
        router.handlerIds.put(new Integer(id), handler);
    }

    /** Hands the next frame to the handler registered for its service, as ServerConnection does. */
    private void deliverNext(MessageRouter router) throws Exception {
        byte[] frame = (byte[]) frames.poll(5, TimeUnit.SECONDS);
        assertNotNull(frame);
        MessageReader reader = MessageReader.wrap(frame);
        assertEquals(8, reader.readTag());
        Integer id = new Integer(reader.readInt32());
        assertEquals(18, reader.readTag());
        ((FrameHandler) router.handlerIds.get(id)).dispatch(reader.readBytes());
    }

    /** Service 3 op 1 {1 login, 2 password, 3 locale}. */
    private static byte[] loginRequest(String login, String password) {
        MessageWriter request = MessageWriter.newInstance();
        request.writeString(1, login);
        request.writeString(2, password);
        request.writeString(3, "en");
        MessageWriter envelope = MessageWriter.newInstance();
        envelope.writeBytes(1, request.toByteArray());
        return envelope.toByteArray();
    }

    /** The body of the reply op 2 to a login. */
    private MessageReader loginReply() throws Exception {
        MessageReader envelope = MessageReader.wrap((byte[]) calls.take());
        assertEquals(2 << 3 | 2, envelope.readTag());
        return MessageReader.wrap(envelope.readBytes());
    }
}
