/*
 * Bitmap font over up to three GlyphSheets: a subclass fills glyphCount of them, and each
 * character is served by the first sheet that contains it, or by sheet 0 when none does. String
 * widths are the sum of the character widths, and each draw moves x on by each character's width.
 * The maximum width and height come from sheet 0 alone. alignX and alignY turn an anchor into a
 * top-left position for drawString.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class FontBase {

    GlyphSheet[] glyphSets = new GlyphSheet[3];
    int glyphCount = 0;
    /**
     * Sheet used by the last drawChar call; it is kept until a character it lacks is drawn.
     */
    GlyphSheet activeGlyphs = null;

    public int getCharWidth(char ch) {
        return glyphSets[findGlyphIndex(ch)].getCharWidth(ch);
    }

    public int getCharHeight(char ch) {
        return glyphSets[findGlyphIndex(ch)].cellHeight;
    }

    public int getMaxCharWidth() {
        return glyphSets[0].cellWidth;
    }

    /**
     * @return maximum character height in font.
     */
    public int getMaxCharHeight() {
        return glyphSets[0].cellHeight;
    }

    public int getStringWidth(String text) {
        int index = 0;
        int length = text.length();
        int totalWidth = 0;

        // Counts down the length while index walks forward, so each character is measured once.
        while (length-- > 0) {
            totalWidth += getCharWidth(text.charAt(index++));
        }

        return totalWidth;
    }

    public int getBufferWidth(StringBuffer buffer) {
        int index = 0;
        int length = buffer.length();
        int totalWidth = 0;

        while (length-- > 0) {
            totalWidth += getCharWidth(buffer.charAt(index++));
        }

        return totalWidth;
    }

    /**
     * offset up to the exclusive limit; if limit is not greater than offset the result is 0.
     */
    public int getSubstringWidth(String text, int offset, int limit) {
        int totalWidth = 0;

        for (; offset < limit; offset++) {
            totalWidth += getCharWidth(text.charAt(offset));
        }

        return totalWidth;
    }

    public int getBufferRangeWidth(StringBuffer text, int offset, int limit) {
        int totalWidth = 0;

        for (; offset < limit; offset++) {
            totalWidth += getCharWidth(text.charAt(offset));
        }

        return totalWidth;
    }

    /**
     * Uses the first character only, so an empty string throws StringIndexOutOfBoundsException.
     */
    public int getStringHeight(String text) {
        return getCharHeight(text.charAt(0));
    }

    /**
     * A character found in no sheet maps to sheet 0, whose getCharWidth then returns half its cell
     * width.
     */
    private int findGlyphIndex(char ch) {
        for (int i = 0; i < glyphCount; i++) {
            if (glyphSets[i].containsChar(ch)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The sheet lookup is repeated only when the cached sheet lacks the character, so runs of
     * characters from one sheet skip the search.
     */
    public void drawChar(Graphics graphics, int x, int y, char ch) {
        if (!activeGlyphs.containsChar(ch)) {
            activeGlyphs = glyphSets[findGlyphIndex(ch)];
        }
        activeGlyphs.drawChar(graphics, x, y, ch);
    }

    public void drawString(Graphics graphics, int x, int y, int anchor, String text) {
        int length = text.length();
        int adjustedX = alignX(getStringWidth(text), x, anchor);
        int adjustedY = alignY(y, anchor);

        for (int i = 0; i < length; i++) {
            drawChar(graphics, adjustedX, adjustedY, text.charAt(i));
            adjustedX += getCharWidth(text.charAt(i));
        }
    }

    public void drawBuffer(Graphics graphics, int x, int y, StringBuffer buffer) {
        int length = buffer.length();

        for (int i = 0; i < length; i++) {
            drawChar(graphics, x, y, buffer.charAt(i));
            x += getCharWidth(buffer.charAt(i));
        }
    }

    public void drawSubRange(Graphics graphics, int x, int y, String text, int offset, int limit) {
        for (; offset < limit; offset++) {
            drawChar(graphics, x, y, text.charAt(offset));
            x += getCharWidth(text.charAt(offset));
        }
    }

    /**
     * RIGHT is checked before HCENTER. Example: a width of 40 at x 100 gives 60 for RIGHT and 80
     * for HCENTER.
     */
    protected static int alignX(int textWidth, int x, int anchor) {
        if ((anchor & Graphics.RIGHT) != 0) {
            return x - textWidth;
        }

        if ((anchor & Graphics.HCENTER) != 0) {
            return x - textWidth / 2;
        }
        return x;
    }

    /**
     * Uses the maximum character height, not the height of the text. Example: a height of 12 at y
     * 50 gives 38 for BOTTOM and 44 for VCENTER; any other anchor, BASELINE included, returns y
     * unchanged.
     */
    protected final int alignY(int y, int anchor) {
        int charHeight = getMaxCharHeight();

        if ((anchor & Graphics.BOTTOM) != 0) {
            return y - charHeight;
        }

        if ((anchor & Graphics.VCENTER) != 0) {
            return y - charHeight / 2;
        }
        return y;
    }
}
