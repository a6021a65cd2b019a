package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers of the widgets: a stack of saved clip rectangles, fills and frames in ARGB
 * colours, tiled styles, and small integer helpers. A colour without an alpha byte is opaque; a
 * translucent alpha is blended only while blending is switched on (setDimmed, setOverlayMode or
 * setClipping), otherwise the colour is drawn opaque as Graphics.setColor does.
 */
public final class ClipUtil {
    private static int[] clipStack = new int[64];
    private static int clipDepth;
    private static boolean blending;
    private static int[] rowBuffer = new int[0];

    private ClipUtil() {
    }

    // ---- the clip stack

    public static void saveClip(Graphics g) {
        if (clipDepth + 4 > clipStack.length) {
            int[] grown = new int[clipStack.length * 2];
            System.arraycopy(clipStack, 0, grown, 0, clipDepth);
            clipStack = grown;
        }
        clipStack[clipDepth++] = g.getClipX();
        clipStack[clipDepth++] = g.getClipY();
        clipStack[clipDepth++] = g.getClipWidth();
        clipStack[clipDepth++] = g.getClipHeight();
    }

    public static void restoreClip(Graphics g) {
        if (clipDepth >= 4) {
            clipDepth -= 4;
            g.setClip(clipStack[clipDepth], clipStack[clipDepth + 1], clipStack[clipDepth + 2], clipStack[clipDepth + 3]);
        }
    }

    public static void save(Graphics g) {
        saveClip(g);
    }

    public static void restore(Graphics g) {
        restoreClip(g);
    }

    public static void pushState(Graphics g) {
        saveClip(g);
    }

    public static void popState(Graphics g) {
        restoreClip(g);
    }

    /** Narrow the clip to the rectangle. */
    public static void clipTo(Graphics g, Rect r) {
        g.clipRect(r.offsetX, r.offsetY, r.width, r.height);
    }

    /** Narrow the clip to the rectangle; false if nothing is left to paint. */
    public static boolean clip(Graphics g, Rect r) {
        clipTo(g, r);
        return g.getClipWidth() > 0 && g.getClipHeight() > 0;
    }

    /** Set the clip to the rectangle. */
    public static void setClip(Graphics g, Rect r) {
        g.setClip(r.offsetX, r.offsetY, r.width, r.height);
    }

