/*
 * Font that works in one of two modes. In glyph mode it draws from up to three GlyphSheets through
 * FontBase. In system-font mode it uses an lcdui Font, and an optional image sheet can overlay the
 * characters that sheet covers. Each measuring and drawing method checks fontMode and either
 * handles the text itself or defers to FontBase. In system-font mode, text is split into runs:
 * characters in the image sheet are measured and drawn one by one from it, and each run of other
 * characters goes to the system font as one substring. Shared instances for several system font
 * sizes and styles are built when the class loads.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CompositeFont
        extends FontBase {

    /** System font, used while fontMode is set */
    private Font font = null;
    
    /**
     * True when an lcdui Font backs this instance; changed only through setFontMode.
     */
    private boolean fontMode;
    /**
     * Field initialisers and the static block run in textual order, so this instance exists before
     * the block below runs.
     */
    private static CompositeFont smallFont = new CompositeFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    private static CompositeFont mediumFont;
    private static CompositeFont boldMediumFont;
    private static CompositeFont italicFont;
    private static CompositeFont largeFont;

    private GlyphSheet imageGlyphs = null;

    /**
     * Only the first three sheets are kept, and activeGlyphs always points to sheet 0.
     * setFontMode(false) also drops any image sheet.
     */
    public CompositeFont(GlyphSheet[] sets) {
        for (int i = 0; i < sets.length; i++) {
            GlyphSheet gl = sets[i];
            CompositeFont font = this;

            if (font.glyphCount < 3) {
                font.glyphSets[font.glyphCount++] = gl;
                font.activeGlyphs = font.glyphSets[0];
            }
        }
        setFontMode(false);
    }

    public CompositeFont(Font font) {
        this.font = font;
        setFontMode(true);
    }

    /**
     * Switches to system-font mode but keeps any image sheet already set.
     */
    public final void setFont(javax.microedition.lcdui.Font font) {
        this.font = font;
        setFontMode(true);
    }

    public final Font getFont() {
        return font;
    }

    /**
     * Ignored in glyph mode, so the font must be in system-font mode first; a later switch back to
     * glyph mode clears the sheet again.
     */
    public final void setImageGlyphs(GlyphSheet glyphSet) {
        if (fontMode) {
            imageGlyphs = glyphSet;
        }
    }

    private boolean hasImageGlyph(char ch) {
        if (imageGlyphs == null || !imageGlyphs.containsChar(ch)) {
            return false;
        }
        return true;
    }

    /**
     * In system-font mode a character found in the image sheet always takes its width from the
     * sheet, not from the font.
     */
    public final int getCharWidth(char ch) {
        if (fontMode) {
            if (hasImageGlyph(ch)) {
                return imageGlyphs.getCharWidth(ch);
            }
            return font.charWidth(ch);
        }
        return super.getCharWidth(ch);
    }

    public final int getCharHeight(char ch) {
        if (fontMode) {
            if (hasImageGlyph(ch)) {
                return imageGlyphs.cellHeight;
            }
            return font.getHeight();
        }
        return super.getCharHeight(ch);
    }

    public final int getMaxCharWidth() {
        if (fontMode) {
            int w = 0;

            if (imageGlyphs != null) {
                w = imageGlyphs.cellWidth;
            }
            // The result is the largest of the image cell width and the widths of two sample
            // characters in the system font.
            return max(w, max(font.charWidth('W'), font.charWidth('\u0429')));
        }
        return super.getMaxCharWidth();
    }

    private static int max(int a, int b) {
        return a > b ? a : b;
    }

    public final int getMaxCharHeight() {
        if (fontMode) {
            int h = 0;

            if (imageGlyphs != null) {
                h = imageGlyphs.cellHeight;
            }
            return max(h, font.getHeight());
        }
        return super.getMaxCharHeight();
    }

    /**
     * Null gives 0 in both modes; in glyph mode any other string is measured by FontBase.
     */
    public final int getStringWidth(String str) {
        if (str == null) {
            return 0;
        }
        if (fontMode) {
            return measureRange(str, 0, str.length());
        }
        return super.getStringWidth(str);
    }

    /**
     * limit is an exclusive end index, not a length. Example: for "ab:" where only ':' is in the
     * sheet, 'a' starts a run at 0, ':' flushes substringWidth(s, 0, 2) and adds the sheet width
     * of ':', and no run is left at the end.
     */
    private int measureRange(String s, int offset, int limit) {
        if (imageGlyphs != null) {
            int measured = 0;
            int startIndex = -1;

            for (; offset < limit; offset++) {
                char c = s.charAt(offset);

                if (imageGlyphs.containsChar(c)) {
                    if (startIndex >= 0) {
                        measured += font.substringWidth(s, startIndex, offset - startIndex);
                        startIndex = -1;
                    }

                    measured += imageGlyphs.getCharWidth(c);
                } else if (startIndex < 0) {
                    startIndex = offset;
                }
            }

            // Flushes a run of system-font characters that reaches the end of the range.
            if (startIndex >= 0) {
                measured += font.substringWidth(s, startIndex, limit - startIndex);
            }

            return measured;
        }
        // Without an image sheet the whole range is measured at once, turning the end index into a
        // length.
        return font.substringWidth(s, offset, limit - offset);
    }

    public final int getBufferWidth(StringBuffer sb) {
        if (fontMode) {
            // The buffer is converted to a String so that it can share measureRange with the
            // String paths.
            return measureRange(sb.toString(), 0, sb.length());
        }
        return super.getBufferWidth(sb);
    }

    public final int getSubstringWidth(String s, int offset, int limit) {
        if (fontMode) {
            return measureRange(s, offset, limit);
        }
        return super.getSubstringWidth(s, offset, limit);
    }

    public final int getBufferRangeWidth(StringBuffer sb, int offset, int limit) {
        if (fontMode) {
            return measureRange(sb.toString(), offset, limit);
        }
        return super.getBufferRangeWidth(sb, offset, limit);
    }

    public final int getStringHeight(String str) {
        if (fontMode) {
            int h = 0;

            if (imageGlyphs != null) {
                h = imageGlyphs.cellHeight;
            }
            return max(h, font.getHeight());
        }
        return super.getStringHeight(str);
    }

    /**
     * The Graphics font is saved and restored, so drawing one character leaves the caller's font
     * unchanged.
     */
    public final void drawChar(Graphics g, int x, int y, char ch) {
        if (fontMode) {
            if (hasImageGlyph(ch)) {
                imageGlyphs.drawChar(g, x, y, ch);
            } else {
                Font prev = g.getFont();
                g.setFont(font);
                g.drawChar(ch, x, y, Graphics.LEFT | Graphics.TOP);
                g.setFont(prev);
            }
        } else {
            super.drawChar(g, x, y, ch);
        }
    }

    /**
     * shiftY centres system-font text against taller image cells; for example, a cell height of 20
     * and a font height of 14 give (20 - 14) / 2 = 3. Without an image sheet runStart stays at
     * offset, and the whole range is drawn by the single call at the end.
     */
    private void drawRange(Graphics g, int x, int y, String s, int offset, int limit) {
        Font prev = g.getFont();

        g.setFont(font);

        int runStart = offset;
        int shiftX = 0;
        int shiftY = 0;

        if (imageGlyphs != null) {
            shiftY = Math.max(0, (imageGlyphs.cellHeight - font.getHeight()) / 2);
            runStart = -1;

            for (; offset < limit; offset++) {
                char c = s.charAt(offset);

                if (imageGlyphs.containsChar(c)) {
                    if (runStart >= 0) {
                        drawSubstring(g, s, runStart, offset - runStart, x + shiftX, y + shiftY);
                        shiftX += font.substringWidth(s, runStart, offset - runStart);
                        runStart = -1;
                    }
                    // This goes through drawChar, which sends the character to the image sheet
                    // because the sheet contains it.
                    drawChar(g, x + shiftX, y, c);
                    shiftX += imageGlyphs.getCharWidth(c);
                } else if (runStart < 0) {
                    runStart = offset;
                }
            }

        }

        if (runStart >= 0) {
            drawSubstring(g, s, runStart, limit - runStart, x + shiftX, y + shiftY);
        }
        g.setFont(prev);
    }

    private static void drawSubstring(Graphics g, String s, int offset, int len, int x, int y) {
        g.drawSubstring(s, offset, len, x, y, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Only this method honours an anchor: it takes the whole string width and the maximum
     * character height to find the top-left corner. drawBuffer and drawSubRange draw with x and y
     * as the top-left.
     */
    public final void drawString(Graphics g, int x, int y, int anchor, String s) {
        if (fontMode) {
            drawRange(g, alignX(getStringWidth(s), x, anchor), alignY(y, anchor), s, 0, s.length());
        } else {
            super.drawString(g, x, y, anchor, s);
        }
    }

    public final void drawBuffer(Graphics g, int x, int y, StringBuffer sb) {
        if (fontMode) {
            drawRange(g, x, y, sb.toString(), 0, sb.length());
        } else {
            super.drawBuffer(g, x, y, sb);
        }
    }

    public final void drawSubRange(Graphics g, int x, int y, String s, int offset, int limit) {
        if (fontMode) {
            drawRange(g, x, y, s, offset, limit);
        } else {
            super.drawSubRange(g, x, y, s, offset, limit);
        }
    }

    public static CompositeFont getSmall() {
        return smallFont;
    }

    public static CompositeFont getMedium() {
        return mediumFont;
    }

    public static CompositeFont getLarge() {
        return largeFont;
    }

    public static CompositeFont getItalic() {
        return italicFont;
    }

    public static CompositeFont getBoldMedium() {
        return boldMediumFont;
    }

    /**
     * Leaving system-font mode drops the image sheet, since image glyphs are only used alongside a
     * system font.
     */
    private void setFontMode(boolean mode) {
        this.fontMode = mode;
        if (!mode) {
            imageGlyphs = null;
        }
    }

    static {
        new CompositeFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        Font mediumFonts = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        mediumFont = new CompositeFont(mediumFonts);
        boldMediumFont = new CompositeFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        largeFont = new CompositeFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        italicFont = new CompositeFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM));
    }
}
