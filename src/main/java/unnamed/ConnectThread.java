/*
 * Opens the socket for a ServerConnection on its own thread while holding the connection's lock,
 * so close waits until the attempt ends. On success it fills the streams, transport and router and
 * calls the listener's onTick. On failure it maps the exception to a cause code and calls
 * onConnectionError.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.StreamConnection;

final class ConnectThread extends Thread {
    private final ServerConnection connection;

    ConnectThread(ServerConnection connection) {
        this.connection = connection;
    }

    public final void run() {
        synchronized (connection.lock) {
            int cause = 0;
            String text = "";

            try {
                connection.socket = (StreamConnection) Connector.open(connection.address, Connector.READ_WRITE);
                connection.input = ((InputConnection) connection.socket).openInputStream();
                connection.output = ((OutputConnection) connection.socket).openOutputStream();
                connection.connected = true;
                // The connection is passed twice, once in each constructor argument role, so it
                // receives the transport's exception and idle callbacks.
                connection.transport = new StreamTransport(connection, connection);
                connection.transport.pingInterval = 20000L;
                connection.transport.idleTimeout = 60000L;
                connection.messageRouter = new MessageRouter(connection.transport);
                Shell.getLogger().log("Connection success");
                // Success is reported only while the connection has not been closed.
                if (!connection.isClosed) {
                    connection.listener.onTick();
                }
                return;
            } catch (ConnectionNotFoundException e) {
                // Cause codes run from 1 (the address was not found) to 5 (any other Throwable),
                // and NetworkManager.showConnectionError maps them to message keys.
                cause = 1;
                text = e.toString();
                connection.connected = false;
            } catch (IOException e) {
                cause = 2;
                text = e.toString();
                connection.connected = false;
            } catch (IllegalArgumentException e) {
                cause = 3;
                text = e.toString();
                connection.connected = false;
            } catch (SecurityException e) {
                cause = 4;
                text = e.toString();
                connection.connected = false;
            } catch (Throwable e) {
                e.printStackTrace();
                cause = 5;
                text = e.toString();
                connection.connected = false;
            }

            Shell.getLogger().log("Connection error: " + text);
            // Failure, like success, is reported only for an unclosed connection, and the listener
            // runs while this thread still holds the lock.
            if (!connection.isClosed) {
                connection.listener.onConnectionError(cause);
            }
        }
    }
}
