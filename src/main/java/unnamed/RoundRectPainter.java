/*
 * Painter that draws a rounded rectangle covering the paint rectangle through ClipUtil, using the
 * stored arc values and an opacity that starts at 50.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RoundRectPainter extends Painter {

    private int arcX, arcY, arcWidth, arcHeight;
    public int opacity;

    private RoundRectPainter(int arcX, int arcY, int arcWidth, int arcHeight) {
        this.arcX = arcX;
        this.arcY = arcY;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
        this.opacity = 50;
    }

    /**
     * arcY is passed twice, so instances made with this constructor always have arcWidth equal to
     * arcY.
     */
    public RoundRectPainter(int arcX, int arcY, int arcHeight) {
        this(arcX, arcY, arcY, arcHeight);
    }

    public final void paint(Graphics gc, Rect paintRect) {
        ClipUtil.drawRoundRect(gc, paintRect.getLeft(), paintRect.getTop(), paintRect.width, paintRect.height, this.arcX, this.arcY, this.arcWidth, this.arcHeight, this.opacity, 0);
    }
}
