/*
 * Checks the client's wire layer against raw bytes. The first test connects a StreamTransport to a
 * loopback socket the test controls and exchanges handshake bytes. It then feeds a length-prefixed
 * frame in two pieces and reads back what a service parser sends. The second test encodes replies
 * with MessageWriter and hands them to three dispatchers. Their listeners are proxies from
 * recorder, so each callback and its arguments can be checked in the order they arrived.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ServiceCodecTest {

    @Test(timeout = 10000)
    public void framesCrossTheTransportWholeBothWays() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 1 is enough for the single client
        // connected next.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        // accept returns at once because the client socket above has already connected.
        Socket peer = server.accept();
        InputStream in = peer.getInputStream();
        OutputStream out = peer.getOutputStream();
        out.write(1); // the server's handshake answer
        final LinkedBlockingQueue frames = new LinkedBlockingQueue();
        // The listener only queues whole frames and ignores errors and timeouts, so a frame that
        // never completes shows up as the poll below returning null.
        StreamTransport transport = new StreamTransport(new SocketConnection(socket), new TransportListener() {
            public void onMessage(byte[] data) {
                frames.add(data);
            }

            public void onError(Exception e) {
            }

            public void onTimeout(StreamTransport t) {
            }
        });
        assertEquals(0, in.read()); // the client's handshake byte

        // a 200-byte frame (two length bytes) that reaches the client in two pieces
        byte[] body = new byte[200];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // The length is a base-128 varint: 0xC8 has the continuation bit set with low bits 72, and
        // 0x01 adds 1 × 128, giving 200.
        out.write(new byte[] {(byte) 0xC8, 0x01});
        out.write(body, 0, 50);
        out.flush();
        // The pause lets the client read the first 50 body bytes on their own, so the transport
        // must hold them until the other 150 arrive before delivering the frame.
        Thread.sleep(100);
        out.write(body, 50, 150);
        out.flush();
        assertArrayEquals(body, (byte[]) frames.poll(5, TimeUnit.SECONDS));

        // service 1's list request, registered as NetworkManager.registerHandler does
        MessageRouter router = new MessageRouter(transport);
        StatusParser parser = new StatusParser(router, null);
        // The value 1 is the service number the router uses to frame whatever this parser sends.
        router.handlers.put(parser, new Integer(1));
        parser.send(7, new byte[0]);
        byte[] sent = new byte[7];
        // A single read may return fewer bytes than asked for, so the loop advances n until all
        // seven bytes are in.
        for (int n = 0; n < sent.length; n += in.read(sent, n, sent.length - n));
        // length 6, {1: 1, 2: {7: {}}}
        assertArrayEquals(new byte[] {6, 8, 1, 18, 2, 58, 0}, sent);
        transport.close();
        peer.close();
        server.close();
    }

    @Test
    public void repliesReachTheServiceCallbacksWithTheirValues() throws Exception {
        Vector calls = new Vector();

        // service 1: available list, service down, kick
        MessageWriter list = MessageWriter.newInstance();
        // Writing field 1 three times makes a repeated field, which the parser gathers into one
        // int array.
        list.writeInt32(1, 2);
        list.writeInt32(1, 4);
        list.writeInt32(1, 16);
        MessageWriter down = MessageWriter.newInstance();
        down.writeInt32(1, 4);
        MessageWriter kick = MessageWriter.newInstance();
        kick.writeString(1, "spam");
        MessageWriter control = MessageWriter.newInstance();
        // Fields are written in the order 8, 6, 10, and the calls are checked in that same order
        // rather than by field number.
        control.writeBytes(8, list.toByteArray());
        control.writeBytes(6, down.toByteArray());
        control.writeBytes(10, kick.toByteArray());
        // No router is passed, since dispatch here only decodes and calls the listener.
        new StatusParser(null, (ServiceControlListener) recorder(ServiceControlListener.class, calls))
                .dispatch(control.toByteArray());
        assertCall(calls, 0, "onAvailableServices");
        assertArrayEquals(new int[] {2, 4, 16}, (int[]) arg(calls, 0, 0));
        assertCall(calls, 1, "onServiceUnavailable");
        assertEquals(new Integer(4), arg(calls, 1, 0));
        assertCall(calls, 2, "onKick");
        assertEquals("spam", arg(calls, 2, 0));

        // service 4, reply 7: the account balance {1 type, 2 amount}
        MessageWriter account = MessageWriter.newInstance();
        account.writeInt32(1, 2);
        account.writeInt32(2, 1500);
        MessageWriter accountReply = MessageWriter.newInstance();
        accountReply.writeBytes(7, account.toByteArray());
        new MessageRouter2(null, (AccountListener) recorder(AccountListener.class, calls))
                .dispatch(accountReply.toByteArray());
        assertCall(calls, 3, "onAck");
        assertEquals(new Integer(2), arg(calls, 3, 0));
        assertEquals(new Integer(1500), arg(calls, 3, 1));
        // The third argument stays null because the reply carries nothing beyond type and amount.
        assertNull(arg(calls, 3, 2));

        // service 2, reply 20: enter table {1 result, 2 table}
        MessageWriter ok = MessageWriter.newInstance();
        ok.writeInt32(1, 1);
        MessageWriter table = MessageWriter.newInstance();
        table.writeInt32(1, 42);
        MessageWriter enter = MessageWriter.newInstance();
        enter.writeBytes(1, ok.toByteArray());
        enter.writeBytes(2, table.toByteArray());
        MessageWriter gameReply = MessageWriter.newInstance();
        gameReply.writeBytes(20, enter.toByteArray());
        new MessageDispatcher(null, (GameServiceListener) recorder(GameServiceListener.class, calls))
                .dispatch(gameReply.toByteArray());
        assertCall(calls, 4, "mergeReceived");
        assertEquals(1, ((PlayersUpdate) arg(calls, 4, 0)).code);
        assertEquals(new Integer(42), ((Record) arg(calls, 4, 1)).id);
        assertNull(arg(calls, 4, 2));
        // A total of five calls shows that no dispatcher fired an extra callback.
        assertEquals(5, calls.size());
    }

    /** A sink that records each call as {method name, arguments}. */
    private static Object recorder(Class role, final Vector calls) {
        // The proxy returns null for every method and appends each call in arrival order, which
        // the indexes used by assertCall and arg rely on.
        return Proxy.newProxyInstance(role.getClassLoader(), new Class[] {role}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.addElement(new Object[] {method.getName(), args});
                return null;
            }
        });
    }

    private static void assertCall(Vector calls, int index, String name) {
        assertEquals(name, ((Object[]) calls.elementAt(index))[0]);
    }

    /**
     * Picks one argument of a recorded call by its position in that call's argument array.
     */
    private static Object arg(Vector calls, int index, int position) {
        return ((Object[]) ((Object[]) calls.elementAt(index))[1])[position];
    }
}
