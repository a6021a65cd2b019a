/*
 * Shows one roster entry as a row holding an optional avatar thumbnail, an animated status icon
 * and a name label. Each constructor builds it from one of three sources: a ChannelInfo, an
 * Account bookmark or a ChatSession. The source decides the jid returned by getDisplayName, which
 * drives presence lookup, room detection and activation. setPresence, setSelected and the update
 * methods all lead into updateIcon, which picks the icon frame and the online flag. They also lead
 * into updateState, which sorts ChannelInfo items into a roster group and asks the RosterWindow to
 * move an item when its group changes.
 */
package unnamed;

public final class ChannelItem extends SingleChildContainer {

        private final RosterWindow roster;
        /**
         * Set by setPresence; it is null when no presence exists for the jid, which leaves a
         * non-joinable item on the offline frame.
         */
        private RosterContact presence;
        /**
         * Its frame shows the status. It is paused while the item is selected or is an active
         * room, and its frame counter can be set blinking after a presence change.
         */
        private AnimatedSprite statusIcon;
        Label label;
        /**
         * While true, updateIcon keeps frame 1 instead of the presence frame.
         */
        boolean selected;
        private ChannelInfo channelInfo;
        /**
         * Non-null only for bookmark items. Such items count as joinable and get no avatar
         * thumbnail.
         */
        Account pendingInfo;
        private ChatSession roomRef;
        /**
         * Changes request a layout. setPresence sets it from the presence's resources, and
         * updateIcon overrides it for joinable items.
         */
        boolean online;
        /**
         * Roster group of a ChannelInfo item, from 0 to 3, computed in updateState; it stays 0 for
         * the other item types.
         */
        int state;
        /**
         * Set by a press of key 8 so that the matching release can act; a release on its own does
         * nothing.
         */
        private boolean pendingAction;
        /**
         * Set in intersects when the pointer lies inside this item, and cleared after release or
         * press handling.
         */
        private boolean armed;
        /**
         * Whether the item was focused when intersects ran, which decides if the tap activates it
         * or is only consumed.
         */
        private boolean hadAction;

        /**
         * The source field is assigned before setName because a blank name falls back to an id
         * taken from getDisplayName. Only this constructor calls updateState before init, so the
         * roster may already move the item from group 0 while it is being built.
         */
        public ChannelItem(final RosterWindow roster, final ChannelInfo channelInfo) {
                this.statusIcon = new AnimatedSprite(Fonts.getIcon(27));
                this.label = new Label();
                this.selected = false;
                this.online = false;
                this.state = 0;
                this.pendingAction = false;
                this.armed = false;
                this.hadAction = false;
                this.roster = roster;
                this.channelInfo = channelInfo;
                this.setName(channelInfo.name);
                this.updateState();
                this.init();
        }

        public ChannelItem(final RosterWindow roster, final Account pendingInfo) {
                this.statusIcon = new AnimatedSprite(Fonts.getIcon(27));
                this.label = new Label();
                this.selected = false;
                this.online = false;
                this.state = 0;
                this.pendingAction = false;
                this.armed = false;
                this.hadAction = false;
                this.roster = roster;
                this.pendingInfo = pendingInfo;
                this.setName(pendingInfo.name);
                this.init();
        }

        public ChannelItem(final RosterWindow roster, final ChatSession roomRef) {
                this.statusIcon = new AnimatedSprite(Fonts.getIcon(27));
                this.label = new Label();
                this.selected = false;
                this.online = false;
                this.state = 0;
                this.pendingAction = false;
                this.armed = false;
                this.hadAction = false;
                this.roster = roster;
                this.roomRef = roomRef;
                this.setName(roomRef.getNick());
                this.init();
        }

