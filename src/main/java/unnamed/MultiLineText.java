/*
 * Label that draws its text over several lines. Measuring or laying out splits localizedText into
 * TextRange rows with TextScanner.wrapText. onLayout then turns each row into a left offset
 * according to the alignment bits. Painting draws only the rows that fall inside the clip.
 * layoutValid caches the wrapping and offsetsValid caches the offsets. setText and setLayout clear
 * layoutValid, so the next measure or layout pass rewraps before the rows are painted again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MultiLineText
        extends Label {
    private static int instanceCount;
    // text offset from left bound of widget
    private int[] offsets;
    /**
     * Cleared whenever the rows are rewrapped or the offsets array is resized. onLayout recomputes
     * the offsets only while this is false.
     */
    private boolean offsetsValid = false;
    /**
     * One TextRange per visual row, holding start and end indices into localizedText.
     */
    private ObjectVector lines = new ObjectVector();
    private boolean wrapping = false;
    private boolean layoutValid = false;

    /**
     * A wrapping instance does not fill the width, because its width comes from its widest line.
     * The font is assigned before setText, so the new text is measured with it.
     */
    public MultiLineText(String text, CompositeFont font, boolean wrap) {
        super("");
        ++instanceCount;
        this.wrapping = wrap;
        this.setFillWidth(!this.wrapping);
        this.layout = font;
        this.setText(text);
    }

    public MultiLineText(String text) {
        super(text);
        ++instanceCount;
        this.setFillWidth(true);
        this.setDependentDimensions(false, true);
        this.layout = CompositeFont.getMedium();
    }

    public MultiLineText() {
        this(null);
    }

    /**
     * An active widget gets its background filled before the text. The clip is saved because
     * renderText narrows it.
     */
    public final void onPaint(Graphics g) {
        if (this.isVisible()) {
            if (this.isActive()) {
                ClipUtil.fillRect(g, this.getBounds(), -620776);
            }
            ClipUtil.saveClip(g); // renderText narrows the clip to the text
            this.renderText(g);
            ClipUtil.restoreClip(g);
        }
    }

    final void renderText(Graphics g) {
        if (this.lines == null || !this.isVisible()) {
            return;
        }

        final Rect bounds = this.getBounds();
        if (!ClipUtil.clip(g, bounds)) {
            return;
        }

        final int transX = bounds.getLeft();
        final int transY = bounds.getTop();

        g.translate(transX, transY);

        final int lineHeight = this.getLayout().getMaxCharHeight();

        int startLine, endLine;

        // The first and last visible rows come from the clip. Example: lineHeight 10, paddingTop
        // 2, clipY 25, clipHeight 30 gives startLine (25-2)/10 = 2 and endLine (25+30-1-2)/10 = 5.
        // A negative endLine is forced to -1 because integer division truncates toward zero: -5/10
        // would give 0 and draw row 0 wrongly.
        startLine = Math.max(0, (g.getClipY() - this.getPaddingTop()) / lineHeight);
        endLine = (g.getClipY() + g.getClipHeight() - 1 - this.getPaddingTop());
        if (endLine < 0) {
            endLine = -1;
        } else {
            endLine /= lineHeight;
        }

        endLine = Math.min(this.lines.size() - 1, endLine);

        if (startLine <= endLine) {

            int itemY = startLine * lineHeight + this.getPaddingTop();

            g.setColor(this.textColor);

            for (int rowIndex = startLine; rowIndex <= endLine; rowIndex++) {
                final TextRange row = (TextRange) this.lines.elementAt(rowIndex);

                if (row != null) {
                    // offsets is indexed by row, so onLayout must have filled it for the current
                    // lines before painting.
                    this.getLayout().drawSubRange(g, this.offsets[rowIndex], itemY,
                            this.localizedText, row.start, row.end);
                }
                itemY += lineHeight;
            }
        }

        // The translation is undone so that later painting on the same Graphics is unaffected.
        g.translate(-transX, -transY);
    }

    // number of lines: taken from the wrapped lines when valid, else counted from line breaks
    private int getNumLines() {
        // Without a valid wrap the count is newlines plus one. For example, "a\nb\n" gives 3, and
        // an empty string gives 0.
        if (this.lines != null && this.layoutValid) {
            return this.lines.size();
        }
        int numLines = 0;
        final String str = this.localizedText;
        if (str.length() > 0) {
            numLines = 1;
            for (int i = 0; (i = str.indexOf('\n', i)) != -1; i++) {
                numLines++;
            }
        }
        return numLines;
    }

    public void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
        // Get width and mode
        int width = widthMeasureSpec & 0x3FFFFFFF;
        // The top two bits of the spec hold the mode and the low 30 bits hold the size. Mode 0
        // means the width is unlimited.
        int widthMode = widthMeasureSpec & 0xC0000000;
        if (widthMode == 0) { // Unlimited width
            if (this.wrapping) {
                this.setMeasuredDimension2(
                        Math.max(0, this.maxLineWidth() + this.getHorizontalPadding()),
                        this.getNumLines() * this.getLayout().getMaxCharHeight() + this.getVerticalPadding());
            } else {
                this.setMeasuredDimension2(Math.max(0, this.layout.getMaxCharWidth()), 0);
            }
        } else { // Width limited
            // A wrapping widget with a valid wrap keeps its previous width, so the reuse check
            // below holds and no rewrap happens until something clears layoutValid.
            if (this.wrapping && this.layoutValid) {
                width = this.getMeasuredWidth();
            }
            if (this.getMeasuredWidth() == width && this.layoutValid) {
                this.setMeasuredDimension2(this.getMeasuredWidth(), this.getMeasuredHeight());
            } else {
                // An invalid wrapping widget takes its natural width (widest line plus padding)
                // instead of the offered width.
                if (this.wrapping && !this.layoutValid) {
                    width = this.maxLineWidth() + this.getHorizontalPadding();
                }
                this.offsetsValid = false;
                this.lines = TextScanner.wrapText(this.localizedText, this.getLayout(), width);
                // The height is rows times character height plus vertical padding, resolved
                // against the height spec.
                this.setMeasuredDimension2(width, Widget.resolveSize(this.lines.size() * this.getLayout().getMaxCharHeight() + this.getVerticalPadding(), heightMeasureSpec));
                this.layoutValid = true;
            }
        }
    }

    /**
     * Measures each newline-separated segment and keeps the widest. For "ab\ncde", it measures
     * [0,2) at the newline and then [3,6) at the last character.
     */
    private int maxLineWidth() {
        int maxWidth = 0;
        int start = 0;
        final String str = this.localizedText;

        for (int i = 0; i < str.length(); i++) {
            final char ch = str.charAt(i);
            final boolean eof = i + 1 == str.length();
            if (ch == '\n' || eof) {
                final int lineWidth = this.layout.getSubstringWidth(str, start, eof ? i + 1 : i);
                if (lineWidth > maxWidth) {
                    maxWidth = lineWidth;
                }
                start = i + 1;
            }
        }

        return maxWidth;
    }

    /**
     * If measuring did not wrap the text, it is wrapped here to the width actually assigned.
     */
    protected final void onLayout(boolean changed, int left, int top, int width, int height) {
        if (!this.layoutValid) {
            this.offsetsValid = false;
            this.lines = TextScanner.wrapText(this.localizedText, this.getLayout(), width);
            this.layoutValid = true;
        }

        // offsets
        final int numLines = this.lines == null ? 0 : this.lines.size();

        if (this.offsets == null || numLines != this.offsets.length) {
            this.offsets = new int[this.lines.size()];
            this.offsetsValid = false;
        }

        if (this.lines != null && !this.offsetsValid) {
            // Bit 1 of the alignment centres the text and bit 8 right-aligns it. The offset is the
            // content width minus the row width, halved when centred. For example, with 92 px of
            // content and a 40 px row, the offset is 52 for right alignment and 26 for centred,
            // and the left padding is then added.
            final boolean hCenter = (this.getAlign() & 1) == 1;
            final boolean right = (this.getAlign() & 8) == 8;
            final boolean checkDelta = (hCenter || right);
            final int delta = this.getWidth() - this.getHorizontalPadding();

            for (int i = 0; i < numLines; i++) {
                int offset = 0;
                final TextRange row;
                if (checkDelta && (row = (TextRange) this.lines.elementAt(i)) != null) {
                    offset = delta - this.getLayout().getSubstringWidth(this.localizedText, row.start, row.end);
                    if (hCenter) {
                        offset /= 2;
                    }
                }
                this.offsets[i] = offset + this.getPaddingLeft();
            }
        }
        this.offsetsValid = true;
    }

    /**
     * Row widths depend on the font, so a new font invalidates the wrap.
     */
    public final void setLayout(CompositeFont fnt) {
        this.layoutValid = false;
        super.setLayout(fnt);
    }

    /**
     * The wrap is invalidated and a layout requested only when the superclass reports that the
     * text actually changed.
     */
    public boolean setText(String text) {
        if (super.setText(text)) {
            this.layoutValid = false;
            this.requestLayout();
            return true;
        }
        return false;
    }
}
