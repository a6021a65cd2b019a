/*
 * Holds at most one source at a time, because each setImage overload nulls the other field. The
 * size helpers and paint therefore check the plain image first, then the tiled one, and fall back
 * to zero size. Changing the image or the scale flag requests a new layout. Changing the anchor,
 * frame or state only repaints, since the measured size stays the same.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image view: shows a plain image, or the current frame of a tiled image, placed in its bounds by
 * its anchor. Measures to the image size plus padding; with scale-to-fit it is never wider than
 * its parent offers.
 */
public class Indicator extends Widget {
    protected Image image;
    protected TiledImage imageSource;
    private int anchor = Graphics.HCENTER | Graphics.VCENTER;
    private boolean scaleToFit;

    public Indicator(Image image) {
        setAttached(false);
        setImage(image);
    }

    public Indicator(TiledImage imageSource) {
        setAttached(false);
        setImage(imageSource);
    }

    public final void setImage(Image image) {
        this.image = image;
        this.imageSource = null;
        requestLayout();
        invalidate();
    }

    public final void setImage(TiledImage imageSource) {
        this.imageSource = imageSource;
        this.image = null;
        requestLayout();
        invalidate();
    }

    /**
     * Does nothing while a plain image is shown; only a tiled image has frames.
     */
    public final void setFrame(int frame) {
        if (imageSource != null) {
            imageSource.setFrame(frame);
            invalidate();
        }
    }

    public final void setState(int state) {
        if (imageSource != null) {
            imageSource.setState(state);
            invalidate();
        }
    }

    public final void setAnchor(int anchor) {
        this.anchor = anchor;
        invalidate();
    }

    public final void setScaleToFit(boolean scaleToFit) {
        this.scaleToFit = scaleToFit;
        requestLayout();
    }

    /** The width the image may take: the view's width without its padding. */
    public final int getAvailableWidth() {
        // Clamped to 0 when the padding is larger than the current width.
        return Math.max(getWidth() - getHorizontalPadding(), 0);
    }

    private int imageWidth() {
        return image != null ? image.getWidth() : imageSource != null ? imageSource.getWidth() : 0;
    }

    private int imageHeight() {
        return image != null ? image.getHeight() : imageSource != null ? imageSource.getHeight() : 0;
    }

    protected void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(imageWidth() + getHorizontalPadding(), widthMeasureSpec);
        // When the spec's top two bits are set, scale-to-fit takes the whole size held in the low
        // 30 bits, whatever the image width. For example, a 40 px image in a spec bounded at 120
        // measures 120 wide. The height is unaffected.
        if (scaleToFit && (widthMeasureSpec & 0xc0000000) != 0) {
            width = widthMeasureSpec & 0x3fffffff;
        }
        setMeasuredDimension2(width, resolveSize(imageHeight() + getVerticalPadding(), heightMeasureSpec));
    }

    public void onPaint(Graphics g) {
        // With no image, not even the background is painted.
        if (!isVisible() || (image == null && imageSource == null)) {
            return;
        }
        paintBackground(g);
        Rect bounds = getBounds();
        // The anchor is applied here from the bounds and image size, so the draw below always uses
        // TOP | LEFT at the computed point.
        int x = bounds.getLeft() + layoutHorizontal(anchor, bounds.width, imageWidth());
        int y = bounds.getTop() + layoutVertical(anchor, bounds.height, imageHeight());
        if (image != null) {
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            imageSource.draw(g, x, y);
        }
    }

    /** Time passed (ms); subclasses animate here. */
    protected void advance(int elapsed) {
    }

    /**
     * Timer ticks reach subclasses only through advance.
     */
    protected void onEvent(int elapsed) {
        advance(elapsed);
    }
}
