package unnamed;

/**
 * Hears the reply of service 6 (application update) that ChatMessageHandler decodes.
 */
public interface AppUpdateListener extends AuthListener {
    void onChat(int result, String message, String downloadUrl, String version, String changelog);
}
