package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * A hotkey set in the hotkey settings (main menu, Settings): key 7 after the flop changed from half
 * the pot to the pot; at the table, raise then key 7 bets the pot.
 */
public class HotkeyTest {
    @Test(timeout = 60000)
    public void aHotkeySetInTheSettingsBetsAtTheTable() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.server.addTable("Table 1:chips:0:10:6:2");
        Phone.toMainMenu();
        Phone.choose(3);
        SettingsTest.change(1104, 1101, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
        assertEquals("key 7 after the flop: the pot", 3, HotkeySettings.getHotkey(3, 0));
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(0, 3000);
        for (int i = 0; i < 12 && Alerts.getCurrent().getFocusedId() != 1; i++) {
            Phone.key(Phone.UP); // back to play
        }
        Phone.logInSaved("alice", "secret");
        final PokerTable table = Phone.sitDown();

        PlayHandTest.press('2', 1001); // the big blind; the others call: a pot of 30
        PlayHandTest.press('3', 1018); // the flop: bet opens the slider
        PlayHandTest.press('7', 1019);
        Phone.waitFor("the pot bet", 5000, () -> table.getCurrentPlayer().getClock() == 190 - 30);
    }
}
