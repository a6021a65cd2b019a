package unnamed;

/**
 * The kind of platform the MIDlet runs on. Screens use it as the room to leave above their content
 * for a status area the platform draws itself; a plain MIDP device (the emulator) has none: 0.
 */
public final class PlatformInfo {
    private PlatformInfo() {
    }

    public static int getPlatformType() {
        return 0;
    }
}
