/*
 * A hidden window that holds the chat view for the current room and runs its menu and child
 * dialogs. buildMenuItems chooses which chat actions to offer from the view's input state and its
 * links, and caches that link list. onMenuAction runs the chosen action and opens smile, URL-entry
 * or URL-list windows registered to this window. handleEvent receives their results and passes
 * them back into the chat view. The URL list window is built from the links cached by the latest
 * buildMenuItems call.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PlaceholderScreen extends Window implements MenuProvider
{
    private ChatScreen chatView;
    private Vector urlList;
    /** Focused when the window is shown: the chat view of a room that is not online. */
    private Widget focusTarget;
    
    public PlaceholderScreen() {
        this.urlList = null;
        this.setId(220);
        this.setVisible(false);
        // The chat view is created only when there is a current room, and it also takes focus when
        // that room is not online.
        final GroupRoom room = RoomUtil.getCurrentRoom();
        boolean online = false;
        if (room != null) {
            online = room.online;
            (this.chatView = new ChatScreen(room, true)).setTraversable(false);
            this.chatView.setWeight(15721675);
            this.chatView.setOverrideStyle(Fonts.getFont(0));
            if (!online) {
                this.setFocusTarget((Widget)this.chatView);
            }
        }
        final int buttons;
        // The button code is -18 for an online room and -14 otherwise, and the same code is passed
        // to createButton.
        ScreenFactory.getScreenButtons(buttons = online ? -18 : -14);
        this.createButton(this.chatView, "_gamechat", this.getId(), buttons, true);
    }
    
    private void setFocusTarget(final Widget target) {
        this.focusTarget = target;
    }

    public final void onShow(final boolean show) {
        super.onShow(show);
        if (show && this.focusTarget != null) {
            FrameManager.focusIfPossible(this.focusTarget);
        }
    }

    protected final void onKey(final int n) {
    }
    
    public final void onSelect(final int n) {
    }
    
    public final void onItemEvent(final int n, final Widget widget, final Widget widget2) {
        switch (n) {
            case 7: {
                final Request obj;
                // Code 7 opens a Request window for the view's room, but only when that window has
                // at least one item.
                if (this.chatView != null && (obj = new Request(this, this.chatView.getRoom())).getItemCount() > 0) {
                    Alerts.registerWindow(obj, this);
                    Alerts.showWindow(obj, false, 16, true);
                    break;
                }
                break;
            }
            case 2: {
                // Code 2 brings back a child window opened from the menu: a URL form's link is
                // sent, and a smile is typed into the input only when the picker's resultCode is
                // 1.
                if (widget2 instanceof UrlEntryForm) {
                    this.chatView.sendLink(((UrlEntryForm)widget2).buildLink());
                    break;
                }
                if (widget2 instanceof SmilePickerScreen) {
                    final SmilePickerScreen smilePickerScreen;
                    if ((smilePickerScreen = (SmilePickerScreen)widget2).result == 1) {
                        this.chatView.typeText(smilePickerScreen.selectedSmile);
                        break;
                    }
                    break;
                }
                break;
            }
            case 8: {
                // Code 8 closes this window; all other codes are ignored.
                this.closeWithResult(0);
                break;
            }
        }
    }
    
    protected final void paintBackground2(final Graphics graphics) {
    }
    
    public final void refreshChat() {
        if (this.chatView != null) {
            this.chatView.saveDraft();
        }
    }
    
    public final void handleCommand(final MenuAction menuAction, final Object o) {
        // Actions run only when the ChatSession context is not null, and each is chosen by its
        // name string.
        if (((ChatSession)o) != null) {
            final String name;
            if ((name = menuAction.name).equals("_sendimmsg")) {
                if (this.chatView != null) {
                    this.chatView.clearInput();
                }
            }
            else if (name.equals("_picksmile")) {
                final SmilePickerScreen smilePickerScreen;
                Alerts.registerWindow(smilePickerScreen = new SmilePickerScreen(), this);
                Alerts.showWindow(smilePickerScreen, false, Alerts.defaultAlign, true);
            }
            else if (name.equals("_enterurlaction")) {
                final UrlEntryForm urlEntryForm;
                Alerts.registerWindow(urlEntryForm = new UrlEntryForm(), this);
                Alerts.showWindow(urlEntryForm, true, Alerts.defaultAlign, true);
            }
            else if (name.equals("_urlslist")) {
                final UrlSelectionScreen urlSelectionScreen;
                // Uses the links cached by buildMenuItems, which offers this action only when that
                // list is not empty.
                Alerts.registerWindow(urlSelectionScreen = new UrlSelectionScreen(this.urlList), this);
                Alerts.showWindow(urlSelectionScreen, true, Alerts.defaultAlign, true);
            }
            else if (name.equals("_showchattext")) {
                this.chatView.openChatTextBox();
            }
        }
    }
    
    public final int getPosition() {
        return 1;
    }
    
    public final Vector getMenuItems(final int n, final Object obj) {
        final ChatSession chatSession = (ChatSession)obj;
        final Vector vector = new Vector();
        if (chatSession != null && this.chatView != null) {
            final boolean inputActive;
            // Sending, smile picking and URL entry are offered only while the view's input is
            // active; showing the chat text is always offered.
            if (inputActive = this.chatView.isInputActive()) {
                vector.addElement("_sendimmsg");
                vector.addElement("_picksmile");
            }
            vector.addElement("_showchattext");
            if (inputActive) {
                vector.addElement("_enterurlaction");
            }
            // The links are cached here for the _urlslist action.
            this.urlList = this.chatView.getLinks();
            if (!this.urlList.isEmpty()) {
                vector.addElement("_urlslist");
            }
        }
        return Request.buildMenu(vector);
    }
}
