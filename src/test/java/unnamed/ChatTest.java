package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Chat and friends from the program's start: Alice in the program, Bob a second client on the
 * stand-in. Bob asks Alice to be his friend and she authorises him from her roster's menu (his row
 * drawn under the friends' caption, one line high, and Carol's request drawn in the next group); they
 * exchange private lines; both join a public room and talk; she renames him (once with an empty name,
 * which the roster turns back into his id) and removes him.
 */
public class ChatTest {
    @Test(timeout = 60000)
    public void friendsPrivateLinesRoomRenameAndRemove() throws Exception {
        Phone.start(new String[0], "447911123456:123456:Alice", "447911654321:654321:Bob", "447911000003:333333:Carol");
        Phone.server.addRoom("lobby", "Talk");
        Phone.toMainMenu();
        Phone.logIn("7911123456", "123456");
        Phone.choose(110, 2);
        Phone.waitForWindow(210, 10000);
        final RosterWindow roster = (RosterWindow) Alerts.findWindowById(210);

        Peer bob = new Peer(Phone.server.getPort(), "447911654321", "654321");
        bob.send(7, 1, new byte[0]);
        bob.send(7, 3, Peer.strings("alice@users", null));
        Phone.waitFor("Bob's request in the roster", 5000, () -> roster.findContact("bob") != null);
        assertTrue(roster.findContact("bob").hasAuthRequest());
        Phone.menu("_authorize");
        Phone.waitFor("Bob a friend", 5000, () -> Phone.server.friendsOf("447911654321").length == 1);
        assertArrayEquals(new String[] {"Alice"}, Phone.server.friendsOf("447911654321"));
        Phone.waitForWindow(210, 3000);
        assertTrue("his row drawn under the friends' caption", Phone.drawn(Phone.paint(), roster.findContact("bob").label));
        Peer carol = new Peer(Phone.server.getPort(), "447911000003", "333333");
        carol.send(7, 1, new byte[0]);
        carol.send(7, 3, Peer.strings("alice@users", null));
        Phone.waitFor("Carol's row drawn in the next group", 5000, () -> roster.findContact("carol") != null
                && Phone.drawn(Phone.paint(), roster.findContact("carol").label));
        assertTrue("his row one line high", roster.findContact("bob").getHeight() < 2 * roster.findContact("bob").label.getHeight());

        // private lines both ways
        Phone.menu("_sendimmsg");
        Phone.waitForWindow(211, 3000);
        Phone.key(Phone.FIRE);
        Phone.enter("hello bob");
        assertArrayEquals(new String[] {"alice@users", "Alice", "hello bob"}, Peer.line(bob.await(7, 16, 3000)));
        bob.send(7, 15, Peer.strings("alice@users", "hi alice"));
        assertLine("bob@users", "hi alice");
        // his tab closed and opened again: its cached view hears the window's keys again
        Phone.menu("_close");
        Phone.waitForWindow(210, 3000);
        Phone.menu("_sendimmsg");
        Phone.waitForWindow(211, 3000);
        Actions chat = (Actions) Alerts.findWindowById(211);
        assertTrue(chat.getListeners().contains(((java.util.Hashtable) Phone.field(chat, "roomViews")).get(RoomUtil.findRoom("bob@users", null))));

        // the public room
        Phone.key(Phone.SOFT_RIGHT);
        Phone.toFirstRoom();
        bob.send(7, 17, Peer.strings("lobby@rooms", null));
        bob.send(7, 15, Peer.strings("lobby@rooms", "anyone here?"));
        assertLine("lobby@rooms", "anyone here?");
        Phone.key(Phone.FIRE);
        Phone.enter("me");
        String[] heard;
        do {
            heard = Peer.line(bob.await(7, 16, 3000));
        } while (!heard[2].equals("me"));
        assertArrayEquals(new String[] {"lobby@rooms", "Alice", "me"}, heard);

        // rename Bob: an empty name is not taken, a name is
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(210, 3000);
        Phone.key(Phone.LEFT);
        rename("");
        assertEquals("bob", roster.findContact("bob").label.text);
        rename("Bobby");
        Phone.waitFor("the new name", 3000, () -> "Bobby".equals(roster.findContact("bob").label.text));

        // remove him
        Phone.menu("_removecontact");
        Phone.waitForWindow(2, 3000);
        Phone.key(Phone.FIRE);
        Phone.waitFor("Bob removed", 3000, () -> roster.findContact("bob") == null);
        assertEquals(0, Phone.server.friendsOf("447911654321").length);
        bob.close();
    }

    private static void rename(String name) throws Exception {
        Phone.menu("_editcontactname");
        Phone.waitForWindow(29, 3000);
        Phone.key(Phone.FIRE);
        Phone.enter(name);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(210, 3000);
    }

    /** Waits for the line in the program's chat session with that jid. */
    private static void assertLine(final String jid, final String text) throws Exception {
        Phone.waitFor(text, 3000, () -> {
            ChatSession session = RoomUtil.findRoom(jid, null);
            for (int i = 0; session != null && i < session.messages.size(); i++) {
                if (((LogEntry) session.messages.elementAt(i)).getMessage().equals(text)) {
                    return true;
                }
            }
            return false;
        });
    }
}
