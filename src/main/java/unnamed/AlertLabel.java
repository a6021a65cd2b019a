/*
 * A ViewGroup that, when on screen, draws a frame over its bounds and then its children, with
 * ClipUtil clipping switched on only while it paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class AlertLabel extends ViewGroup {
  
  public final void onPaint(Graphics g) {
    if (isOnScreen(g)) {
      ClipUtil.setClipping(true);
      ClipUtil.drawFrame(g, getBounds(), -534633950);
      super.onPaint(g);
      ClipUtil.setClipping(false);
    }
  }

}
