package unnamed;

/**
 * Hears the replies and pushes of service 1 (network control) that StatusParser decodes.
 */
public interface ServiceControlListener extends AuthListener {
    void onAvailableServices(int[] services);

    void onServiceAvailable(int serviceId);

    void onServiceUnavailable(int serviceId);

    void onPong(int id);

    void onKick(String reason);
}
