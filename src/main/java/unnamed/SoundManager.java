package unnamed;

/** Starts the sounds at the stored volume when the program starts, and silences them at its end. */
public final class SoundManager {
    private static SoundManager instance;
    boolean running = false;

    public static synchronized SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public final void start() {
        SoundSettings.setSoundVolume(SoundSettings.getSoundVolume(), false);
        running = true;
    }

    public static void stop() {
        getInstance().running = false;
    }
}
