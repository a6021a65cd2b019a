package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import stubs.server.GameServer;

/**
 * Test helper: the program as a user meets it. Starts the stand-in game server on a free loopback
 * port and the MIDlet in MicroEmulator's headless device (from a copy of poker.jad pointing at that
 * port, its properties read from that JAD), then presses keys and taps the screen through the emulator's display. The MIDlet's classes
 * share this JVM (system class loader), so a test reads the program's own state. One program per
 * JVM: pom.xml runs each test class in a fresh fork.
 */
final class Phone {
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    static final String MIDLET = "com.jagplay.client.j2me.ShellMIDlet";
    static GameServer server;
    /** The emulator's record stores: in memory, unless a test keeps them in files between two starts ("--rms", "file", "--id", name). */
    static String[] rms = {"--rms", "memory"};

    private Phone() {
    }

    /** Starts the stand-in with these options ("--name", "value", ...) and accounts, then the MIDlet. */
    static GameServer start(String[] options, String... accounts) throws Exception {
        Hashtable<String, String> opts = new Hashtable<String, String>();
        for (int i = 0; i + 1 < options.length; i += 2) {
            opts.put(options[i].substring(2), options[i + 1]);
        }
        server = GameServer.start(0, opts, accounts);
        File jad = writeJad(server.getPort());
        String[] app = {"--usesystemclassloader", MIDLET, "--propertiesjad", jad.getPath()};
        final String[] args = new String[rms.length + app.length];
        System.arraycopy(rms, 0, args, 0, rms.length);
        System.arraycopy(app, 0, args, rms.length, app.length);
        Thread emulator = new Thread() {
            public void run() {
                Headless.main(args);
            }
        };
        emulator.setDaemon(true);
        emulator.start();
        return server;
    }

    private static File writeJad(int port) throws IOException {
        String jad = new String(java.nio.file.Files.readAllBytes(new File("poker.jad").toPath()), "UTF-8");
        jad = jad.replaceAll("Server-Port: \\d+", "Server-Port: " + port);
        File file = new File("target/test-jad/poker-" + port + ".jad");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(jad.getBytes("UTF-8"));
        out.close();
        return file;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key (a key code or one of the constants above). */
    static void key(int code) throws InterruptedException {
        display().keyPressed(code);
        Thread.sleep(60);
        display().keyReleased(code);
        Thread.sleep(200);
    }

    /** Types digits and letters as key presses of the phone's keypad characters. */
    static void type(String keys) throws InterruptedException {
        for (int i = 0; i < keys.length(); i++) {
            key(keys.charAt(i));
        }
    }

    static void tap(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        Thread.sleep(60);
        display().pointerReleased(x, y);
        Thread.sleep(200);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to the given milliseconds for the condition; fails with the message if it never holds. */
    static void waitFor(String what, long millis, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.holds()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits until the window with this id is on top of the window stack. */
    static void waitForWindow(final int id, long millis) throws Exception {
        waitFor("window " + id, millis, new Condition() {
            public boolean holds() {
                return Alerts.isTopWindowById(id);
            }
        });
    }

    /** From a first start (no records yet) to the main menu: closes the first-launch window and the greeting. */
    static void toMainMenu() throws Exception {
        waitForWindow(3, 15000);
        key(SOFT_RIGHT);
        waitForWindow(2, 3000);
        key(SOFT_LEFT);
        waitForWindow(0, 3000);
    }

    /** Moves the focus down the top window's items to the one with this id and selects it (left soft key). */
    static void choose(int item) throws Exception {
        for (int i = 0; i < 12 && Alerts.getCurrent().getFocusedId() != item; i++) {
            key(DOWN);
        }
        key(SOFT_LEFT);
    }

    /** From the start to the internet-game menu (110), logging in with a login and password saved before. */
    static void toGameMenu(String login, String password) throws Exception {
        toMainMenu();
        AppConfig.setLoginName(login);
        AppConfig.savePassword(password);
        key(SOFT_LEFT);
        waitForWindow(110, 5000);
    }

    /** From the internet-game menu to the chips tables' No-limit list (window 8): its rows as they arrive. */
    static GridLayout toNoLimitList() throws Exception {
        choose(527);
        waitForWindow(113, 3000);
        choose(508);
        waitForWindow(8, 3000);
        java.lang.reflect.Field f = Alerts.findScreen(8).getClass().getDeclaredField("tabPanels");
        f.setAccessible(true);
        return ((TableListController) ((java.util.Vector) f.get(Alerts.findScreen(8))).elementAt(0)).tableGrid.dataGrid;
    }
}
