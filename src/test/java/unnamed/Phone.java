package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import stubs.server.GameServer;

/**
 * Test helper: the program as a user meets it. Starts the stand-in game server on a free loopback
 * port and the MIDlet in MicroEmulator's headless device (from a copy of poker.jad pointing at that
 * port, its properties read from that JAD; a 240x320 device, as the program is made for), then presses keys and taps the screen through the emulator's display. The MIDlet's classes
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
        File jad = writeJad(server);
        String[] app = {"--resizableDevice", "240", "320", "--usesystemclassloader", MIDLET, "--propertiesjad", jad.getPath()};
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

    private static File writeJad(GameServer server) throws IOException {
        String jad = new String(java.nio.file.Files.readAllBytes(new File("poker.jad").toPath()), "UTF-8");
        jad = jad.replaceAll("(?m)^Server-Port: \\d+", "Server-Port: " + server.getPort());
        jad = jad.replaceAll("(?m)^Guest-Server-Port: \\d+", "Guest-Server-Port: " + server.getGuestPort());
        if (server.option("ad-port") != null) { // the banner rotator: on a port the test chose
            jad = jad.replaceAll("(?m)^Ad-Rotator-URL: .*", "Ad-Rotator-URL: http://127.0.0.1:" + server.option("ad-port") + "/");
        }
        File file = new File("target/test-jad/poker-" + server.getPort() + ".jad");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(jad.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** A restart: runs the test class's main (a second device JVM) with the arguments; its line "second start: ...". */
    static String secondStart(Class<?> test, String... args) throws IOException {
        java.util.List<String> command = new java.util.ArrayList<String>(java.util.Arrays.asList(System.getProperty("java.home")
                + "/bin/java", "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), test.getName()));
        command.addAll(java.util.Arrays.asList(args));
        java.io.BufferedReader out = new java.io.BufferedReader(new java.io.InputStreamReader(
                new ProcessBuilder(command).redirectErrorStream(true).start().getInputStream()));
        String seen = null;
        for (String line; (line = out.readLine()) != null; ) {
            if (line.startsWith("second start:")) {
                seen = line;
            }
        }
        return seen;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The screen as the emulator last painted it (its headless display's image). */
    static java.awt.image.BufferedImage screen() throws Exception {
        Object display = org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay();
        java.lang.reflect.Field context = display.getClass().getDeclaredField("context");
        context.setAccessible(true);
        Object image = ((org.microemu.EmulatorContext) context.get(display)).getDisplayComponent().getDisplayImage();
        return (java.awt.image.BufferedImage) ((org.microemu.device.j2se.J2SEMutableImage) image).getImage();
    }

    /** A full repaint of the program's screen into a 240x320 image, as the program paints it. */
    static java.awt.image.BufferedImage paint() throws Exception {
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(240, 320);
        Method paint = GameScreen.class.getDeclaredMethod("paint", javax.microedition.lcdui.Graphics.class);
        paint.setAccessible(true);
        synchronized (FrameManager.getLock()) {
            FrameManager.invalidateAll();
            paint.invoke(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent(), image.getGraphics());
        }
        return (java.awt.image.BufferedImage) ((org.microemu.device.j2se.J2SEMutableImage) image).getImage();
    }

    /** Whether the image shows more than one colour on the widget's visible area (its bounds within its ancestors'). */
    static boolean drawn(java.awt.image.BufferedImage image, Widget widget) {
        int left = 0, top = 0, right = image.getWidth(), bottom = image.getHeight();
        for (Widget w = widget; w != null; w = w.getParent()) {
            int x = w.getAbsoluteX() + w.getBounds().getLeft(), y = w.getAbsoluteY() + w.getBounds().getTop();
            left = Math.max(left, x);
            top = Math.max(top, y);
            right = Math.min(right, x + w.getBounds().width);
            bottom = Math.min(bottom, y + w.getBounds().height);
        }
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (image.getRGB(x, y) != image.getRGB(left, top)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first label with this text in the widget's tree (a window's rows), or null. */
    static Label label(Widget widget, String text) {
        if (widget instanceof Label && text.equals(((Label) widget).text)) {
            return (Label) widget;
        }
        for (int i = 0; widget instanceof ChildrenView && i < ((ChildrenView) widget).getChildCount(); i++) {
            Widget child = ((ChildrenView) widget).getChild(i);
            Label found = child == null ? null : label(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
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

    /**
     * Types the text into the phone's own text editor (the LCDUI TextBox an input field opens on
     * the screen) and presses its OK command.
     */
    static void enter(String text) throws Exception {
        Displayable box = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        ((TextBox) box).setString(text);
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(box);
        for (int i = 0; i < list.size(); i++) {
            if (((Command) list.elementAt(i)).getCommandType() == Command.OK) {
                display().commandAction((Command) list.elementAt(i), box);
            }
        }
        Thread.sleep(300);
    }

    /** From the main menu, logs in as the user of this phone number (typed after the country prefix 44); ends on the lobby menu. */
    static void logIn(String number, String password) throws Exception {
        enterLogin(number);
        waitForWindow(11, 3000);
        type(password);
        Thread.sleep(1000);
        key(DOWN);
        key(FIRE);
        waitForWindow(110, 5000);
    }

    /** Moves the focus down the window's buttons to the one with this id and presses it (key 5). */
    static void choose(int window, int button) throws Exception {
        waitForWindow(window, 5000);
        for (int i = 0; i < 20 && Alerts.findWindowById(window).getFocusedId() != button; i++) {
            key(DOWN);
        }
        key('5');
    }

    /** Opens the window's popup menu (left soft key) and chooses the entry with this text key. */
    static void menu(String entry) throws Exception {
        menu(Request.ID, entry);
    }

    /** Opens the menu window with this id (left soft key; a table's menu is 4094) and chooses the entry with this text key. */
    static void menu(int id, String entry) throws Exception {
        if (!Alerts.isTopWindowById(id)) {
            key(SOFT_LEFT);
        }
        waitForWindow(id, 3000);
        Request menu = (Request) Alerts.findWindowById(id);
        java.lang.reflect.Field field = Request.class.getDeclaredField("actions");
        field.setAccessible(true);
        Vector actions = (Vector) field.get(menu);
        for (int i = 0; i < 20 && (menu.getFocusedId() < 1 || !((MenuAction) actions.elementAt(menu.getFocusedId() - 1)).name.equals(entry)); i++) {
            key(DOWN);
        }
        key(SOFT_LEFT);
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

    /** From a first start to the password window of the login: play, log in (not as guest), the phone number after the country's prefix. */
    static void toPassword(String number) throws Exception {
        toMainMenu();
        enterLogin(number);
        waitForWindow(11, 3000); // the login is registered
    }

    /** From the main menu: play, log in (not as guest), the login typed after the country's prefix, next. */
    static void enterLogin(String digits) throws Exception {
        key(SOFT_LEFT); // play: needs a login
        waitForWindow(38, 5000);
        key(FIRE); // log in (not as guest)
        waitForWindow(22, 3000);
        waitFor("the country", 3000, () -> UserSession.getCountry() != null);
        type(digits);
        Thread.sleep(1000); // the last key's character is committed
        key(DOWN);
        key(FIRE); // next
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
        logInSaved(login, password);
    }

    /** From the main menu to the internet-game menu (110), logging in with a login and password saved before. */
    static void logInSaved(String login, String password) throws Exception {
        AppConfig.setLoginName(login);
        AppConfig.savePassword(password);
        key(SOFT_LEFT);
        waitForWindow(110, 5000);
    }

    /** A field of the program's object that it keeps private (a window's widgets, a list's rows). */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** From the internet-game menu to the chips tables' No-limit list (window 8): its rows as they arrive. */
    static GridLayout toNoLimitList() throws Exception {
        choose(527);
        waitForWindow(113, 3000);
        choose(508);
        waitForWindow(8, 3000);
        return noLimitRows();
    }

    /** The rows of the table list's first tab (window 8) as they are now (a change of the list's options builds them anew). */
    static GridLayout noLimitRows() throws Exception {
        java.util.Vector tabs = (java.util.Vector) field(Alerts.findScreen(8), "tabPanels");
        return ((TableListController) tabs.elementAt(0)).tableGrid.dataGrid;
    }

    /** From now on, the URLs the program hands to the phone (platformRequest) are also kept in the list returned. */
    static Vector<String> platformRequests() {
        final Vector<String> requests = new Vector<String>();
        final org.microemu.MicroEmulator device = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((org.microemu.MicroEmulator) java.lang.reflect.Proxy.newProxyInstance(Phone.class.getClassLoader(),
                new Class[] {org.microemu.MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("platformRequest")) {
                        requests.add((String) args[0]);
                    }
                    return method.invoke(device, args);
                }));
        return requests;
    }

    /** From the friends window (210): the public rooms (bookmarks tab, menu), the first room chosen; ends on the chat window (211). */
    static void toFirstRoom() throws Exception {
        waitForWindow(210, 10000);
        key(RIGHT);
        menu("_publicrooms");
        waitForWindow(212, 3000);
        waitFor("the room list", 3000, () -> {
            key(DOWN);
            return Alerts.findWindowById(212).getFocusedId() == 0;
        });
        key(SOFT_LEFT);
        waitForWindow(211, 3000);
    }

    /** From the internet-game menu to a seat at the stand-in's only table, bought in for its minimum. */
    static PokerTable sitDown() throws Exception {
        final GridLayout rows = toNoLimitList();
        waitFor("the table listed", 5000, () -> rows.model.getRowCount() == 2);
        synchronized (FrameManager.getLock()) {
            rows.getCell(1, 1).fireEvent(10);
        }
        waitForWindow(4097, 5000);
        key(FIRE); // the first free seat
        waitForWindow(109, 5000);
        key(SOFT_LEFT); // the minimum buy-in
        waitForWindow(4097, 5000);
        return (PokerTable) TableManager.getCurrentTable();
    }

    /** The stand-in's tables (its game service's). */
    static java.util.Collection<?> tables() throws Exception {
        return ((java.util.Map<?, ?>) field(field(server, "game"), "tables")).values();
    }

    /** From the internet-game menu to the Sit&Go list (window 119): its rows as they arrive. */
    static TableGrid toSitAndGoList() throws Exception {
        choose(505);
        waitForWindow(119, 3000);
        return ((TournamentPage) field(Alerts.findScreen(119), "singleTablePage")).list;
    }
}