        /**
         * The avatar thumbnail is added only when thumbnails are enabled and the item is not a
         * bookmark; for a ChatSession that is a group room the thumbnail's nick stays null. After
         * the children are attached, setPresence looks up the presence by jid without blinking,
         * which also sets online and state.
         */
        private void init() {
                final ChannelItem item = this;
                item.setFillSize(true);
                final ButtonBar buttonBar;
                (buttonBar = new ButtonBar(AppConfig.getCellWidth())).setPadding(AppConfig.getCellSize(), 0, 0, 0);
                buttonBar.setFillSize(true);
                item.statusIcon.setAlign(3);
                item.label.setAlign(6);
                item.label.setFillWidth(true);
                item.label.textColor = 16777215;
                final ChannelItem source = this;
                IconRef thumb = null;
                if (AppConfig.isAvatarThumbEnabled() && source.pendingInfo == null) {
                        String nick = null;
                        if (source.roomRef != null) {
                                if (!source.roomRef.isRoom()) {
                                        nick = RoomUtil.displayOf(source.roomRef.jid);
                                }
                        } else if (source.channelInfo != null) {
                                nick = RoomUtil.displayOf(source.channelInfo.jid);
                        }
                        final IconRef titleLabel = new IconRef(nick, true);
                        titleLabel.setAlign(3);
                        thumb = titleLabel;
                }
                final IconRef titleLabel2 = thumb;
                if (titleLabel2 != null) {
                        buttonBar.addChild(titleLabel2);
                }
                buttonBar.addChild(item.statusIcon);
                buttonBar.addChild(item.label);
                item.setChild(buttonBar);
                item.setAttached(true);
                item.setPresence(RoomUtil.findPresence(this.getDisplayName()), false);
                this.updateIcon(false);
        }

        /**
         * A null or whitespace-only name is replaced by RoomUtil.extractId of the jid, so a
         * missing name shows an id instead.
         */
        public final void setName(String string) {
                if (string == null || string.trim().length() == 0) {
                        string = RoomUtil.extractId(this.getDisplayName());
                }
                this.label.setText(string);
        }

        /**
         * The icon animation pauses while the item is selected, and deselecting it lets updateIcon
         * restore the presence frame. Every call with true sets frame 1, even when the item is
         * already selected; updateIcon relies on this when it calls back here for a selected item.
         */
        public final void setSelected(final boolean selected) {
                final boolean selected2 = this.selected;
                this.selected = selected;
                if (selected != selected2) {
                        this.statusIcon.setPaused(this.selected);
                        if (!selected) {
                                this.updateIcon(false);
                        }
                }
                if (selected) {
                        this.setIconState(8);
                }
        }

        /**
         * Kinds 2 and 4 count as special; the result is false for items without ChannelInfo.
         */
        protected final boolean isSpecialChannel() {
                return this.channelInfo != null && (this.channelInfo.kind == 2 || this.channelInfo.kind == 4);
        }

        protected final boolean isActiveRoom() {
                return this.presence != null && this.presence.authorized;
        }

        @Override
        protected final void onStateReset() {
                this.updateIcon(false);
        }

        /**
         * Frame 8 is not drawn as given: it maps to frame 1, the same frame as subscription 2.
         * Every other value goes straight to setFrameClamped.
         */
        private void setIconState(int i) {
                if (i == 8) {
                        i = 1;
                }
                this.statusIcon.setFrameClamped(i);
        }

