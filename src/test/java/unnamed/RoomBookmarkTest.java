package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Room bookmarks from the program's start: Alice joins the public room from the friends window's
 * room list, writes a line and goes back to the friends window, where the room stands in the
 * active chats; she bookmarks it from its menu, renames the bookmark and removes it, each kept by
 * the stand-in for her account. Back then closes the friends window (and its chat window).
 */
public class RoomBookmarkTest {
    @Test(timeout = 60000)
    public void bookmarkRenameAndRemoveAJoinedRoom() throws Exception {
        Phone.start(new String[0], "alice:secret:Alice");
        Phone.server.addRoom("lobby", "Talk");
        Phone.toGameMenu("alice", "secret");
        Phone.choose(110, 2);
        Phone.toFirstRoom();
        Phone.key(Phone.FIRE);
        Phone.enter("hi");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(210, 3000);
        RosterWindow roster = (RosterWindow) Alerts.findWindowById(210);
        assertNotNull(roster.findRoom("lobby@rooms"));
        Phone.key(Phone.RIGHT); // the active chats
        Phone.menu("_roombookmark");
        Phone.waitFor("the bookmark", 3000, () -> Phone.server.bookmarksOf("alice").containsKey("lobby@rooms"));

        Phone.key(Phone.LEFT); // the bookmarks
        Phone.menu("_editbookmarkname");
        Phone.waitForWindow(29, 3000);
        Phone.key(Phone.FIRE);
        Phone.enter("Talk room");
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("the new name", 3000, () -> "Talk room".equals(Phone.server.bookmarksOf("alice").get("lobby@rooms")));

        Phone.menu("_removebookmark");
        Phone.waitForWindow(2, 3000);
        Phone.key(Phone.FIRE);
        Phone.waitFor("the bookmark removed", 3000, () -> Phone.server.bookmarksOf("alice").isEmpty());
        Phone.waitFor("the roster without it", 3000, () -> roster.findContact("lobby@rooms") == null);
        Phone.key(Phone.SOFT_RIGHT); // the roster closes with its chat window
        Phone.waitForWindow(110, 3000);
    }
}
