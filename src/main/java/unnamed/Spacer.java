package unnamed;

import javax.microedition.lcdui.Graphics;

/** An empty widget that takes the free width of a row (the gap between the nick and the balance of the user bar). */
public final class Spacer extends Widget {
    public Spacer() {
        setFillWidth(true);
    }

    public void onPaint(Graphics g) {
    }

    protected void onEvent(int eventType) {
    }
}
