package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Horizontal scroll bar of a ScrollPane: a thin strip with a tiled thumb, the twin of ProgressBar2.
 */
public final class HScrollBar extends ScrollAxis {

    public HScrollBar() {
        setStyle(ProgressBar2.barImage);
        setHeight(6);
    }

    public final void onPaint(Graphics gr) {
        if (!isVisible() || getParent() == null || range <= 0) {
            return;
        }
        ClipUtil.fillRect(gr, getBounds(), 0x4c5864);
        final int offset = ClipUtil.percent(this.offset, this.range) * (getBounds().width - getScrollStep()) / 100;
        ClipUtil.drawTiled(gr, getBounds().getLeft() + offset, getBounds().getTop() + 1, getScrollStep(), getBounds().height - 2, getStyle());
    }

    protected final void onEvent(int eventType) {
    }

    protected final int getContentLength() {
        return getWidth();
    }
}
