package unnamed;

/** The class keeps a number of shell configuration properties accessible from all shell
 * levels, mostly read from the persistent storage of the {@link FrameManager}.
 *
 */
public final class Config {

    public static int getWindowAnimationDuration() {
        return ((Boolean) FrameManager.getPersistStorage().get("animatewindows", Boolean.FALSE)).booleanValue() ? 700 : 0;
    }

    public static boolean isTactileFeedbackEnabled() {
        return ((Boolean) FrameManager.getPersistStorage().get("tactilefb", Boolean.FALSE)).booleanValue();
    }

    public static boolean isKineticScrollingEnabled() {
        return ((Boolean) FrameManager.getPersistStorage().get("kineticscrolling", Boolean.TRUE)).booleanValue();
    }

    public static boolean isAdsEnabled() {
        return !((Boolean) FrameManager.getPersistStorage().get("advdisabled", Boolean.TRUE)).booleanValue();
    }

    /**
     * Retrieves id of the current platform type
     */
    public static int getPlatformType() {
        return PlatformInfo.getPlatformType();
    }

    /**
     * Whether the device exposes the PIM API
     */
    public static boolean isPimSupported() {
        return System.getProperty("microedition.pim.version") != null;
    }
}
