package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * What the emulator paints follows what the user does: DOWN on the main menu moves the focus bar
 * from the first row to the second on the emulator's screen (its display image, painted by the
 * program's own frames, with no full repaint asked for by the test).
 */
public class RedrawTest {
    @Test(timeout = 60000)
    public void downOnTheMainMenuMovesTheFocusBarOnTheScreen() throws Exception {
        Phone.start(new String[0]);
        Phone.toMainMenu();
        Thread.sleep(1000);
        final Widget first = FrameManager.getFocusedChild();
        final int bar = pixel(first);
        Phone.key(Phone.DOWN);
        final Widget second = FrameManager.getFocusedChild();
        assertNotSame(first, second);
        Phone.waitFor("the focus bar on the second row", 3000, () -> pixel(second) == bar);
        assertNotEquals("the first row no longer focused", bar, pixel(first));
    }

    /** The screen's colour near the right edge of the emulator's display, halfway down the widget. */
    private static int pixel(Widget widget) throws Exception {
        BufferedImage screen = Phone.screen();
        return screen.getRGB(screen.getWidth() - 4, widget.getAbsoluteY() + widget.getBounds().getTop() + widget.getBounds().height / 2);
    }
}
