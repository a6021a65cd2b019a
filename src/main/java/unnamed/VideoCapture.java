package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * What the phone says about its camera (the JSR-135 system properties) and the camera's capture
 * player. A platform whose Manager creates no capture player (the emulator) gets the one named by
 * the system property camera.player (the device stand-in org.microemu.media.CapturePlayer).
 */
public final class VideoCapture {
    private VideoCapture() {
    }

    public static boolean supportsVideoCapture() {
        return "true".equalsIgnoreCase(System.getProperty("supports.video.capture"));
    }

    public static boolean supportsSnapshotEncodings() {
        String caps = System.getProperty("video.snapshot.encodings");
        return caps != null && caps.trim().length() != 0;
    }

    /** The profile offers a new photo only where a snapshot can be taken. */
    public static boolean supportsSnapshot() {
        return supportsVideoCapture() && supportsSnapshotEncodings();
    }

    /** The entry of caps ("encoding=jpeg&width=..") whose encoding is format, or null. */
    public static String findMatching(String[] caps, String format) {
        if (caps == null) return null;
        String key = "encoding=" + format.toLowerCase();
        for (int i = 0; i < caps.length; i++) {
            if (caps[i] != null && caps[i].toLowerCase().startsWith(key)) return caps[i];
        }
        return null;
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        Player player = Manager.createPlayer(locator);
        if (player == null && locator.startsWith("capture:")) {
            String name = System.getProperty("camera.player");
            try {
                player = (Player) Class.forName(name != null ? name : "org.microemu.media.CapturePlayer").newInstance();
            } catch (Exception e) {
                throw new MediaException("no capture player: " + e);
            }
        }
        if (player == null) throw new MediaException("no player for " + locator);
        return player;
    }
}
