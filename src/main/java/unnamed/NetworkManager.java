/*
 * Keeps a single static ServerConnection and the listener lists around it. The singleton instance
 * is the connection's listener, so socket events arrive at its instance methods and are passed on
 * to connection listeners, service listeners, the one-shot connection callback and the pong
 * listener. connectNetwork builds the address, drops any old connection and opens a new one;
 * onTick then registers a StatusParser for message type 1, which serves as the sender for service
 * commands. It also mirrors the server's available service ids in availableServices.
 */
package unnamed;

import java.util.Vector;

/**
 * Управляет подключением к серверу, слушателями подключения и списком доступных сервисов.
 */
public final class NetworkManager implements ServiceControlListener {
    /**
     * Set while dropConnection2 runs; a nested call on the same thread, or a call from
     * unbindHandler, sees it and skips a second drop.
     */
    private static boolean dropping = false;
    private static ServerConnection connection;
    /**
     * Created in onTick for the current connection and set to null when the connection is dropped;
     * disconnect, sendServiceCommand and requestAvailableServices send through it.
     */
    private static StatusParser sender;
    private static NetworkManager instance = new NetworkManager();
    private static Vector connectionListeners = new Vector();
    private static Vector serviceListeners = new Vector();
    /**
     * A one-shot callback for the pending connectNetwork call. It is cleared after onTick or
     * onConnectionError, and while it is set, further connectNetwork calls are ignored.
     */
    private static ConnectCallback connectionCallback;
    private static PongListener pongListener = null;
    private static Vector availableServices = new Vector();

    private static boolean containsService(int sid) {
        return availableServices.contains(new Integer(sid));
    }

    public static void connectNetwork(ConnectCallback callback) {
        // The call is ignored while an attempt is pending or a live connection to the current
        // address exists.
        if (connectionCallback == null && !isConnected()) {
            connectionCallback = callback;
            // Any old connection, such as one to a different address, is dropped before the new
            // one replaces it.
            dropConnection2();
            connection = new ServerConnection(buildAddress(), instance);
        }
    }

    private static String buildAddress() {
        // A locked session uses the guest server, so changing the lock changes the address and
        // makes isConnected false for an existing connection.
        if (UserSession.isLocked())
            return "socket://" + AppConfig.getGuestServerHost() + ":" + AppConfig.getGuestServerPort();
        return "socket://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort();
    }

    public static void disconnect(boolean silent) {
        // When silent is true and the connection is live, an empty type-1 message is sent and the
        // thread sleeps 100 so the message has time to go out before the transport closes.
        if (isConnected() && silent) {
            sender.send(1, MessageWriter.newInstance()
                    .toByteArray());
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
        }
        dropConnection2();
    }

    private static void dropConnection2() {
        synchronized (FrameManager.getLock()) {
            if (connection == null) {
                Shell.getLogger().log("[NetworkManager] skipping dropConnection, cuz connection=null");
                return;
            }
            Shell.getLogger().log("[NetworkManager] dropConnection(" + dropping + ")");
            if (!dropping) {
                dropping = true;
                if (sender != null) {
                    Shell.getLogger().log("[NetworkManager] removeMessageHandler(" + "networkServiceMessageHandler" + ")");
                    removeHandler(sender);
                    sender = null;
                }
                StreamTransport transport = connection.transport;
                // The field is cleared before the transport is closed, so anything reached during
                // the close finds no connection and isConnected returns false.
                connection = null;
                if (transport != null && transport.isRunning()) {
                    Shell.getLogger().log("[NetworkManager] closing transport");
                    transport.close();
                }
                dropping = false;
                Shell.getLogger().log("[NetworkManager] connection is dropped now");
            }
        }
    }

    public static boolean isConnected() {
        // A connection to a different address counts as not connected, for example after the
        // session lock changes.
        if (connection != null && connection.connected
                && connection.address.equalsIgnoreCase(buildAddress())) {
            return true;
        }
        return false;
    }

