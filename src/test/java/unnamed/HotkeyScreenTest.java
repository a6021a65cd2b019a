package unnamed;

import org.junit.Test;

/**
 * The hotkey settings (main menu, settings, hotkeys: window 1101) as the program paints them: the
 * choices of both grids, the first before the flop and the last after it, are drawn.
 */
public class HotkeyScreenTest {
    @Test(timeout = 60000)
    public void bothHotkeyGridsAreDrawn() throws Exception {
        Phone.start(new String[0]);
        Phone.toMainMenu();
        Phone.choose(3);
        Phone.waitForWindow(300, 3000);
        Phone.choose(1104);
        Phone.waitForWindow(1101, 3000);
        final Widget[] preflop = (Widget[]) Phone.field(Alerts.findScreen(1101), "preflopKeys");
        final Widget[] postflop = (Widget[]) Phone.field(Alerts.findScreen(1101), "postflopKeys");
        Phone.waitFor("both grids' choices drawn", 3000, () -> {
            java.awt.image.BufferedImage screen = Phone.paint();
            return Phone.drawn(screen, preflop[0]) && Phone.drawn(screen, postflop[postflop.length - 1]);
        });
    }
}
