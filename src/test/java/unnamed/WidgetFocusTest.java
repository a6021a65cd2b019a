/*
 * Stacks five 240×100 rows in a one-column LinearLayout inside a 250-pixel-high ScrollPane, shows
 * it as a window over a base window, and drives FrameManager's static key queue to check which row
 * is active and how far the pane has scrolled. The headless device set up before the test is what
 * lets Image.createImage give the Graphics that every frame is drawn into.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Focus movement between widgets by the down key, and the scroll pane keeping the focused one in view. */
public class WidgetFocusTest {

    /** MicroEmulator's headless device, so that lcdui images, graphics and fonts work in a plain JUnit run. */
    @BeforeClass
    public static void headlessDevice() {
        // The context gives the device a display component with no window and loads resources from
        // the test classpath; platformRequest turns down every URL.
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent component = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        // The device must be in DeviceFactory before the test body creates its first Image.
        J2SEDevice device = new J2SEDevice();
        device.init(context);
        DeviceFactory.setDevice(device);
    }

    /**
     * Press and release are both queued before processEvents(0) handles them, and then the frame
     * is drawn again, so each call is one whole key stroke followed by a render.
     */
    static void press(int key, Graphics g) {
        FrameManager.pressKey(key);
        FrameManager.releaseKey(key);
        FrameManager.processEvents(0);
        FrameManager.render(g);
    }

    @Test
    public void keysMoveTheFocusBetweenRowsAndTheScrollPaneKeepsItInView() {
        LinearLayout list = new LinearLayout(1);
        ViewGroup[] rows = new ViewGroup[5];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ViewGroup();
            rows[i].setSize2(240, 100);
            rows[i].setAttached(true);
            list.addChild(rows[i]);
        }
        // Stacked, the rows make the list 500 high against a 250-high view, so focus past the
        // second row has to scroll.
        ScrollPane pane = new ScrollPane(list, 240, 250);
        ViewGroup base = new ViewGroup();
        FrameManager.pushWindow(base, 1, 0);
        FrameManager.activateWindow(1);
        FrameManager.pushWindow(pane, 2, 0);
        Graphics g = Image.createImage(240, 320).getGraphics();
        FrameManager.render(g);
        assertEquals(250, pane.getHeight());
        assertEquals(500, list.getHeight());
        assertTrue(rows[0].isActive());

        // Key 6 moves focus down one row each time, so two presses take it from the first row to
        // the third.
        press(6, g);
        press(6, g);
        assertFalse(rows[0].isActive());
        assertTrue(rows[2].isActive());
        assertSame(rows[2], FrameManager.getFocusedChild());
        // the third row (200..299) is brought into the 250 pixels high view
        assertEquals(50, pane.getScrollOffset());

        press(1, g);
        assertTrue(rows[1].isActive());
        assertFalse(rows[2].isActive());
        // the second row (100..199) is in view already
        assertEquals(50, pane.getScrollOffset());

        // From the second row, two presses reach the fourth row (300..399): its bottom edge of 400
        // minus the view's 250 gives an offset of 150.
        press(6, g);
        press(6, g);
        assertTrue(rows[3].isActive());
        assertEquals(150, pane.getScrollOffset());
        // FrameManager keeps its windows in static state, so both are removed to leave none behind
        // for other tests.
        FrameManager.removeDisplayable(pane);
        FrameManager.removeDisplayable(base);
    }
}