        /**
         * Cases are checked in this order. A joinable item shows frame 6 and is marked online when
         * RoomUtil.isValidName accepts its jid, and otherwise shows frame 5 and is marked offline.
         * An active room shows a still frame 4. An unselected item shows its presence frame, and a
         * selected one keeps frame 1. Example: an online, unselected contact with subscription 3
         * gets frame 0, and with startBlinking its icon blinks for 3000 ms from now.
         */
        private void updateIcon(final boolean startBlinking) {
                if (this.isJoinable()) {
                        if (RoomUtil.isValidName(this.getDisplayName())) {
                                this.setIconState(6);
                                this.setOnline(true);
                        } else {
                                this.setIconState(5);
                                this.setOnline(false);
                        }
                } else if (this.isActiveRoom()) {
                        this.setIconState(4);
                        this.statusIcon.setPaused(true);
                } else if (!this.selected) {
                        this.statusIcon.setPaused(false);
                        // Frame 5 is the fallback when there is no presence or the contact is
                        // offline. An online contact starts at 6, and subscriptions 2 to 5 choose
                        // another frame.
                        int frame = 5;
                        if (this.presence != null) {
                                if (this.isActiveRoom()) {
                                        this.setIconState(4);
                                        this.statusIcon.setPaused(true);
                                } else if (this.online) {
                                        frame = 6;
                                        switch (this.presence.subscription) {
                                                case 2: {
                                                        frame = 1;
                                                        break;
                                                }
                                                case 3: {
                                                        frame = 0;
                                                        break;
                                                }
                                                case 4: {
                                                        frame = 7;
                                                        break;
                                                }
                                                case 5: {
                                                        frame = 2;
                                                        break;
                                                }
                                                default: {
                                                        break;
                                                }
                                        }
                                        if (startBlinking) {
                                                final BlinkTimer frameCounter = this.statusIcon.frameCounter;
                                                frameCounter.setBlinking(true);
                                                frameCounter.timeoutMs = 3000;
                                                frameCounter.startTime = System.currentTimeMillis();
                                        }
                                } else {
                                        frame = 5;
                                }
                        }
                        this.setIconState(frame);
                } else {
                        this.setSelected(true);
                }
        }

        /**
         * Key 8 is consumed here and only arms pendingAction; the action itself runs on release.
         */
        @Override
        public final boolean handleKeyPressed(final int n) {
                if (n == 8) {
                        return this.pendingAction = true;
                }
                return super.handleKeyPressed(n);
        }

        /**
         * The item acts only on a release that follows a press on this item, so a key held down
         * while focus arrives from elsewhere does not trigger it. pendingAction is cleared for
         * every key.
         */
        @Override
        public final boolean handleKeyReleased(final int n) {
                boolean handled = false;
                if (n == 8) {
                        if (this.pendingAction) {
                                this.activate2();
                        }
                        handled = true;
                }
                this.pendingAction = false;
                return handled || super.handleKeyReleased(n);
        }

        /**
         * Joinable items, meaning bookmarks and group rooms, are joined by jid first; every
         * activation then selects the jid in the roster.
         */
        private void activate2() {
                final String displayName = this.getDisplayName();
                if (this.isJoinable()) {
                        RoomUtil.joinRoom(displayName);
                }
                this.roster.selectContact(displayName);
        }

        /**
         * Records whether the pointer lies inside this item and whether the item already had
         * focus; onPointerPressed reads both.
         */
        @Override
        public final boolean intersects(final MouseEvent pointerEvent) {
                this.armed = this.containsPointEvent(pointerEvent);
                this.hadAction = this.isActionAvailable();
                return this.armed || super.intersects(pointerEvent);
        }

        @Override
        public final void onPointerReleased(final MouseEvent pointerEvent) {
                this.armed = false;
        }

        /**
         * Acts only when intersects armed the item and the point is still inside. Without focus at
         * intersects time, the tap is consumed but does nothing. armed is cleared either way so
         * that a stale hit is never reused.
         */
        @Override
        public final boolean onPointerPressed(final MouseEvent pointerEvent) {
                boolean handled = false;
                if (this.armed && this.containsPointEvent(pointerEvent)) {
                        if (this.hadAction) {
                                this.activate2();
                        }
                        handled = true;
                }
                this.armed = false;
                return handled || super.onPointerPressed(pointerEvent);
        }

        /**
         * Prefers channelInfo, then the session, then the bookmark's email; each constructor sets
         * one of the three.
         */
        public final String getDisplayName() {
                String jid;
                if (this.channelInfo != null) {
                        jid = this.channelInfo.jid;
                } else if (this.roomRef != null) {
                        jid = this.roomRef.jid;
                } else {
                        jid = this.pendingInfo.email;
                }
                return jid;
        }

