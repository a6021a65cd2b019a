/*
 * Painter that fills the paint rectangle with one colour through ClipUtil.fillBackground; the
 * no-argument constructor keeps the default of -11771289.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SolidColorPainter extends Painter {

    private int color = -11771289;

    public SolidColorPainter() {
    }

    public SolidColorPainter(int color) {
        this.color = color;
    }

    public final void paint(Graphics g, Rect paintRect) {
        ClipUtil.fillBackground(g, paintRect, color);
    }
}
