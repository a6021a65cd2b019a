package unnamed;

/**
 * The sound volume setting (0 off, 1 low, 2 medium, 3 high; key fxsndvollvl of the settings
 * store) and the event effect the table plays when the user must act.
 */
public final class SoundSettings {
    static final String VOLUME_KEY = "fxsndvollvl";
    private static final int[] LEVELS = { 0, 30, 60, 100 };
    /** The volume in use (0..100), which a not yet confirmed settings screen may change. */
    static int volume = 60;

    public static int getSoundVolume() {
        return ((Integer) AppConfig.getDisplayConfig().get(VOLUME_KEY, new Integer(2))).intValue();
    }

    /** Uses level for the sounds; apply true also stores it as the setting. */
    public static void setSoundVolume(int level, boolean apply) {
        if (level < 0 || level >= LEVELS.length) {
            level = 2;
        }
        volume = LEVELS[level];
        if (apply) {
            AppConfig.getDisplayConfig().setProperty(VOLUME_KEY, new Integer(level));
        }
    }

    /** The "your turn" effect: a tone when sound events are on, a vibration when vibration events are on. */
    public static void applySoundFx() {
        if (FxEffects.isOn("1fxevent")) {
            FxEffects.tone(76, 200);
        }
        if (FxEffects.isOn("2fxevent")) {
            FxEffects.vibrate(300);
        }
    }
}
