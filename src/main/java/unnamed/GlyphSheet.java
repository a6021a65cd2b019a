/*
 * Bitmap character sheet: an image cut into rows by cols equal cells holding consecutive
 * characters from firstChar to lastChar in row-major order, with optional per-character widths.
 * drawChar skips characters not in the sheet and cells wholly outside the clip. In the plain path
 * it clips to the cell and draws the whole image shifted so that the cell lands at x, y. When
 * outlined is set and the current colour is not 16777215, it reads the cell's pixels into
 * pixelBuffer, recolours them according to effectMode and draws them with drawRGB.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GlyphSheet {

    private final Image sheet;
    private final int[] widths;
    private final int firstChar;
    private final int lastChar;
    public boolean outlined;
    private int columns;
    public int cellWidth;
    public int cellHeight;
    public int primaryColor;
    public int secondaryColor;
    public int tertiaryColor;
    public int effectMode = 0;

    /**
     * Must be allocated by the caller before an outlined draw and hold at least charWidth times
     * cellHeight ints; nothing here allocates it.
     */
    public int[] pixelBuffer;

    /**
     * Creates a glyph sheet from an image split into rows by cols cells.
     *
     * @param image
     * @param charWidths
     * @param startChar
     * @param endChar
     * @param rows
     * @param cols
     */
    public GlyphSheet(Image image, int[] charWidths, int startChar, int endChar, int rows, int cols) {

        sheet = image;

        firstChar = startChar;
        lastChar = endChar;
        columns = cols;

        widths = charWidths;

        // Integer division: for example, an image 100 pixels wide with 6 columns gives cells 16
        // wide, and the last 4 pixels are never used.
        cellWidth = sheet.getWidth() / cols;
        cellHeight = sheet.getHeight() / rows;

        outlined = false;
    }

    public final boolean containsChar(char ch) {
        // Both bounds are inclusive.
        if (ch < firstChar || ch > lastChar) {
            return false;
        }
        return true;
    }

    /**
     * @param ch
     * @return width of the given character; half the cell width if the character is not in this sheet
     */
    public final int getCharWidth(char ch) {
        if (!containsChar(ch)) {
            // A character outside the sheet gets half the cell width; for example, a cell width of
            // 9 gives 4.
            return cellWidth >>> 1;
        }
        if (widths != null) {
            // widths is indexed from firstChar, so it needs an entry for every character from
            // firstChar to lastChar.
            return widths[ch - firstChar];
        }

        return cellWidth;
    }

    /**
     * Draws a character from the sheet.
     *
     * @param g
     * @param x
     * @param y
     * @param ch
     */
    public final void drawChar(Graphics g, int x, int y, char ch) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        int charWidth = getCharWidth(ch);
        int charHeight = cellHeight;

        if (!containsChar(ch) || x >= clipX + clipW || y >= clipY + clipH
                || x <= clipX - charWidth || y <= clipY - charHeight) {
            return;
        }
        int charIndex = ch - firstChar;
        // Row-major layout: with 6 columns, charIndex 13 is row 2, column 1.
        int row = charIndex / columns;
        int col = charIndex % columns;

        int kolor = g.getColor();

        if (outlined && kolor != 16777215) {
            int translateX = g.getTranslateX();
            int translateY = g.getTranslateY();

            // The translation is removed so that drawRGB gets absolute coordinates; drawX and
            // drawY add the old translation back.
            g.translate(-translateX, -translateY);
            int drawX = translateX + x;
            int drawY = translateY + y;

            int clippedW = charWidth;
            int clippedH = charHeight;

            // A negative x drops the first -x columns of the glyph. Example: charWidth 8 and x -3
            // give clippedW 5, and the pixels are read from 3 pixels into the cell.
            if (x < 0) {
                drawX = 0;
                clippedW = charWidth + x;
            }

            if (y < 0) {
                drawY = 0;
                clippedH = charHeight + y;
            }

            // The translation must be restored before returning early, or later drawing on this
            // Graphics would be shifted.
            if (clippedW <= 0 || clippedH <= 0) {
                g.translate(translateX, translateY);
                return;
            }

            sheet.getRGB(pixelBuffer, 0, clippedW,
                    col * cellWidth + (charWidth - clippedW),
                    row * cellHeight + (charHeight - clippedH),
                    clippedW, clippedH);

            // Forces full alpha so that recoloured pixels are opaque.
            int colorWithAlpha = kolor | 0xff000000;
            int totalPixels = clippedW * clippedH;

            // Modes 0 and 1 each turn two fixed pixel values into fully transparent 0 and one
            // fixed value into the current colour. Any other mode uses primaryColor for the colour
            // and secondaryColor and tertiaryColor for transparency. All other pixels are left as
            // read.
            if (effectMode == 0) {
                for (int i = 0; i < totalPixels; i++) {
                    switch (pixelBuffer[i]) {
                        case 0x00FF00FF:
                        case 0xFFFF00FF:
                            pixelBuffer[i] = 0;
                            break;
                        case 0xFFFFFFFF:
                            pixelBuffer[i] = colorWithAlpha;
                    }
                }
            } else if (effectMode == 1) {
                for (int i = 0; i < totalPixels; i++) {
                    switch (pixelBuffer[i]) {
                        case 0xFFFC00FC:
                        case 0x00FC00FC:
                            pixelBuffer[i] = 0;
                            break;
                        case 0xFFFCFCFC:
                            pixelBuffer[i] = colorWithAlpha;
                    }
                }
            } else {
                for (int i = 0; i < totalPixels; i++) {
                    int pixColor = pixelBuffer[i];
                    if (pixColor == primaryColor) {
                        pixelBuffer[i] = colorWithAlpha;
                    } else if (pixColor != tertiaryColor && pixColor != secondaryColor) {
                        continue;
                    } else {
                        pixelBuffer[i] = 0;
                    }
                }
            }

            // processAlpha is true, so pixels set to 0 are not drawn.
            g.drawRGB(pixelBuffer, 0, clippedW, drawX, drawY, clippedW, clippedH, true);
            g.translate(translateX, translateY);
        } else {
            // clipRect narrows the current clip to the cell, and the saved clip is restored after
            // the whole sheet is drawn offset behind it.
            g.clipRect(x, y, charWidth, charHeight);
            g.drawImage(sheet, x - col * cellWidth, y - row * cellHeight, Graphics.LEFT | Graphics.TOP);
            g.setClip(clipX, clipY, clipW, clipH);
        }
    }
}
