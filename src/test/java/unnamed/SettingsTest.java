package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.Test;

/**
 * Settings (main menu, Settings): each screen changed and saved with the left soft key; the values
 * act at once and, after a restart on the same record stores (a second device JVM), are kept and
 * read by the code that uses them.
 */
public class SettingsTest {
    /** Opens the settings item, presses the keys on its form, saves and waits for the settings menu. */
    static void change(int item, int window, int... keys) throws Exception {
        Phone.choose(item);
        Phone.waitForWindow(window, 3000);
        // once the window animation is on, keys wait until the window has slid in
        Thread.sleep(Config.getWindowAnimationDuration());
        for (int key : keys) {
            Phone.key(key);
        }
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(300, 3000);
        Thread.sleep(Config.getWindowAnimationDuration());
    }

    @Test(timeout = 90000)
    public void eachSettingsScreenIsSavedActsAndIsKeptAfterARestart() throws Exception {
        String id = "settingstest-" + System.nanoTime();
        try {
            Phone.rms = new String[] {"--rms", "file", "--id", id};
            Phone.start(new String[0]);
            Phone.toMainMenu();
            Phone.choose(3);
            Phone.waitForWindow(300, 3000);
            change(14, 310);
            change(15, 301, Phone.RIGHT);
            change(16, 301, Phone.FIRE);
            change(17, 350, Phone.FIRE);
            change(19, 351, Phone.FIRE);
            assertEquals("window animation on at once", 700, Config.getWindowAnimationDuration());
            change(20, 330);
            change(531, 361, Phone.FIRE);
            change(530, 360, Phone.FIRE);
            change(1104, 1101, Phone.RIGHT);

            String java = System.getProperty("java.home") + "/bin/java";
            Process second = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                    SettingsTest.class.getName(), id).redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(second.getInputStream()));
            String seen = null;
            for (String line; (line = out.readLine()) != null; ) {
                if (line.startsWith("second start:")) {
                    seen = line;
                }
            }
            assertEquals("second start: language en, volume 100, move vibration false, light true, animation 700,"
                    + " server port " + Phone.server.getPort() + ", invitations false, chat statuses true, first hotkey 1", seen);
        } finally {
            File records = new File(System.getProperty("user.home"), ".microemulator/" + id);
            if (records.exists()) {
                Files.walk(records.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    /** The second start: on the records of the first, tells what the code reads. */
    public static void main(String[] args) throws Exception {
        Phone.rms = new String[] {"--rms", "file", "--id", args[0]};
        Phone.start(new String[0]);
        Phone.waitForWindow(0, 15000);
        java.lang.reflect.Field player = MusicPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        System.out.println("second start: language " + Strings.getLanguage() + ", volume " + SoundSettings.volume
                + ", move vibration " + FxEffects.isOn("2fxmove") + ", light " + (player.get(null) != null)
                + ", animation " + Config.getWindowAnimationDuration() + ", server port " + AppConfig.getServerPort()
                + ", invitations " + StoreNames.invitesAllowed()
                + ", chat statuses " + FrameManager.getPersistStorage().get(SettingKeys.showStatuses, null)
                + ", first hotkey " + GameScreen2.primaryKeys[0]);
        System.exit(0);
    }
}