        public final boolean hasPendingInfo() {
                return this.pendingInfo != null;
        }

        /**
         * An item without its own session looks one up by jid. A bookmark is joinable even when no
         * session exists.
         */
        public final boolean isJoinable() {
                final ChannelItem item = this;
                ChatSession chatSession = item.roomRef;
                if (item.roomRef == null) {
                        chatSession = RoomUtil.findRoom(item.getDisplayName(), null);
                }
                final ChatSession chatSession2 = chatSession;
                return this.hasPendingInfo() || (chatSession2 != null && chatSession2.isRoom());
        }

        /**
         * online follows whether the presence has resources, and updateIcon may then override it
         * for joinable items. updateState afterwards regroups the item if its authorisation
         * changed.
         */
        protected final void setPresence(final RosterContact presence, final boolean startBlinking) {
                this.presence = presence;
                this.setOnline(presence != null && presence.hasResources());
                this.updateIcon(startBlinking);
                this.updateState();
        }

        /**
         * A layout is requested only when the value actually changes.
         */
        private void setOnline(final boolean online) {
                if (this.online != online) {
                        this.online = online;
                        this.requestLayout();
                }
        }

        /**
         * Only ChannelInfo items are grouped. Precedence: a special kind gives 1, then mucType 1
         * gives 2, then an authorised presence gives 3, and anything else gives 0. For example,
         * kind 2 with mucType 1 still yields 1. The roster gets the old and new groups only when
         * they differ.
         */
        private void updateState() {
                if (this.channelInfo != null) {
                        final int state = this.state;
                        final ChannelItem item = this;
                        int state2;
                        if (item.channelInfo != null) {
                                state2 = (item.isSpecialChannel() ? 1 : ((item.channelInfo.mucType == 1) ? 2 : (item.isActiveRoom() ? 3 : 0)));
                        } else {
                                state2 = 0;
                        }
                        this.state = state2;
                        if (state != this.state && this.roster != null) {
                                this.roster.moveContact(this, state, this.state);
                        }
                }
        }

        /**
         * The state is refreshed before the name; items without ChannelInfo keep their current
         * name.
         */
        public final void refreshFromInfo() {
                this.updateState();
                if (this.channelInfo != null) {
                        this.setName(this.channelInfo.name);
                }
        }

        /** The jid of the contact, bookmark or session this item shows. */
        public final String getJid() {
                return this.getDisplayName();
        }

        /**
         * Also true for bookmarks, because isJoinable counts pending info.
         */
        public final boolean isRoom() {
                return this.isJoinable();
        }

        public final boolean isBookmark() {
                return this.hasPendingInfo();
        }

        public final boolean isOnline() {
                return this.online;
        }

        /** The contact asks the user for authorisation. */
        public final boolean hasAuthRequest() {
                // Returns true when a presence is set and marked authorized, the same test that
                // puts a ChannelInfo item into group 3.
                return this.isActiveRoom();
        }

        /** The contact is a friend: authorised both ways. */
        public final boolean isAuthorized() {
                // Returns true for ChannelInfo kinds 2 and 4, the test that puts an item into
                // group 1.
                return this.isSpecialChannel();
        }

        /** After an authorisation answer: the group and icon follow the contact's state. */
        public final void updateAuthState() {
                this.updateState();
                this.updateIcon(false);
        }

        /** The contact's ChannelInfo or bookmark changed in place. */
        public final void update() {
                this.refreshFromInfo();
                this.updateIcon(false);
        }

        /** Unread lines in the contact's chat: the item blinks with the message icon. */
        public final void setUnread(final boolean unread) {
                // true selects the item, so the icon pauses on frame 1; false deselects it through
                // setSelected, which restores the presence frame.
                this.unread = unread;
                this.setSelected(unread);
        }

        boolean unread;

        /** A tap acts on the item only when it already had the focus; the first tap focuses it. */
        private boolean isActionAvailable() {
                // Evaluated in intersects and stored in hadAction for onPointerPressed.
                return this.isFocused();
        }
}
