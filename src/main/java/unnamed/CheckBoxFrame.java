package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A check box with its text to the right. FIRE (or a tap) toggles it when it has the focus and
 * tells its key listener (item event 1); toggle() and setChecked() change it without an event.
 * The box is the frame 0 (unchecked) or 1 (checked) of the skin, else it is drawn.
 */
public class CheckBoxFrame extends Label {
    public static TiledImage defaultSkin;
    private static final int BOX = 12;
    /** Shows the focus of the widget it sits in (a button) as its own. */
    public boolean focusable;
    private boolean checked;

    public CheckBoxFrame() {
        this("");
    }

    public CheckBoxFrame(String text) {
        this(text, true);
    }

    public CheckBoxFrame(String text, boolean wrapText) {
        super(text, wrapText);
        setHittable(true);
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public final void setChecked(Boolean checked) {
        setChecked(checked != null && checked.booleanValue());
    }

    public final void toggle() {
        setChecked(!checked);
    }

    /** The check box takes the focus (or not). */
    public final void setFocusable(boolean focusable) {
        setAttached(focusable);
    }

    /** The text in the label colour (white). */
    public final void applyLabelColor() {
        textColor = 0xffffff;
        invalidate();
    }

    private int boxSize() {
        return defaultSkin != null ? Math.max(defaultSkin.getWidth(), BOX) : BOX;
    }

    public boolean handleKeyPressed(int keyCode) {
        if (keyCode == 8 && isEnabled()) {
            toggle();
            fireEvent(1);
            return true;
        }
        return super.handleKeyPressed(keyCode);
    }

    public boolean onPointerPressed(MouseEvent event) {
        if (!isEnabled()) {
            return false;
        }
        toggle();
        fireEvent(1);
        return true;
    }

    public void onPaint(Graphics g) {
        if (!isVisible()) {
            return;
        }
        Rect bounds = getBounds();
        boolean lit = isActive() || focusable && getParent() != null && getParent().isActive();
        if (lit) {
            ClipUtil.fillRectArgb(g, bounds, -620776);
        }
        int size = boxSize();
        int x = bounds.getLeft() + getPaddingLeft();
        int y = bounds.getTop() + (bounds.height - size) / 2;
        if (defaultSkin != null) {
            defaultSkin.setFrame(checked && defaultSkin.columns > 1 ? 1 : 0);
            defaultSkin.draw(g, x, y);
        }
        g.setColor(textColor);
        g.drawRect(x, y, size - 1, size - 1);
        if (checked) {
            g.fillRect(x + 3, y + 3, size - 6, size - 6);
        }
        if (layout != null) {
            layout.drawString(g, x + size + 4, bounds.getTop() + getPaddingTop(), 0, localizedText);
        }
    }

    protected void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure2(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = Math.max(getMeasuredHeight(), boxSize() + getVerticalPadding());
        if ((widthMeasureSpec & 0xc0000000) != 0x40000000) {
            width = resolveSize(width + boxSize() + 4, widthMeasureSpec);
        }
        setMeasuredDimension2(width, resolveSize(height, heightMeasureSpec));
    }
}
