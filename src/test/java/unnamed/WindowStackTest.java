package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.jagplay.client.j2me.ShellMIDlet;

/**
 * The window stack from the main menu: a menu item opens its window by id, Back closes it, Back on
 * the main menu asks whether to exit (the dialog's buttons side by side on the screen); No keeps the program, Yes ends the MIDlet and its main loop.
 */
public class WindowStackTest {
    @Test(timeout = 40000)
    public void menuItemOpensItsWindowBackClosesItBackOnTheMainMenuAsksAndYesEndsTheMidlet() throws Exception {
        Phone.start(new String[0]);
        Phone.toMainMenu();
        Window menu = Alerts.findWindowById(0);
        for (int i = 0; i < 12 && menu.getFocusedId() != 3; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(300, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(0, 3000);
        assertNull("settings menu closed", Alerts.findWindowById(300));

        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(9, 3000);
        final ActionButton[] buttons = ((MenuPanel) Alerts.getCurrent()).buttons;
        Phone.waitFor("the exit dialog's buttons laid out on the screen", 2000, () -> buttons[0].getWidth() > 0
                && buttons[1].getAbsoluteX() + buttons[1].getBounds().getRight() < 240);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(0, 3000);
        assertTrue("No keeps the program", Shell.isInitialized());

        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(9, 3000);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.waitFor("the MIDlet destroyed", 5000, () -> !(MIDletBridge.getCurrentMIDlet() instanceof ShellMIDlet));
        assertFalse(Shell.isInitialized());
        Phone.waitFor("the main loop ended with the MIDlet", 3000, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof MainLoopThread));
    }
}
