/*
 * Builds and runs a context menu for a player nick. getMenuItems chooses the options from the
 * nick, and handleCommand carries out the chosen one. Actions that need the network do
 * nothing while disconnected.
 */
package unnamed;

import java.util.Vector;

public final class PlayerMenuHandler implements MenuProvider
{
    AbstractItemList contentSource;
    String caption;
    AuthListener callback;
    BaseScreen2 targetWindow;

    /**
     * An empty nick gives an empty menu, and the user's own nick gets only "_detailed". For
     * others, the optional display name comes first, then details, private message, "add to
     * friends" (only when not already a friend) and "where is playing". contentSource can append
     * more actions for any non-empty nick.
     */
    public final Vector getMenuItems(final int n, final Object o) {
        final String s = (String) o;
        final PlayerMenuHandler playerMenuHandler = this;
        final Vector<String> vector = new Vector<String>();
        if (s.length() > 0) {
            if (!s.equals(UserSession.getNick())) {
                if (playerMenuHandler.caption != null) {
                    vector.addElement(playerMenuHandler.caption);
                }
                vector.addElement("_detailed");
                vector.addElement("_sendprivatemsg");
                if (!RoomUtil.isFriend(RoomUtil.normalizeNick(s))) {
                    vector.addElement("_addtofriends");
                }
                vector.addElement("_whereisplaying");
            }
            else {
                vector.addElement("_detailed");
            }
            if (playerMenuHandler.contentSource != null) {
                playerMenuHandler.contentSource.getActionsList(vector, s);
            }
        }
        return Request.fromVector(vector);
    }

    /**
     * Always 1.
     */
    public final int getPosition() {
        return 1;
    }

    public final void handleCommand(final MenuAction action, final Object o) {
        final String name = action.name;
        final String nick = (String) o;
        if (name.equals("_detailed")) {
            final ProfileForm form;
            // The profile form is registered with this handler's callback and shown alone with the
            // default direction.
            Alerts.registerWindow(form = new ProfileForm(nick), this.callback);
            Alerts.showWindow(form, true, Alerts.defaultAlign, true);
        }
        else if (name.equals("_addtofriends")) {
            if (Dealer.isConnected()) {
                RoomUtil.addFriend(nick);
            }
        }
        else if (name.equals("_sendprivatemsg")) {
            if (Dealer.isConnected()) {
                // After the chat opens, the target window, if set, is closed with result 0.
                Actions.openChat(RoomUtil.normalizeNick(nick));
                if (this.targetWindow != null) {
                    this.targetWindow.closeWithResult(0);
                    return;
                }
            }
        }
        else if (name.equals("_whereisplaying") && Dealer.isConnected()) {
            GameServiceManager.showPlayerLocation(nick);
        }
    }
}
