package unnamed;

/**
 * Hears the opening and closing of the server connection (NetworkManager.addConnectionListener):
 * bindHandler when a connection opens, so the listener can register its codec with the new
 * router, and unbindHandler when it closes.
 */
public interface ConnectionListener extends AuthListener {
    void bindHandler();

    void unbindHandler();
}
