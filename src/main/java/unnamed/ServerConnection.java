/*
 * Owns one socket connection to a server address. The constructor starts a ConnectThread, which
 * opens the socket, fills the stream, transport and router fields, and reports success or failure
 * to the listener. Incoming bytes reach onMessage, which parses a code and a payload and
 * forwards the payload to the handler registered for that code in the MessageRouter. Transport
 * errors and idle reports close the transport. close tears down the socket and streams once and,
 * if the connection had opened, tells the listener through unbindHandler.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.StreamConnection;

/**
 * Подключение к серверу.
 * 
 */
public final class ServerConnection implements TransportListener, TransportConnection {

    /**
     * ConnectThread writes these under lock and close sets them to null; they stay null if the
     * open failed.
     */
    InputStream input;
    OutputStream output;
    StreamConnection socket;
    StreamTransport transport;
    MessageRouter messageRouter;
    NetworkManager listener;
    /**
     * True only between a successful open and a close or failure; NetworkManager.isConnected reads
     * it.
     */
    boolean connected;
    /**
     * Set once by close. ConnectThread checks it so that no listener callback fires once the
     * connection is closed.
     */
    boolean isClosed;
    /**
     * Both ConnectThread and close hold this lock for their whole run, so close waits until an
     * open in progress has finished.
     */
    Object lock;
    final String address;

    public ServerConnection(String address, NetworkManager listener) {
        this.isClosed = false;
        this.lock = new Object();
        this.address = address;
        this.listener = listener;
        connect();
    }

    /**
     * Returns at once because the socket is opened on the new thread, so the fields are not yet
     * filled when the constructor ends.
     */
    private synchronized void connect() {
        Shell.getLogger().log("----------Connection.connect() address=" + address);
        (new ConnectThread(this)).start();
    }

    public final void close() {
        synchronized (lock) {
            // A second close does nothing, so the listener is told at most once.
            if (!isClosed) {
                isClosed = true;
                if (socket != null) {
                    try {
                        ((Connection) socket).close();
                    } catch (Throwable e) {
                        Shell.getLogger().logError("Error closing stream connection: " + e);
                        e.printStackTrace();
                    }
                    socket = null;
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (Throwable e) {
                        Shell.getLogger().logError("Error closing input stream: " + e);
                        e.printStackTrace();
                    }
                    input = null;
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (Throwable e) {
                        Shell.getLogger().logError("Error closing output stream: " + e);
                        e.printStackTrace();
                    }
                    output = null;
                }
                // The listener hears of the close only if the connection had opened, so a failed
                // connect never triggers unbindHandler.
                if (connected) {
                    connected = false;
                    if (listener != null)
                        listener.unbindHandler();
                }
            }
        }
    }

    public final InputStream getInputStream() {
        return input;
    }

    public final OutputStream getOutputStream() {
        return output;
    }

    public final boolean isAlive() {
        return connected;
    }

    public final synchronized void onError(Exception exception) {
        Shell.getLogger().logError("connection.exceptionCaught(" + exception.toString() + ")");
        exception.printStackTrace();
        // Only these three exception types close the transport; any other exception is only
        // logged.
        if (exception instanceof IOException || exception instanceof ProtocolException
                || exception instanceof IllegalStateException) {
            Shell.getLogger().logError("Kill connection !!!!!!!!!!!!");
            closeTransport();
        }
    }

    private void closeTransport() {
        try {
            if (transport != null) {
                transport.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Разбирает входящее сообщение (код и данные) и передаёт данные
     * обработчику, зарегистрированному для этого кода.
     */
    public final void onMessage(byte[] data) throws ProtocolException {
        HandlerMessage msg = new HandlerMessage();
        MessageReader reader = MessageReader.wrap(data);
        boolean hasCode = false;
        boolean hasData = false;

        // Reads tagged fields until it meets tag 0, and takes the field number as tag >>> 3. For
        // example, tag 10 gives field 1 (the code), tag 18 gives field 2 (the data), and any other
        // field is skipped.
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            switch (tag >>> 3) {
                case 1:
                    msg.code = reader.readRawVarint32();
                    hasCode = true;
                    break;
                case 2:
                    msg.data = reader.readBytes();
                    hasData = true;
                    break;
                default:
                    reader.skipField(tag);
            }
        }
        // It throws when either field is absent, so only a message carrying both the code and the
        // data is dispatched.
        if (!hasCode || !hasData)
            throw ProtocolException.requiredFieldMissing();

        // A frame read before ConnectThread has finished (router set, handlers bound) waits for it.
        synchronized (lock) {
        }
        // A message whose code has no registered handler is dropped without notice.
        FrameHandler dispatcher = (FrameHandler) messageRouter.handlerIds.get(new Integer(msg.code));
        if (dispatcher != null) {
            dispatcher.dispatch(msg.data);
        }
    }

    /**
     * An idle report from the transport closes the transport rather than keeping it open.
     */
    public final void onTimeout(StreamTransport transport) {
        Shell.getLogger().log("transportIdle {arg=" + transport + "}");
        closeTransport();
    }
}
