package unnamed;

/**
 * Applies the stored settings when the program starts: the backlight keeper when "light" is on.
 */
public final class StartupService {
    private static StartupService instance;

    public static synchronized StartupService getInstance() {
        if (instance == null) {
            instance = new StartupService();
        }
        return instance;
    }

    public final void start() {
        if (((Boolean) AppConfig.getDisplayConfig().get("light", Boolean.FALSE)).booleanValue()) {
            MusicPlayer.getPlayer();
        }
    }
}
