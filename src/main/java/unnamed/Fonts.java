package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The program's images and fonts by index. No art ships: every image is a blank (transparent)
 * placeholder of the frame size and frame grid the code draws it with, so every screen can open;
 * the fonts are built on the device font. load() makes the images (getLoadProgress() follows it for
 * the splash), loadAll() the fonts.
 */
public final class Fonts {
    private static final int IMAGE_COUNT = 52;
    /** Frame width, frame height, frame columns, state rows of each image; unlisted: 16x16, 16 x 2. */
    private static final int[][] SIZES = {
            {0, 16, 16, 33, 1},   // menu item icons 0-32 (ScreenFactory.mapIdToIconIndex)
            {2, 120, 40, 1, 1},   // title logo
            {8, 24, 24, 12, 2},   // softkey commands 0-11 (the pointer hint uses 0-2), two states
            {19, 240, 320, 1, 1}, // pause overlay
            {20, 16, 16, 2, 2},   // tab scroll buttons: prev/next, pressed/released
            {26, 80, 24, 1, 1},   // main-menu button background
            {27, 16, 16, 9, 1},   // contact status icons
            {37, 240, 160, 1, 1}, // table background
            {39, 8, 8, 17, 2},    // card marks: ranks 2-14 at frames 0-12, suits 0-3 at 13-16, red and black (SeatRenderer.drawCardSlot)
            {40, 64, 43, 2, 1},   // seat panel (SeatRenderer): a name; a 4-digit stack, drawn its own width in; the time bar 38 down (Seat.initDefaults)
    };
    private static final TiledImage[] images = new TiledImage[IMAGE_COUNT];
    private static final CompositeFont[] fonts = new CompositeFont[7];
    private static TiledImage logo;
    private static int loaded;

    private Fonts() {
    }

    /** The splash logo. */
    public static TiledImage getLogo() {
        if (logo == null) {
            logo = blank(120, 60, 1, 1);
        }
        return logo;
    }

    /** Makes every image, one index after another. */
    public static void load(MIDlet midlet) {
        for (int i = 0; i < IMAGE_COUNT; i++) {
            get(i);
            loaded = i + 1;
        }
    }

    /** Makes every font. */
    public static void loadAll() {
        for (int i = 0; i < fonts.length; i++) {
            getFont(i);
        }
    }

    /** Percent of the images made so far. */
    public static int getLoadProgress() {
        return loaded * 100 / IMAGE_COUNT;
    }

    /** The image at index, shared by all its users. */
    public static synchronized TiledImage get(int index) {
        if (images[index] == null) {
            int[] size = {index, 16, 16, 16, 2};
            for (int i = 0; i < SIZES.length; i++) {
                if (SIZES[i][0] == index) {
                    size = SIZES[i];
                }
            }
            images[index] = blank(size[1], size[2], size[3], size[4]);
        }
        return images[index];
    }

    /** A copy of the image at index, with its own frame: for a widget that picks its frame. */
    public static TiledImage getIcon(int index) {
        return get(index).copy();
    }

    /**
     * Font by index, on the device font: 0 small, 1 medium, 2 medium bold, 3 large, 4 small bold,
     * 5 large bold, 6 medium italic.
     */
    public static synchronized CompositeFont getFont(int index) {
        if (fonts[index] == null) {
            int[][] styles = {
                    {Font.STYLE_PLAIN, Font.SIZE_SMALL}, {Font.STYLE_PLAIN, Font.SIZE_MEDIUM},
                    {Font.STYLE_BOLD, Font.SIZE_MEDIUM}, {Font.STYLE_PLAIN, Font.SIZE_LARGE},
                    {Font.STYLE_BOLD, Font.SIZE_SMALL}, {Font.STYLE_BOLD, Font.SIZE_LARGE},
                    {Font.STYLE_ITALIC, Font.SIZE_MEDIUM}};
            fonts[index] = new CompositeFont(Font.getFont(Font.FACE_SYSTEM, styles[index][0], styles[index][1]));
        }
        return fonts[index];
    }

    private static TiledImage blank(int frameWidth, int frameHeight, int columns, int rows) {
        int width = frameWidth * columns;
        int height = frameHeight * rows;
        Image image = Image.createRGBImage(new int[width * height], width, height, true);
        return new TiledImage(image, columns, rows);
    }
}
