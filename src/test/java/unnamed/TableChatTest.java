package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.microemu.device.DeviceFactory;

/**
 * Table chat from the program's start: Alice watches a table, Bob (a second client on the
 * stand-in) is in the table's chat. Alice opens the game chat from the table's menu, sends a line
 * that Bob receives, and sees Bob's answer in the game chat window. A private line from Bob then
 * vibrates the phone (the chat setting "notify on private messages"), and not once that is off.
 */
public class TableChatTest {
    @Test(timeout = 60000)
    public void linesBothWaysAtTheTable() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice", "bob:secret:Bob");
        Phone.server.addTable("Table 1:chips:0:10:6:2");
        Phone.toGameMenu("alice", "secret");
        final GridLayout rows = Phone.toNoLimitList();
        Phone.waitFor("the table listed", 5000, () -> rows.model.getRowCount() >= 2);
        synchronized (FrameManager.getLock()) {
            rows.getCell(1, 1).fireEvent(10); // the grid's enter on the row
        }
        Phone.waitForWindow(4097, 5000);
        String jid = TableManager.getCurrentTable().tableInfo.id + "@tables";
        Peer bob = new Peer(Phone.server.getPort(), "bob", "secret");
        bob.send(7, 17, Peer.strings(jid, null));
        Phone.waitFor("Bob in the table's chat", 3000, () -> ((GroupRoom) RoomUtil.findRoom(jid, null)).occupants.size() == 2);

        Phone.menu(4094, "_sendmsg"); // the table's menu
        Phone.waitForWindow(220, 3000);
        // the transcript of a chat with no line yet opens in the phone's text box
        Phone.menu("_showchattext");
        Phone.waitFor("the transcript", 3000, () -> Phone.display().getCurrent() instanceof javax.microedition.lcdui.TextBox);
        Phone.enter("");
        Phone.waitForWindow(220, 3000);
        Phone.key(Phone.FIRE);
        Phone.enter("good luck");
        String[] heard;
        do {
            heard = Peer.line(bob.await(7, 16, 3000));
        } while (!"good luck".equals(heard[2]));
        assertArrayEquals(new String[] {jid, "Alice", "good luck"}, heard);

        bob.send(7, 15, Peer.strings(jid, "thanks"));
        final ViewGroup lines = (ViewGroup) Phone.field(Phone.field(Alerts.findWindowById(220), "chatView"), "messages");
        Phone.waitFor("Bob's line in the game chat", 3000, () -> {
            for (int i = 0; i < lines.getChildCount(); i++) {
                if (((Label) lines.getChildAt(i)).text.indexOf("thanks") >= 0) {
                    return true;
                }
            }
            return false;
        });
        // window 220 draws the table's lines and its input field
        java.awt.image.BufferedImage screen = Phone.paint();
        assertTrue("the last line drawn", Phone.drawn(screen, lines.getChildAt(lines.getChildCount() - 1)));
        assertTrue("the input field drawn", Phone.drawn(screen, (Widget) Phone.field(Phone.field(Alerts.findWindowById(220), "chatView"), "inputField")));

        // a private line at the table: the message effect (vibration) while the setting is on
        final org.microemu.device.Device device = DeviceFactory.getDevice();
        final int[] vibrations = {0};
        DeviceFactory.setDevice((org.microemu.device.Device) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {org.microemu.device.Device.class}, (proxy, method, args) -> {
                    if (method.getName().equals("vibrate")) {
                        vibrations[0]++;
                    }
                    return method.invoke(device, args);
                }));
        bob.send(7, 15, Peer.strings("alice@users", "psst"));
        Phone.waitFor("the vibration", 3000, () -> vibrations[0] == 1);
        FrameManager.getPersistStorage().setProperty(SettingKeys.notifyPrivateMessages, Boolean.FALSE);
        bob.send(7, 15, Peer.strings("alice@users", "psst again"));
        Phone.waitFor("the second line", 3000, () -> RoomUtil.findRoom("bob@users", null).messages.size() == 2);
        assertEquals("no vibration with the setting off", 1, vibrations[0]);
        bob.close();
    }
}