    public static void addConnectionListener(AuthListener listener) {
        Shell.getLogger().log("[NetworkConnection] ADD CONNECTION LISTENER: " + listener);
        if (connectionListeners.contains(listener)) {
            return;
        }
        connectionListeners.addElement(listener);
    }

    public static void addServiceListener(AuthListener listener) {
        Shell.getLogger().log("[NetworkConnection] ADD NETWORK SERVICE LISTENER: " + listener);
        if (serviceListeners.contains(listener)) {
            return;
        }
        serviceListeners.addElement(listener);
    }

    public static void removeConnectionListener(AuthListener listener) {
        Shell.getLogger().log("[NetworkConnection] REMOVE CONNECTION LISTENER: " + listener);
        connectionListeners.removeElement(listener);
    }

    public static void registerHandler(int type, AuthListener handler) {
        // Handlers live in the current connection's router, so nothing is registered while
        // disconnected, and a new connection starts with an empty router.
        if (isConnected()) {
            MessageRouter router = connection.messageRouter;
            if (handler != null) {
                Integer id = new Integer(type);
                // прежний обработчик этого типа снимается
                AuthListener previous = (AuthListener) router.handlerIds.get(id);
                if (previous != null) {
                    router.unregister(previous);
                }
                // The two maps are kept in step: handlers maps handler to type, and handlerIds
                // maps type to handler, which is the map ServerConnection.onMessage reads.
                router.handlers.put(handler, id);
                router.handlerIds.put(id, handler);
            }
        }
    }

    public static void removeHandler(AuthListener listener) {
        if (isConnected() && listener != null)
            connection.messageRouter.unregister(listener);
    }

    /**
     * Needs an existing connection, because connection is null before the first connect and after
     * a drop.
     */
    public static MessageRouter getMessageRouter() {
        return connection.messageRouter;
    }

    public static void sendServiceCommand(int ctIds) {
        MessageWriter writer = MessageWriter.newInstance();
        // The id goes in field 1, and the message goes out as type 2 through the sender.
        writer.writeInt32(1, ctIds);
        sender.send(2, writer.toByteArray());
    }

    public final void onPong(int arg) {
        Shell.getLogger().log("pong {arg=" + arg + "}");
        if (pongListener != null)
            pongListener.pongReceived(arg);
    }

    public final void onKick(String msg) {
        Shell.getLogger().log("kick {arg=" + msg + "}");
        String messageForShow = "_youkicked";
        // A non-empty server reason is appended after the message key; for example, the reason
        // "spam" gives "_youkicked: spam".
        if (msg != null && msg.length() > 0) {
            messageForShow += ": " + msg;
        }
        DisconnectListener la = new DisconnectListener();
        synchronized (FrameManager.getLock()) {
            Alerts.showDialog("_info", messageForShow, null, null, la, -1, -1, -14, 0);
        }
        // The client is disconnected right after the dialog is shown, without waiting for the user
        // to answer.
        Dealer.disconnect();
    }

    public final void onServiceUnavailable(int serviceId) {
        Shell.getLogger().log("serviceUnavailable {arg=" + serviceId + "}");
        // Listeners hear of the change before the local list is updated.
        for (int i = 0; i < serviceListeners.size(); i++)
            ((ServiceListener) serviceListeners.elementAt(i)).onServiceStopped(serviceId);
        updateAvailableService(serviceId, false);
    }

    public final void onServiceAvailable(int serviceId) {
        Shell.getLogger().log("serviceAvailable {arg=" + serviceId + "}");
        for (int i = 0; i < serviceListeners.size(); i++)
            ((ServiceListener) serviceListeners.elementAt(i)).onServiceStarted(serviceId);
        updateAvailableService(serviceId, true);
    }

    public static void requestAvailableServices() {
        Shell.getLogger().log(">>>NetworkManager.requestAvailableServices()");
        sender.send(7, MessageWriter.newInstance().toByteArray());
    }

