package unnamed;

import java.util.Vector;

/**
 * The public rooms of the chat service (roster menu "_publicrooms"): asks the server for the list
 * (op 21) and shows one line per room with its occupant count; choosing a line joins the room and
 * opens its chat tab in the roster's chat window, as the roster's own "_roomopen" does.
 */
public final class RoomList extends Window {
    private final Indicator2 list = new Indicator2();
    private final Vector jids = new Vector();

    public RoomList() {
        super("_publicrooms");
        ScreenFactory.getScreenButtons(-11);
        createButton(list, "_publicrooms", 212, -11, true);
        if (!RoomUtil.requestRoomList(this)) {
            list.addChild(new Label("_notconnected"));
        }
    }

    protected final void onKey(int keyCode) {
    }

    /** Fills the list from the server's answer: each element is {jid, name, occupants}. */
    final void setRooms(Vector rooms) {
        synchronized (FrameManager.getLock()) {
            list.removeAllChildren();
            jids.removeAllElements();
            for (int i = 0; i < rooms.size(); i++) {
                String[] room = (String[]) rooms.elementAt(i);
                Label line = new Label((room[1] != null ? room[1] : RoomUtil.extractId(room[0])) + " (" + room[2] + ")");
                line.setId(i);
                jids.addElement(room[0]);
                SelectionGroup group = new SelectionGroup(line);
                group.setAttached(true);
                list.addChild(group);
            }
            requestLayout();
            rebuildButtons();
        }
    }

    public final void onItemEvent(int event, Widget sender, Widget item) {
        if (event == 7) {
            int id = getFocusedId();
            if (id >= 0 && id < jids.size()) {
                String jid = (String) jids.elementAt(id);
                RoomUtil.joinRoom(jid);
                closeWithResult(1);
                ((RosterWindow) Alerts.findWindowById(210)).selectContact(jid);
            }
        } else if (event == 8) {
            closeWithResult(0);
        }
    }

    /** The text of the room-info message: name, subject and number of occupants. */
    public static String formatInfo(String jid, String subject, Integer count) {
        StringBuffer text = new StringBuffer(RoomUtil.extractId(jid));
        if (subject != null && subject.length() != 0) {
            text.append('\n').append(subject);
        }
        if (count != null) {
            text.append('\n').append(Strings.translate("_occupants")).append(": ").append(count.intValue());
        }
        return text.toString();
    }
}
