package unnamed;

/**
 * The one-shot callback of NetworkManager.connectNetwork: onTick when the connection is open,
 * onConnectionError with the cause (1 to 5, see NetworkManager.showConnectionError) when it failed.
 */
public interface ConnectCallback extends AuthListener {
    void onTick();

    void onConnectionError(int cause);
}
