package unnamed;

/**
 * A hyperlink line of the chat: shows its text (the url when it has no body) and opens the url
 * through the platform when chosen (onCreate, or the fire key while selectable).
 */
public final class LinkItem extends Label {
    public String url;
    public boolean hasBody;
    public boolean selectable = true;

    public LinkItem(String url) {
        super(url);
        this.url = url;
        this.hasBody = false;
        this.textColor = 0x3399ff;
    }

    public LinkItem(LinkItem link) {
        super(link.text);
        this.url = link.url;
        this.hasBody = link.hasBody;
        this.textColor = link.textColor;
    }

    public boolean setText(String text) {
        this.hasBody = text != null && text.length() != 0;
        return super.setText(this.hasBody ? text : url);
    }

    /** 100 fills the parent's width; the list of links uses nothing else. */
    public final void setWidthPercent(int percent) {
        setFillWidth(percent >= 100);
    }

    public final void onCreate() {
        Shell.openUrl(url, false);
    }

    public boolean handleKeyReleased(int key) {
        if (selectable && key == 8) {
            onCreate();
            return true;
        }
        return super.handleKeyReleased(key);
    }
}
