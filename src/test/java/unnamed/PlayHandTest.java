package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * From the start to the end of two hands against the stand-in's two seats (they check or call):
 * blinds, check, a raise through the bet slider's hotkey, call and fold with the table's keys, a
 * check-or-fold chosen out of turn (kept by the table until the player's turn, nothing sent as a
 * move before), the pot paid to the best hand (the stand-in's deck order set by the test); the
 * players' names drawn whole at their seats.
 */
public class PlayHandTest {
    private static PokerTable table;

    @Test(timeout = 90000)
    public void playTwoHands() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.server.addTable("Table 1:chips:0:10:6:2");
        Phone.toGameMenu("alice", "secret");
        // places 1, 2 (the stand-in's) and 3 (Alice) get 7-2, 8-3 and a pair of aces; the board K 9 4 6 T
        Phone.server.setOption("deck", "70 21 82 33 A0 A1 K3 K2 90 41 J2 63 52 T0");
        table = Phone.sitDown();

        press('2', 1001); // hand 1: the big blind
        java.awt.image.BufferedImage screen = Phone.paint();
        for (int i = 0; i < 3; i++) { // bot1, bot2 and Alice: each name whole, its label drawn within its seat
            Seat seat = (Seat) table.places.elementAt(i);
            Rect name = new Rect();
            Rect.intersect(seat.getArea(), seat.nameBuffer.getBounds(), name);
            assertTrue(seat.name, seat.name.equals(seat.getDisplayName()) && name.area() == seat.nameBuffer.getBounds().area()
                    && Phone.drawn(screen, seat.nameBuffer));
        }
        turnIs(1, "the first to act");
        Phone.type("1"); // out of turn: check or fold, chosen in advance
        assertEquals("nothing played yet", 190, me().getClock());
        waitFor("the flop checked for us", () -> state() == 9);
        assertEquals(190, me().getClock());
        press('3', 1018); // the turn: raise opens the slider
        press('8', 1019); // its second preset: a bet of 20
        assertEquals(170, me().getClock());
        press('2', 1004); // the river: check
        waitFor("the next hand", () -> state() == 1);
        Player2[] players = table.getGameState().getView().players().getPlayers();
        assertEquals("the pot of 3 x 30 paid to the aces", 170 + 90, me().getClock());
        assertEquals(970, players[0].getClock());
        assertEquals(970, players[1].getClock());

        press('2', 1000); // hand 2: the small blind
        press('2', 1002); // call the big blind
        press('1', 1005); // fold on the flop
        assertEquals(0, me().getHand().size());

        BettingRound round = new BettingRound(table.getGameState().getView());
        round.contributions[0] = round.contributions[1] = 2000000000L;
        assertEquals("a sum past the int range", 4000000000L, round.totalContributed());
    }

    private static Player2 me() {
        return table.getCurrentPlayer();
    }

    private static int state() {
        return table.getGameState() == null ? -1 : table.getGameState().getState();
    }

    private static void turnIs(final int place, String what) throws Exception {
        waitFor(what, () -> table.getGameState() != null && table.getGameState().getView().players().getCurrentPlayer() != null
                && table.getGameState().getView().players().getCurrentPlayer().getSeatNumber() == place);
    }

    /** Waits for the table's button with this id, presses its key and waits until it is gone. */
    static void press(char key, final int id) throws Exception {
        waitFor("button " + id, () -> hasButton(id));
        Phone.type(String.valueOf(key));
        waitFor("button " + id + " pressed", () -> !hasButton(id));
    }

    static boolean hasButton(int id) throws Exception {
        java.lang.reflect.Field f = GameWindow.class.getDeclaredField("buttons2");
        f.setAccessible(true);
        Object[] buttons = (Object[]) f.get(Alerts.findScreen(4097));
        for (int i = 0; buttons != null && i < buttons.length; i++) {
            if (buttons[i] != null && ((Widget) buttons[i]).getId() == id) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(String what, Phone.Condition c) throws Exception {
        Phone.waitFor(what, 10000, c);
    }
}
