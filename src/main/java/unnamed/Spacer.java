package unnamed;

import javax.microedition.lcdui.Graphics;

/** An empty widget that takes the free width of a row (the gap between the nick and the balance of the user bar). */
public final class Spacer extends Widget {
    public Spacer() {
        setFillWidth(true);
    }

    /** No size of its own: the row gives it its free width, and it asks for no height. */
    protected void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension2(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    public void onPaint(Graphics g) {
    }

    protected void onEvent(int eventType) {
    }
}
