package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * A bet above the stack: the bet slider goes no further than the player's stack (190 after the big
 * blind), whatever the keys press, and the bet it sends is the all-in the server takes. FIRE bets
 * what the slider shows (not a preset under it), so a player with chips left is asked on the river,
 * and the slider's amount and the table's buttons are drawn.
 */
public class BetBoundsTest {
    @Test(timeout = 60000)
    public void aBetAboveTheStackIsHeldToIt() throws Exception {
        final PokerTable table = sitAndPostTheBigBlind();
        PlayHandTest.press('3', 1018); // the flop: bet opens the slider
        TimelinePanel slider = ((GameScreen2) Alerts.findScreen(4097)).levelMenu;
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        assertEquals("held to the stack", 190, slider.getAmount());
        // a drag moves the slider by the share of its track the finger travels, both ways
        MouseEvent drag = new MouseEvent();
        synchronized (FrameManager.getLock()) {
            slider.onPress(slider, drag, true);
            drag.dx = -2;
            for (int i = 0; i < 5; i++) {
                slider.onDrag(slider, drag);
            }
            assertEquals(14, slider.getValue());
            drag.dx = 2;
            for (int i = 0; i < 5; i++) {
                slider.onDrag(slider, drag);
            }
        }
        assertEquals(190, slider.getAmount());
        Phone.type("3"); // bet what the slider shows
        Phone.waitFor("all in", 5000, () -> table.getCurrentPlayer().getClock() == 0);
    }

    @Test(timeout = 60000)
    public void fireBetsTheAmountShownAndTheRiverIsAsked() throws Exception {
        final PokerTable table = sitAndPostTheBigBlind();
        PlayHandTest.press('2', 1004); // the flop: check
        PlayHandTest.press('3', 1018); // the turn: bet opens the slider at 190
        TimelinePanel slider = ((GameScreen2) Alerts.findScreen(4097)).levelMenu;
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.LEFT); // 175, 150, 125, 100
        }
        assertEquals(100, slider.getAmount());
        java.lang.reflect.Field track = Slider.class.getDeclaredField("track");
        track.setAccessible(true);
        assertTrue("the amount drawn in white on the slider's fill", whiteIn(Phone.paint(), (Widget) track.get(slider)));
        Phone.key(Phone.FIRE);
        Phone.waitFor("the 100 shown bet", 5000, () -> table.getCurrentPlayer().getClock() == 90);
        Phone.waitFor("asked on the river", 10000, () -> PlayHandTest.hasButton(1004));
        java.lang.reflect.Field buttons = GameWindow.class.getDeclaredField("buttons2");
        buttons.setAccessible(true);
        Widget fold = (Widget) ((Object[]) buttons.get(Alerts.findScreen(4097)))[0];
        assertTrue("the table's buttons drawn above its chat", Phone.drawn(Phone.paint(), fold));
        PlayHandTest.press('2', 1004); // check
    }

    /** Whether white is drawn around the widget's centre. */
    private static boolean whiteIn(java.awt.image.BufferedImage image, Widget widget) {
        int cx = widget.getAbsoluteX() + widget.getWidth() / 2, cy = widget.getAbsoluteY() + widget.getHeight() / 2;
        for (int y = cy - 6; y <= cy + 6; y++) {
            for (int x = cx - 15; x <= cx + 15; x++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF) {
                    return true;
                }
            }
        }
        return false;
    }

    private static PokerTable sitAndPostTheBigBlind() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.server.addTable("Table 1:chips:0:10:6:2");
        Phone.toGameMenu("alice", "secret");
        PokerTable table = Phone.sitDown();
        PlayHandTest.press('2', 1001); // the big blind
        return table;
    }
}
