package unnamed;

import javax.microedition.lcdui.Graphics;

/**
* Vertical scroll bar drawn as a thin strip with a tiled thumb.
*/
public final class ProgressBar2 extends ScrollAxis {
  public static TiledImage barImage;
  
  public ProgressBar2() {
    setStyle(barImage);
    setWidth(6);
  }

  public final void onPaint(Graphics gr) {
    if (!isVisible() || getParent() == null || range <= 0) {
      return;
    }

    // Keep the bar as high as the parent's inner height.
    final int realHeight;
    if ((realHeight = getParent().getHeight() - getParent().getVerticalPadding()) != getHeight()) {
      setHeight(realHeight);
    }
    
    ClipUtil.fillRect(gr, getBounds(), 0x4c5864);
    final int offset = (range == 0 ? 0 : ClipUtil.percent(this.offset, this.range)) * (getBounds().height - getScrollStep()) / 100;
    ClipUtil.drawTiled(gr, getBounds().getLeft() + 1, getBounds().getTop() + offset, getBounds().width - 2, getScrollStep(), barImage);
  }

  protected final void onEvent(int eventType) {
  }

  protected final int getContentLength() {
    return getHeight();
  }
  
  public final boolean onPointerDragged(MouseEvent e) {
    scrollBy(e.dy);
    return super.onPointerDragged(e);
  }
}