    private static void updateAvailableService(int serviceId, boolean add) {
        if (add) {
            if (!containsService(serviceId))
                availableServices.addElement(new Integer(serviceId));
        } else if (containsService(serviceId))
            availableServices.removeElement(new Integer(serviceId));
    }

    public final void onAvailableServices(int[] services) {
        Shell.getLogger().log(">>>NetworkManager.availableServicesResponse() servicesIds = " + MathUtil.formatArray(services));
        for (int i = 0; i < serviceListeners.size(); i++)
            ((ServiceListener) serviceListeners.elementAt(i)).onAvailableServices(services);
        // The list is rebuilt from the response, and because updateAvailableService skips ids it
        // already holds, a repeated id in the array is stored once.
        availableServices.removeAllElements();
        for (int i = 0; i < services.length; i++)
            updateAvailableService(services[i], true);
    }

    public final void onTick() {
        Shell.getLogger().log("CONNECTION CREATED SUCCESS");
        // Runs when ConnectThread reports success. The StatusParser gets the new router and this
        // singleton and is registered as the type-1 handler before any listener is told.
        sender = new StatusParser(connection.messageRouter, instance);
        registerHandler(1, sender);
        // the list the server pushes after the handshake may arrive before the parser is registered
        requestAvailableServices();
        Shell.getLogger().log("CONNECTION OPENED : " + connectionListeners.size());
        for (int i = 0; i < connectionListeners.size(); i++) {
            try {
                Shell.getLogger().log("connectionListener.connectionOpened()=" + connectionListeners.elementAt(i));
                ((ConnectionListener) connectionListeners.elementAt(i)).bindHandler();
            } catch (Throwable e) {
                Shell.getLogger().logError("erron in connection listener: " + e);
            }
        }
        if (connectionCallback != null) {
            Shell.getLogger().log("INFORMING " + connectionCallback + " ABOUT SUCCESS");
            connectionCallback.onTick();
            // Clearing the callback after its single use lets the next connectNetwork call
            // through.
            connectionCallback = null;
        }
    }

    public final void onConnectionError(int cause) {
        // The failed connection is forgotten. A pending callback handles the error itself, and
        // only without one is the generic alert shown.
        connection = null;
        ConnectCallback callback = connectionCallback;
        if (callback != null) {
            connectionCallback = null;
            callback.onConnectionError(cause);
            return;
        }
        showConnectionError(cause);
    }

    public final void unbindHandler() {
        // Called through ServerConnection.close when an opened connection closes. It drops the
        // local state unless a drop is already running, then notifies every connection listener.
        synchronized (FrameManager.getLock()) {
            if (!dropping) {
                Shell.getLogger().log("[NetworkManager] >> dropping connection due connection closed");
                dropConnection2();
                Shell.getLogger().log("[NetworkManager] << dropping connection due connection closed");
            } else
                Shell.getLogger().log("[NetworkManager] skipping connection dropping: isDropConnection=true");

            Shell.getLogger().log("[NetworkManager] notifying connection listeners about connection closing");
            for (int i = 0; i < connectionListeners.size(); i++)
                ((ConnectionListener) connectionListeners.elementAt(i)).unbindHandler();
        }
    }

    public static void showConnectionError(int val) {
        String title = "_err";
        // Codes outside 1 to 5 fall back to the number itself as the text; for example, 7 shows
        // "7".
        String text = val + "";

        switch (val) {
            case 1:
                text = "_checkconerrconnfex";
                break;
            case 2:
                text = "_checkconerrioex";
                break;
            case 3:
                text = "_checkconerriaex";
                break;
            case 4:
                text = "_checkconerrsecex";
                break;
            case 5:
                text = "_errorconex";
                break;
        }

        Alerts.showMessage(title, text, null);
    }

    /**
     * Only one pong listener is kept, so setting a new one replaces the previous one.
     */
    public static void setPongListener(PongListener listener) {
        pongListener = listener;
    }

    public static void clearPongListener() {
        pongListener = null;
    }
}