    public static boolean intersectsClip(Graphics g, Rect r) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        return r.offsetX < clipX + g.getClipWidth() && clipX < r.offsetX + r.width
                && r.offsetY < clipY + g.getClipHeight() && clipY < r.offsetY + r.height;
    }

    // ---- blending

    public static void setDimmed(boolean on) {
        blending = on;
    }

    public static void setOverlayMode(boolean on) {
        blending = on;
    }

    public static void setClipping(boolean on) {
        blending = on;
    }

    // ---- fills and frames

    public static void fillRect(Graphics g, int x, int y, int width, int height, int argb) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int alpha = argb >>> 24;
        if (!blending || alpha == 0 || alpha == 0xff) {
            g.setColor(argb & 0xffffff);
            g.fillRect(x, y, width, height);
            return;
        }
        // translucent: blend row by row, only inside the clip
        int left = Math.max(x, g.getClipX());
        int top = Math.max(y, g.getClipY());
        int right = Math.min(x + width, g.getClipX() + g.getClipWidth());
        int bottom = Math.min(y + height, g.getClipY() + g.getClipHeight());
        // drawRGB is not clipped to the screen on every device: keep to it too
        left = Math.max(left, -g.getTranslateX());
        top = Math.max(top, -g.getTranslateY());
        right = Math.min(right, FrameManager.getScreenWidth() - g.getTranslateX());
        bottom = Math.min(bottom, FrameManager.getScreenHeight() - g.getTranslateY());
        if (left >= right || top >= bottom) {
            return;
        }
        int w = right - left;
        if (rowBuffer.length < w) {
            rowBuffer = new int[w];
        }
        for (int i = 0; i < w; i++) {
            rowBuffer[i] = argb;
        }
        for (int row = top; row < bottom; row++) {
            g.drawRGB(rowBuffer, 0, w, left, row, w, 1, true);
        }
    }

    public static void fillRect(Graphics g, Rect r, int argb) {
        fillRect(g, r.offsetX, r.offsetY, r.width, r.height, argb);
    }

    /** A grid's background: an ARGB colour, translucent by its alpha; one without alpha (a grid's default 0) fills nothing. */
    public static void fillBackground(Graphics g, int x, int y, int width, int height, int argb) {
        if (argb >>> 24 == 0) {
            return;
        }
        fillRect(g, x, y, width, height, argb);
    }

    public static void fillBackground(Graphics g, Rect r, int argb) {
        fillRect(g, r, argb);
    }

    /** The screen background on a true-colour display: a vertical gradient from the plain background colour (0xff4b7d7b) down to half its brightness. */
    public static void fillBackground(Graphics g, Rect r) {
        int top = 0xff4b7d7b;
        for (int i = 0; i < r.height; i++) {
            int shade = 256 - (i * 128 / Math.max(1, r.height));
            int rgb = ((((top >> 16) & 0xff) * shade >> 8) << 16) | ((((top >> 8) & 0xff) * shade >> 8) << 8) | ((top & 0xff) * shade >> 8);
            fillRect(g, r.offsetX, r.offsetY + i, r.width, 1, 0xff000000 | rgb);
        }
    }

    public static void fillRectArgb(Graphics g, Rect r, int argb) {
        fillRect(g, r, argb);
    }

    public static void fillColor(Graphics g, Rect r, int argb) {
        fillRect(g, r, argb);
    }

    public static void fillClip(Graphics g, Rect r, int argb) {
        fillRect(g, r, argb);
    }

    /** The frame of a rectangle, one pixel wide. */
    public static void drawFrame(Graphics g, int x, int y, int width, int height, int argb) {
        fillRect(g, x, y, width, 1, argb);
        fillRect(g, x, y + height - 1, width, 1, argb);
        fillRect(g, x, y + 1, 1, height - 2, argb);
        fillRect(g, x + width - 1, y + 1, 1, height - 2, argb);
    }

    public static void drawFrame(Graphics g, Rect r, int argb) {
        drawFrame(g, r.offsetX, r.offsetY, r.width, r.height, argb);
    }

    public static void drawRect(Graphics g, Rect r, int argb) {
        drawFrame(g, r, argb);
    }

    public static void drawBorder(Graphics g, Rect r, int argb) {
        drawFrame(g, r, argb);
    }

    public static void drawRoundRect(Graphics g, int x, int y, int width, int height, int arcX, int arcY,
                                     int arcWidth, int arcHeight, int opacity, int rgb) {
        int alpha = Math.max(0, Math.min(100, opacity)) * 255 / 100;
        boolean wasBlending = blending;
        blending = true;
        int argb = (alpha << 24) | (rgb & 0xffffff);
        arcX = Math.min(arcX, width / 2);
        arcWidth = Math.min(arcWidth, width / 2);
        arcY = Math.min(arcY, height / 2);
        arcHeight = Math.min(arcHeight, height / 2);
        // the body between the rounded ends, then the ends row by row narrowed by the arc
        fillRect(g, x, y + arcY, width, height - arcY - arcHeight, argb);
        for (int i = 0; i < arcY; i++) {
            int inset = arcX - arcX * isqrt(arcY * arcY - (arcY - i) * (arcY - i)) / Math.max(1, arcY);
            fillRect(g, x + inset, y + i, width - 2 * inset, 1, argb);
        }
        for (int i = 0; i < arcHeight; i++) {
            int inset = arcWidth - arcWidth * isqrt(arcHeight * arcHeight - (i + 1) * (i + 1)) / Math.max(1, arcHeight);
            fillRect(g, x + inset, y + height - arcHeight + i, width - 2 * inset, 1, argb);
        }
        blending = wasBlending;
    }

    private static int isqrt(int n) {
        int r = 0;
        while ((r + 1) * (r + 1) <= n) {
            r++;
        }
        return r;
    }

    /** A raised panel: top and left edges light, bottom and right edges dark, upper half and lower half filled. */
    public static void drawBevel(Graphics g, Rect r, int light, int upper, int lower, int dark) {
        int half = r.height / 2;
        fillRect(g, r.offsetX, r.offsetY, r.width, half, upper);
        fillRect(g, r.offsetX, r.offsetY + half, r.width, r.height - half, lower);
        fillRect(g, r.offsetX, r.offsetY, r.width, 1, light);
        fillRect(g, r.offsetX, r.offsetY, 1, r.height, light);
        fillRect(g, r.offsetX, r.getBottom(), r.width, 1, dark);
        fillRect(g, r.getRight(), r.offsetY, 1, r.height, dark);
    }

    /** A bar: the area filled with one colour inside a frame of another. */
    public static void drawBar(Graphics g, int x, int y, int width, int height, int fill, int frame) {
        fillRect(g, x, y, width, height, fill);
        drawFrame(g, x, y, width, height, frame);
    }

    /** A box: the area filled with one colour and framed with another. */
    public static void drawBox(Graphics g, Rect r, int fill, int frame) {
        fillRect(g, r, fill);
        drawFrame(g, r, frame);
    }

    public static void drawBox(Graphics g, int x, int y, int width, int height, int fill, int frame) {
        fillRect(g, x, y, width, height, fill);
        drawFrame(g, x, y, width, height, frame);
    }

    // ---- tiled styles

    /** Repeat the image (its current frame) over the area. */
    public static void drawTiled(Graphics g, int x, int y, int width, int height, TiledImage image) {
        if (image == null || width <= 0 || height <= 0) {
            return;
        }
        int w = Math.max(1, image.getWidth());
        int h = Math.max(1, image.getHeight());
        saveClip(g);
        g.clipRect(x, y, width, height);
        for (int ty = y; ty < y + height; ty += h) {
            for (int tx = x; tx < x + width; tx += w) {
                image.draw(g, tx, ty);
            }
        }
        restoreClip(g);
    }

    public static void drawTiled(Graphics g, Rect r, TiledImage image) {
        drawTiled(g, r.offsetX, r.offsetY, r.width, r.height, image);
    }

    public static void drawStyle(Graphics g, Rect r, TiledImage image) {
        drawTiled(g, r, image);
    }

    public static void fillTiled(Graphics g, Rect r, TiledImage image) {
        drawTiled(g, r, image);
    }

    public static void tileStyle(Graphics g, Rect r, TiledImage image) {
        drawTiled(g, r, image);
    }

    public static void drawBackground(Graphics g, int x, int y, int width, int height, TiledImage image) {
        drawTiled(g, x, y, width, height, image);
    }

    public static void drawBackground(Graphics g, Rect r, TiledImage image) {
        drawTiled(g, r, image);
    }

    public static void fillBackground(Graphics g, Rect r, TiledImage image) {
        drawTiled(g, r, image);
    }

    // ---- numbers

    /** value limited to 0..max */
    public static int clamp(int value, int max) {
        return clamp(value, 0, max);
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static int clampToRange(int value, int range) {
        return clamp(value, range);
    }

    /** part as a percentage of whole */
    public static int percent(int part, int whole) {
        return part * 100 / whole;
    }

    /** A text for debug output: quoted, or null. */
    public static String debugString(String text) {
        return text == null ? "null" : "\"" + text + "\"";
    }

    /** Whether the frame manager's UI thread has stopped. */
    public static boolean isUiThreadStopped() {
        return !FrameManager.isRunning();
    }

    /**
     * The hotkey prefix of a button caption ("1. "): shown only on a device without a pointer, where
     * the digit key is how the button is pressed.
     */
    public static String getText(String hotkey) {
        return FrameManager.hasPointerEvents() ? "" : hotkey + " ";
    }

    /**
     * The image scaled (nearest pixel) to width x height; -1 for one of them keeps the aspect ratio.
     */
    public static Image scaleImage(Image image, int width, int height) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        if (width < 0) {
            width = height * sourceWidth / Math.max(1, sourceHeight);
        }
        if (height < 0) {
            height = width * sourceHeight / Math.max(1, sourceWidth);
        }
        if (width <= 0 || height <= 0 || (width == sourceWidth && height == sourceHeight)) {
            return image;
        }
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] scaled = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                scaled[y * width + x] = source[row + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(scaled, width, height, true);
    }
}
