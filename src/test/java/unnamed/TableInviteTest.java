package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Invitations to a table: a second user invites the player, whose phone asks (the incoming
 * invitation dialog) and, on yes, opens the table; then the player invites that user from the
 * table's menu (its online players tab), and the user receives the invitation.
 */
public class TableInviteTest {
    @Test(timeout = 60000)
    public void invitedAndInviting() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice", "bob:pw:Bob");
        Phone.server.addTable("Table 1:chips:0:10:6:2");
        Phone.toGameMenu("alice", "secret");
        Peer bob = new Peer(Phone.server.getPort(), "bob", "pw");
        MessageWriter invite = MessageWriter.newInstance();
        invite.writeString(1, "Alice");
        invite.writeInt32(2, 1);
        bob.send(2, 39, invite.toByteArray());
        Phone.waitFor("the invitation dialog", 5000, () -> "_invinfidialogcaption".equals(Alerts.getCurrent().title));
        Thread.sleep(((MenuPanel) Alerts.getCurrent()).delay + 200); // the dialog takes no answer before its delay
        Phone.key(Phone.FIRE); // yes
        Phone.waitForWindow(4097, 5000);
        assertEquals("accepted", "22 Alice", event(bob));

        Phone.menu(4094, "_invtplrs");
        Phone.waitForWindow(7, 3000);
        final PlayerListScreen list = (PlayerListScreen) Alerts.getCurrent();
        Phone.key(Phone.RIGHT); // the online players
        Phone.waitFor("Bob online", 5000, () -> list.controller.contentSource.items.size() == 1);
        Phone.key(Phone.DOWN);
        Phone.menu("_invite");
        assertEquals("invited by Alice", "21 Alice", event(bob));
    }

    /** The next table event the user receives: its type and nick (field 3). */
    private static String event(Peer peer) throws Exception {
        MessageReader r = MessageReader.wrap(peer.await(2, 5, 5000));
        String s = "";
        for (int tag = r.readTag(); tag != 0; tag = r.readTag()) {
            if (tag >>> 3 == 1) {
                s = r.readInt32() + s;
            } else if (tag >>> 3 == 3) {
                s += " " + r.readString();
            } else {
                r.skipField(tag);
            }
        }
        return s;
    }
}
