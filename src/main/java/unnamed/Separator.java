/*
 * Divider widget that starts at zero size and fills the space it is given. With neither a style
 * image nor a background, it fills with the getWeight() colour and outlines with its bitwise
 * complement. Otherwise it tiles the style image, filling or drawing depending on
 * isPendingDependency. onEvent ignores ticks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Separator extends Widget {
    public Separator(TiledImage image, byte b) {
        this(image);
    }

    private Separator(TiledImage image) {
        setWidth(0);
        setHeight(0);
        setFillSize(true);
        setStyle(image);
    }

    public final void onPaint(Graphics g) {
        if (isVisible()) {
            paintBackground(g);
            final Rect bounds = getBounds();
            if (getStyle() == null && !hasBackground()) {
                ClipUtil.fillRect(g, bounds, getWeight());
                ClipUtil.drawRect(g, bounds, ~getWeight());
            } else if (isPendingDependency()) {
                ClipUtil.fillTiled(g, bounds, getStyle());
            } else {
                ClipUtil.drawTiled(g, bounds, getStyle());
            }
        }
    }

    protected final void onEvent(int d) {
    }
}
