/*
 * Shows one chat session as a scrolling list of message lines above an optional input row, and
 * stays registered as the session's listener so that new messages, clears and room events arrive.
 * setRoom replays the session's log through appendMessage. appendMessage formats each entry with
 * formatMessage, splits it into labels with MarkupParser, styles them by sender and caps the list
 * at 30 lines. updateInputMode switches the input row on and off according to inputEnabled and,
 * for group rooms, the room's online flag; typed text goes out through RoomUtil.sendMessage.
 * Drafts move between the input field and the session's status field in saveDraft and setRoom.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class ChatScreen extends SingleChildContainer implements ChatListener, ItemEventListener,
                Interceptor, CommandListener {

        /**
         * One column and two rows: the scroll pane sits in row 0, and row 1 holds either the input
         * field or an empty placeholder.
         */
        private GridLayout mainPanel;
        private ScrollPane scroll;

        private InputItem inputField;

        /**
         * Holds the parsed message labels. Their ids mark the sender kind: 0 for the user's own
         * nick, 1 for system lines, 2 for others.
         */
        private Indicator2 messages;

        /**
         * The session shown; the listener and chatScreens registrations follow it through setRoom
         * and detachRoom.
         */
        private ChatSession room;

        private Label statusLine;

        private boolean showTimestamps;
        private boolean showEvents;
        /**
         * When set, system lines (id 1) use this font instead of the screen's layout.
         */
        private CompositeFont styleOverride;
        /**
         * Fixed at construction, this gates every change of inputActive; inputActive tells whether
         * the input row is showing and sending is allowed.
         */
        private boolean inputEnabled;
        private boolean inputActive;
        private FocusHandler navigator;
        /**
         * When true, the scroll pane intercepts and drag-scrolls, and the newest line may take
         * focus.
         */
        private boolean autoScroll;
        /**
         * Colors used in appendMessage, in this order: system lines, the user's own lines, others'
         * lines.
         */
        private int normalColor;
        private int noticeColor;
        private int errorColor;
        /**
         * Compared case-insensitively against the start of a message to detect an action line.
         */
        private static String actionPrefix;

        static {
                ChatScreen.actionPrefix = "/me ";
        }

        /**
         * When input is enabled, it is shown here for a one-to-one chat or for no session at all;
         * for a group room, setRoom shows it only if the room is online. setLayout runs before
         * setRoom so that replayed lines get the screen font.
         */
        public ChatScreen(final ChatSession room, final boolean inputEnabled) {
                this.messages = new Indicator2();
                this.statusLine = new Label();
                this.showTimestamps = true;
                this.showEvents = true;
                this.styleOverride = null;
                this.inputEnabled = false;
                this.inputActive = false;
                this.autoScroll = false;
                this.normalColor = 32768;
                this.noticeColor = -2095872;
                this.errorColor = -16754480;
                this.setFillSize(true);
                (this.mainPanel = new GridLayout(new int[]{-200}, new int[]{-200, -201})).setFillSize(true);
                this.mainPanel.setBordered(false);
                (this.scroll = new ScrollPane(this.messages, 0, 0)).setChild(this.messages);
                this.scroll.setFillSize(true);
                this.scroll.requestScrollUp();
                this.addListener(this.scroll);
                // autoScroll starts false, so this call does apply the scroll settings.
                this.setAutoScroll(true);
                this.inputEnabled = inputEnabled;
                if (room == null || !room.isRoom()) {
                        this.updateInputMode(inputEnabled);
                }
                this.setLayout(Fonts.getFont(3));
                this.setRoom(room);
                this.mainPanel.setCell(this.scroll, 0, 0);
                this.statusLine.textColor = 0;
                this.setChild(this.mainPanel);
                this.navigator = new FocusHandler(this.mainPanel, this, false);
                this.navigator.enabled = false;
        }

        /**
         * The scroll pane is reconfigured only on a change. When auto-scroll is off, the pane gets
         * scroll flag 32 and stops intercepting and drag scrolling.
         */
        public final void setAutoScroll(final boolean autoScroll) {
                if (this.autoScroll != autoScroll) {
                        this.scroll.setScrollFlags(autoScroll ? 0 : 32);
                        this.scroll.setIntercepting(autoScroll);
                        this.scroll.setDragScroll(autoScroll);
                }
                this.autoScroll = autoScroll;
        }

        /**
         * Does nothing unless input is enabled and the state changes. The MessageInput is created
         * once and then kept, so its text survives being hidden; while it is shown, its keys go to
         * this screen's Interceptor methods. In both cases the window rebuilds its buttons for the
         * new row.
         */
        private void updateInputMode(final boolean inputActive) {
                synchronized (FrameManager.getLock()) {
                        if (this.inputEnabled && this.inputActive != inputActive) {
                                this.inputActive = inputActive;
                                if (this.inputActive) {
                                        if (this.inputField == null) {
                                                (this.inputField = new MessageInput()).setFillWidth(true);
                                        }
                                        this.inputField.setKeyListener(this);
                                        this.mainPanel.setCell(this.inputField, 0, 1);
                                        this.notifyPaneChanged();
                                } else if (this.inputField != null) {
                                        this.inputField.removeKeyListener(this);
                                        // empty cell takes the place of the input row
                                        final Widget placeholder = new ViewGroup();
                                        placeholder.setAttached(true);
                                        placeholder.markInitialized();
                                        this.mainPanel.setCell(placeholder, 0, 1);
                                        this.notifyPaneChanged();
                                }
                        }
                }
        }

        /**
         * Only a Window root has buttons to rebuild; for any other root, nothing happens.
         */
        private void notifyPaneChanged() {
                final Widget root = this.getRoot();
                if (root != null && root instanceof Window) {
                        ((Window) root).rebuildButtons();
                }
        }

        public final boolean isInputActive() {
                return this.inputActive;
        }

        /**
         * System lines and links are skipped: system lines follow effectiveStyle, and links keep
         * their own style.
         */
        @Override
        public final void setLayout(final CompositeFont layout) {
                super.setLayout(layout);
                for (int i = 0; i < this.messages.getChildCount(); ++i) {
                        final Label line = (Label) this.messages.getChildAt(i);
                        if (!(line instanceof LinkItem) && line.getId() != 1) {
                                line.setLayout(layout);
                        }
                }
        }

        /**
         * Only system lines get the new font; passing null returns them to the screen layout.
         */
        public final void setOverrideStyle(final CompositeFont compositeFont) {
                if (this.styleOverride != compositeFont) {
                        this.styleOverride = compositeFont;
                        for (int i = 0; i < this.messages.getChildCount(); ++i) {
                                final Label line = (Label) this.messages.getChildAt(i);
                                if (!(line instanceof LinkItem) && line.getId() == 1) {
                                        line.setLayout(this.effectiveStyle());
                                }
                        }
                }
        }

        private CompositeFont effectiveStyle() {
                return (this.styleOverride == null) ? this.getLayout() : this.styleOverride;
        }

        public final void hideTimestamps() {
                this.showTimestamps = false;
        }

        /**
         * Setting the current session again is a no-op. Otherwise the old session is detached
         * first, so the screen stops listening to it. For a group room, the input row follows the
         * room's online flag. An empty input takes the draft stored in the session's status, which
         * is then cleared so that it is restored only once. The log is replayed with last true
         * only for the final entry, so scrolling or focusing happens once.
         */
        public final void setRoom(final ChatSession chatSession) {
                if (chatSession != null && chatSession == this.room) {
                        return;
                }
                this.detachRoom();
                if (chatSession != null) {
                        this.room = chatSession;
                        if (this.room.isRoom()) {
                                this.updateInputMode(((GroupRoom) this.room).online);
                        }
                        if (this.inputField != null && !this.inputField.hasValue()) {
                                this.inputField.setValue(this.room.status);
                                this.room.status = null;
                        }
                        chatSession.addListener(this);
                        if (chatSession.isRoom()) {
                                final GroupRoom groupRoom = (GroupRoom) chatSession;
                                // The contains check keeps the screen from being listed twice when
                                // it is attached again.
                                if (!groupRoom.chatScreens.contains(this)) {
                                        groupRoom.chatScreens.addElement(this);
                                }
                        }
                        final Enumeration<LogEntry> elements = (Enumeration<LogEntry>) chatSession.messages.elements();
                        synchronized (FrameManager.getLock()) {
                                while (elements.hasMoreElements()) {
                                        final LogEntry entry = elements.nextElement();
                                        this.appendMessage(entry.getMessage(), entry.getSource(), entry.getTime(), !elements.hasMoreElements());
                                }
                        }
                        this.setStatusText(chatSession.getNick());
                }
        }

        /**
         * Removes both registrations; the room field itself is left unchanged.
         */
        private void detachRoom() {
                if (this.room != null) {
                        this.room.removeListener(this);
                        if (this.room.isRoom()) {
                                ((GroupRoom) this.room).chatScreens.removeElement(this);
                        }
                }
        }

        /**
         * Keeps unsent text in the session's status field, and setRoom puts it back into an empty
         * input later; the screen then stops listening.
         */
        public final void saveDraft() {
                if (this.inputField != null && this.inputField.hasValue() && this.room != null) {
                        final String text = this.inputField.editor.getText();
                        this.room.status = text;
                }
                this.detachRoom();
        }

        @Override
        protected final void onVisibilityChanged2() {
                this.refreshRoomState();
        }

        /**
         * Marks the session read only while this screen is visible. It runs on visibility changes
         * and after each appended message, and it needs a session to be set.
         */
        private void refreshRoomState() {
                if (FrameManager.isVisibleInHierarchy(this)) {
                        this.room.markRead();
                }
        }

        private void setStatusText(final String s) {
                this.statusLine.setText(TextScanner.truncate(s, 11));
        }

        public final Label getStatusLine() {
                return this.statusLine;
        }

        /**
         * Builds into the given buffer, or into a new one when null. A normal line is an optional
         * [time], then the sender and a colon, then a space if anything comes before, then the
         * text. Example without time: sender bob with text hi gives bob: hi, and with no sender
         * and an empty buffer the result is just hi. A sender's message starting with /me, in any
         * case, becomes an action line: bob with /me waves gives ***bob waves.
         */
        public static StringBuffer formatMessage(final String message, StringBuffer buffer, final String sender, final long time, final boolean withTime) {
                if (buffer == null) {
                        buffer = new StringBuffer();
                }
                if (withTime) {
                        buffer.append('[').append(TimeFormat.formatTime(time)).append(']');
                }
                final boolean hasSender = sender != null && sender.length() != 0;
                // "/me text" from a sender is shown as an action line
                if (!hasSender || message.length() < ChatScreen.actionPrefix.length() || !message.substring(0, ChatScreen.actionPrefix.length()).equalsIgnoreCase(ChatScreen.actionPrefix)) {
                        if (hasSender && sender.length() > 0) {
                                buffer.append(sender);
                                buffer.append(":");
                        }
                        // This also adds a space when appending to a non-empty buffer, so in a
                        // transcript a line with no time and no sender starts with a space after
                        // the newline.
                        if (buffer.length() > 0) {
                                buffer.append(' ');
                        }
                        buffer.append(message);
                        return buffer;
                }
                buffer.append("***");
                buffer.append(sender);
                buffer.append(' ');
                buffer.append(message.substring(ChatScreen.actionPrefix.length()).trim());
                return buffer;
        }

        /**
         * Formats the whole log with the screen's timestamp setting, one entry per line and no
         * trailing newline; the result is empty when there is no session.
         */
        private String collectTranscript() {
                synchronized (FrameManager.getLock()) {
                        StringBuffer buffer = new StringBuffer();
                        if (this.room != null) {
                                final Enumeration<LogEntry> elements = (Enumeration<LogEntry>) this.room.messages.elements();
                                while (elements.hasMoreElements()) {
                                        final LogEntry entry = elements.nextElement();
                                        buffer = formatMessage(entry.getMessage(), buffer, entry.getSource(), entry.getTime(), this.showTimestamps);
                                        if (elements.hasMoreElements()) {
                                                buffer.append('\n');
                                        }
                                }
                        }
                        return buffer.toString();
                }
        }

        /**
         * A system message (null or empty sender) gets kind 1, the normal color and
         * effectiveStyle. The user's own nick, compared ignoring case, gets kind 0 and
         * noticeColor. Anyone else gets kind 2 and errorColor. Kinds 0 and 2 both use the screen
         * layout.
         */
        private void appendMessage(final String message, final String sender, final long time, final boolean last) {
                synchronized (FrameManager.getLock()) {
                        final boolean fromSystem = sender == null || sender.length() == 0;
                        int color = this.normalColor;
                        CompositeFont compositeFont;
                        int kind;
                        if (fromSystem) {
                                kind = 1;
                                compositeFont = this.effectiveStyle();
                        } else {
                                if (sender.equalsIgnoreCase(UserSession.getNick())) {
                                        kind = 0;
                                        color = this.noticeColor;
                                } else {
                                        kind = 2;
                                        color = this.errorColor;
                                }
                                compositeFont = this.getLayout();
                        }
                        // The current offset is saved so that the view can be put back after old
                        // lines are removed.
                        int restoreOffset = 0;
                        final ScrollPane scrollParent = this.messages.getScreen();
                        if (scrollParent != null) {
                                restoreOffset = scrollParent.getScrollOffset();
                        }
                        // keep at most 30 lines, shifting the scroll position by what is removed
                        while (this.messages.getChildCount() >= 30) {
                                // Example: an offset of 200 with two lines of height 15 removed
                                // becomes 170. The limit is checked before adding, so a message
                                // that parses into several labels can go past 30: 29 lines plus 3
                                // labels gives 32.
                                restoreOffset -= this.messages.getChildAt(0).getHeight();
                                this.messages.removeChild(this.messages.getChildAt(0));
                        }
                        // MarkupParser returns the message as Labels, some of them LinkItems;
                        // links keep their own font and color.
                        final Vector parse = MarkupParser.parse(formatMessage(message, null, sender, time, this.showTimestamps).toString());
                        for (int i = 0; i < parse.size(); ++i) {
                                final Label line = (Label) parse.elementAt(i);
                                line.setWrapText(false);
                                line.setId(kind);
                                if (!(line instanceof LinkItem)) {
                                        if (kind != 1) {
                                                // Only non-system text passes through
                                                // ColorUtil.tint.
                                                line.setText(ColorUtil.tint(line.text));
                                        }
                                        line.setLayout(compositeFont);
                                        line.textColor = color;
                                }
                                this.messages.addChild(line);
                        }
                        // Only the final line of a batch moves the view, and only with autoScroll
                        // on. If the pane was not at the end of its range, or nothing was parsed,
                        // the adjusted offset is restored so the reader stays in place; otherwise
                        // the newest label takes focus.
                        if (last && this.autoScroll) {
                                boolean scrolledAway = false;
                                if (scrollParent != null && scrollParent.getScrollOffset() != scrollParent.getVScrollRange()) {
                                        scrolledAway = true;
                                }
                                if (parse.isEmpty() || scrolledAway) {
                                        if (scrollParent != null) {
                                                scrollParent.setPendingOffset(restoreOffset);
                                        }
                                } else {
                                        ((Label) parse.lastElement()).requestFocus();
                                }
                        }
                        this.refreshRoomState();
                }
        }

        /**
         * Sends only while the input row is active and the text is non-empty; the return value
         * tells the caller whether to clear the field.
         */
        private boolean sendText(final String s) {
                if (this.inputActive && s.length() != 0) {
                        RoomUtil.sendMessage(this.room, s);
                        return true;
                }
                return false;
        }

        public final void clearInput() {
                // The field keeps its text when nothing was sent.
                if (this.inputField != null && this.sendText(this.inputField.editor.getText())) {
                        this.inputField.editor.clear();
                }
        }

        /**
         * Builds an anchor from href and, when the link has a body, its text: url u with text t
         * gives <a href="u">t</a>, and without a body <a href="u"/>. Nothing is sent while the
         * input row is inactive.
         */
        public final void sendLink(final LinkItem linkItem) {
                if (linkItem != null) {
                        final LinkItem link = linkItem;
                        final StringBuilder sb = new StringBuilder();
                        sb.append("<a href=\"").append(link.url).append("\"");
                        final String s = sb.toString();
                        this.sendText(link.hasBody ? (s + ">" + link.text + "</a>") : (s + "/>"));
                }
        }

        @Override
        public final void onRoomCleared(final ChatSession chatSession) {
                synchronized (FrameManager.getLock()) {
                        this.messages.removeAllChildren();
                }
        }

        @Override
        public final void onRoomMessage(final ChatSession chatSession, final LogEntry logEntry) {
                this.appendMessage(logEntry.getMessage(), logEntry.getSource(), logEntry.getTime(), true);
        }

        /**
         * A submit from the input field, or any target with id 1, sends the typed text. A target
         * with id 2 opens a smile picker that reports back to this screen. When that picker
         * reports action 2 with result 1, the chosen smile is typed at the caret. target must not
         * be null.
         */
        public final void onItemEvent(final int action, final Widget source, final Widget target) {
                if ((target == this.inputField && action == Actions.SUBMIT) || target.getId() == 1) {
                        this.clearInput();
                } else if (target.getId() == 2) {
                        final SmilePickerScreen picker = new SmilePickerScreen();
                        Alerts.attach(picker, this);
                        Alerts.show(picker, false, Alerts.defaultFlags, true);
                } else if (action == 2 && target instanceof SmilePickerScreen) {
                        final SmilePickerScreen picker2 = (SmilePickerScreen) target;
                        if (picker2.result == 1) {
                                this.typeText(picker2.selectedSmile);
                        }
                }
        }

        public final void disableEvents() {
                this.showEvents = false;
        }

        /**
         * True for a group room whose isLocal flag is set; such rooms get no kick, ban, leave or
         * join lines.
         */
        private boolean isRoomRestricted() {
                if (this.room.isRoom()) {
                        final GroupRoom groupRoom = (GroupRoom) this.room;
                        if (groupRoom.isLocal) {
                                return true;
                        }
                }
                return false;
        }

        /**
         * Only group rooms react. The input row always follows the room's online flag. A status
         * line is added only when the event is non-null, events are shown, the room is not local
         * and the showStatuses setting is on (it defaults to off). Removal 1 and 2 take priority
         * over membership. Membership 1 gives a leave line, and a membership other than 1 or 2
         * gives a join line only when the nick's affiliation is 0.
         */
        @Override
        public final void onRoomEvent(final String s, final RoomEvent roomEvent) {
                if (this.room.isRoom()) {
                        final GroupRoom groupRoom = (GroupRoom) this.room;
                        this.updateInputMode(groupRoom.online);
                        if (roomEvent != null && this.showEvents && !this.isRoomRestricted() && ((Boolean) FrameManager.getPersistStorage().get(SettingKeys.showStatuses, Boolean.FALSE)).booleanValue()) {
                                String key = null;
                                if (roomEvent.removal == 1 && !this.isRoomRestricted()) {
                                        key = "_roomkicked";
                                } else if (roomEvent.removal == 2 && !this.isRoomRestricted()) {
                                        key = "_roombanned";
                                } else if (roomEvent.membership == 1) {
                                        key = "_roomleft";
                                } else if (roomEvent.membership != 1 && roomEvent.membership != 2 && groupRoom.getAffiliation(s) == 0) {
                                        key = "_roomjoined";
                                }
                                if (key != null) {
                                        this.appendMessage(groupRoom.getNick(s) + ' ' + Strings.translate(key), null, System.currentTimeMillis(), true);
                                }
                        }
                }
        }

        public final ChatSession getRoom() {
                return this.room;
        }

        /**
         * Returns a new Vector holding the LinkItems in display order.
         */
        public final Vector getLinks() {
                final Vector vector = new Vector<Widget>();
                for (int i = 0; i < this.messages.getChildCount(); ++i) {
                        final Widget child = this.messages.getChildAt(i);
                        if (child instanceof LinkItem) {
                                vector.addElement(child);
                        }
                }
                return vector;
        }

        /**
         * These Interceptor methods receive the keys of the input field, which registers this
         * screen in updateInputMode, and pass them on to the scroll pane.
         */
        public final boolean onPress(final Widget widget, final int n) {
                return this.scroll.onPress(widget, n);
        }

        public final boolean onRelease(final Widget widget, final int n) {
                return this.scroll.onRelease(widget, n);
        }

        public final boolean onRepeat(final Widget widget, final int n) {
                return this.scroll.onRepeat(widget, n);
        }

        /**
         * Inserts one character at a time at the caret and refreshes after each; a null string is
         * ignored, and the input field must already exist.
         */
        public final void typeText(final String s) {
                final InputItem inputItem = this.inputField;
                final String text = s;
                final InputItem input = inputItem;
                if (text != null) {
                        for (int i = 0; i < text.length(); ++i) {
                                input.editor.insert(input.editor.getCaretPosition(), text.charAt(i));
                                input.editor.refresh();
                        }
                }
        }

        public final void hideInput() {
                this.updateInputMode(false);
        }

        public final void showInput() {
                this.updateInputMode(true);
        }

        /**
         * Resets the input field, if one was ever created.
         */
        public final void finishInput() {
                if (this.inputField != null) {
                        this.inputField.reset();
                }
        }

        @Override
        public final void onRoomSwitched(final ChatSession chatSession) {
        }

        public final void addStatus(final String statusText) {
                this.setStatusText(statusText);
        }

        /**
         * Shows the transcript in a native TextBox. Its maximum size is at least 1 because MIDP
         * rejects a TextBox whose maximum size is zero; constraints 0 allow any text.
         */
        public final void openChatTextBox() {
                final String collectTranscript = this.collectTranscript();
                final TextBox textBox = new TextBox(Strings.translate("_chattextcap"), collectTranscript, Math.max(1, collectTranscript.length()), 0);
                textBox.addCommand(new Command(Strings.get("_ok"), 4, 1));
                textBox.setCommandListener(this);
                FrameManager.setDisplayable(textBox);
        }

        /**
         * Any command restores the previous displayable; the TextBox contents are never read back.
         */
        public final void commandAction(final Command command, final Displayable displayable) {
                FrameManager.restoreDisplayable();
        }

        /**
         * Only lines appended afterwards get the new system color; existing lines keep theirs.
         */
        public final void resetNormalColor() {
                this.normalColor = -14540254;
        }

        public final void resetNoticeColor(final int n) {
                this.noticeColor = -2095872;
        }

        public final void resetErrorColor(final int n) {
                this.errorColor = -16754480;
        }

        /**
         * Showing or hiding changes nothing unless input was enabled at construction.
         */
        public final void onOnline() {
                this.updateInputMode(true);
        }

        public final void onOffline() {
                this.updateInputMode(false);
        }
}
