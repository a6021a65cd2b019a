package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The avatar of a player as an image widget: while it is on screen it asks AvatarManager for the
 * player's avatar (32 px when small, 140 px otherwise) and shows it when it arrives.
 */
public class IconRef extends Indicator implements AvatarListener {
    private String nick;
    private final boolean small;

    public IconRef(String nick, boolean small) {
        super((Image) null);
        this.nick = nick;
        this.small = small;
    }

    public final String getNick() {
        return nick;
    }

    /** Shows another player's avatar. */
    public final void setNick(String nick) {
        if (this.nick != null) AvatarManager.registerSimple(this.nick, this);
        this.nick = nick;
        request(false);
    }

    /** Loads the avatar again, past the cache (after an upload). */
    public final void reload() {
        request(true);
    }

    private void request(boolean ignoreCache) {
        if (nick == null || nick.length() == 0) return;
        if (small) AvatarManager.register(nick, this, ignoreCache);
        else AvatarManager.registerCached(nick, this, ignoreCache);
    }

    protected void onAttached() {
        super.onAttached();
        request(false);
    }

    protected void onDetached() {
        if (nick != null && nick.length() != 0) AvatarManager.registerSimple(nick, this);
        super.onDetached();
    }

    public final void onAttach() {
    }

    public final void onImage(Image image) {
        synchronized (FrameManager.getLock()) {
            setImage(image);
            requestLayout();
        }
    }
}
