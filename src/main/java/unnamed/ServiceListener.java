package unnamed;

/**
 * Hears which server services are up (NetworkManager.addServiceListener): the list the server
 * announces after connecting and the single up/down pushes of service 1.
 */
public interface ServiceListener extends AuthListener {
    void onServiceStarted(int serviceId);

    void onServiceStopped(int serviceId);

    void onAvailableServices(int[] serviceIds);
}
