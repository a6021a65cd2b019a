package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;

/**
 * Sound and vibration effects. Mode 1 keys (1fx...) are the sound settings, mode 2 keys (2fx...)
 * the vibration settings of SoundSettingsScreen; a tone plays at SoundSettings' volume.
 */
public final class FxEffects {
    static boolean isOn(String key) {
        return ((Boolean) AppConfig.getDisplayConfig().get(key, Boolean.TRUE)).booleanValue();
    }

    static void tone(int note, int durationMs) {
        if (SoundSettings.volume > 0 && SoundManager.getInstance().running) {
            try {
                Manager.playTone(note, durationMs, SoundSettings.volume);
            } catch (Exception e) {
                Shell.getLogger().error("tone failed: " + e);
            }
        }
    }

    static void vibrate(int durationMs) {
        if (Shell.midlet != null) {
            Display.getDisplay(Shell.midlet).vibrate(durationMs);
        }
    }

    /** The sound of the effect kind (1 move, 2 message, 3 event): a sample after a volume change, kind 2 for a private message. */
    public static void applyFx(int kind) {
        tone(60 + 8 * kind, 150);
    }

    /** The sound of a move (the caller checks the 1fxmove setting). */
    public static void playFirstMove(int kind) {
        tone(60 + 4 * kind, 120);
    }

    /** The vibration of a move (the caller checks the 2fxmove setting). */
    public static void playSecondMove() {
        vibrate(150);
    }
}
