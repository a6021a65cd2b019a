package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Push button (LabeledItem and LabeledWidget are the same class). Its face is one child: a text
 * label, an image or any content. onEnter presses it (the FIRE key, a tap, or its owner for a soft
 * key), release lets it go and clicks: item event 1 to its key listener. A repeatable button clicks
 * on every press instead (its owner repeats the press while a key is held). States: 0 up, 1 held,
 * 2 clicked (shown for one frame, then up again).
 */
public class ActionButton extends SingleChildContainer implements WidgetStateListener {
    public static TiledImage defaultSkin;

    /** The text face, when the button has one. */
    public Label label;
    /** The content shown as the face. */
    public Widget target;
    public boolean repeatable;
    public int anchor = Graphics.HCENTER | Graphics.VCENTER;
    protected int state;
    protected int pendingState = -1;
    private boolean highlighted;
    private TiledImage backgroundImage;
    private int backgroundWidth;
    private int backgroundHeight;

    public ActionButton() {
        setAttached(true);
        setPadding(3, 3, 3, 3);
    }

    public ActionButton(String text) {
        this(-2, -2, text);
    }

    /** A text button; the text face wraps its text for width -2 (the button as wide as its text), else fills the button. */
    public ActionButton(int width, int height, String text) {
        this();
        MultiLineText face = width == -2 ? new MultiLineText(text, CompositeFont.getMedium(), true) : new MultiLineText(text);
        face.setAlign(3);
        setContent(face, width, height, true);
    }

    /** An image button showing the given frame of a copy of the skin. */
    public ActionButton(TiledImage skin, int frame) {
        this();
        Indicator face = new Indicator(skin == null ? null : skin.copy());
        face.setFrame(frame);
        setContent(face, -2, -2);
    }

    public void setContent(Widget content, int width, int height) {
        setContent(content, width, height, false);
    }

    /** Sets the face with the given layout size; with isLabel the face is the button's text label. */
    public void setContent(Widget content, int width, int height, boolean isLabel) {
        content.setLayoutParams(new LayoutParams(width, height));
        target = content;
        if (isLabel) {
            label = (Label) content;
        }
        setChild(content);
    }

    public final void setLabel(String text) {
        if (label != null) {
            label.setText(text);
            requestLayout();
        }
    }

    /** Applies the default skin once, unless the button has a style already. */
    public final void initOnce() {
        if (!isInitialized()) {
            if (getStyle() == null) {
                setStyle(defaultSkin);
            }
            markInitialized();
        }
    }

    /** The button takes pointer presses even when it does not take the focus. */
    public final void lockPressed() {
        setHittable(true);
    }

    public final void setBackgroundImage(TiledImage image) {
        backgroundImage = image;
        invalidate();
    }

    /** Places the background image by anchor; the button is at least width x height. */
    public final void setBackgroundSize(int anchor, int width, int height, boolean unused) {
        this.anchor = anchor;
        backgroundWidth = width;
        backgroundHeight = height;
        requestLayout();
    }

    protected void setState(int newState) {
        state = newState;
        invalidate();
    }

    /** Shows the current state again. */
    public final void refreshState() {
        setState(state);
    }

    protected final boolean isPressedVisual() {
        return state != 0;
    }

    public final void onEnter() {
        if (!isEnabled()) {
            return;
        }
        setState(1);
        if (repeatable) {
            fireEvent(1);
        }
    }

    public final void release() {
        if (state != 1) {
            return;
        }
        setState(2);
        pendingState = 0;
        if (!repeatable) {
            fireEvent(1);
        }
    }

    public boolean handleKeyPressed(int keyCode) {
        if (keyCode == 8 && isEnabled()) {
            onEnter();
            return true;
        }
        return super.handleKeyPressed(keyCode);
    }

    public boolean handleKeyReleased(int keyCode) {
        if (keyCode == 8 && state == 1) {
            release();
            return true;
        }
        return super.handleKeyReleased(keyCode);
    }

    /** Pointer down: a press when it falls on the button. */
    public boolean intersects(MouseEvent event) {
        boolean hit = super.intersects(event);
        if (hit && isEnabled()) {
            onEnter();
        }
        return hit;
    }

    /** Pointer up on the button: the click. */
    public boolean onPointerPressed(MouseEvent event) {
        if (state == 1) {
            release();
            return true;
        }
        return false;
    }

    /** Pointer cancelled: the button goes up without a click. */
    public void onPointerReleased(MouseEvent event) {
        if (state == 1) {
            setState(0);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled && state != 0) {
            setState(0);
        }
        invalidate();
    }

    protected int getBackgroundColor() {
        return highlighted || isPressedVisual() ? 0xfff68718 : super.getBackgroundColor();
    }

    public void onPaint(Graphics g) {
        if (!isVisible()) {
            return;
        }
        if (backgroundImage != null) {
            Rect bounds = getBounds();
            int x = bounds.getLeft() + layoutHorizontal(anchor, bounds.width, backgroundImage.getWidth());
            int y = bounds.getTop() + layoutVertical(anchor, bounds.height, backgroundImage.getHeight());
            backgroundImage.draw(g, x, y);
            int tx = getX();
            int ty = getY();
            g.translate(tx, ty);
            paintContent(g);
            g.translate(-tx, -ty);
        } else {
            super.onPaint(g);
        }
        if (isPressedVisual() && getStyle() != null) {
            ClipUtil.fillRect(g, getBounds(), 0x60ffffff);
        }
    }

    protected void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure2(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() < backgroundWidth || getMeasuredHeight() < backgroundHeight) {
            setMeasuredDimension2(resolveSize(Math.max(getMeasuredWidth(), backgroundWidth), widthMeasureSpec),
                    resolveSize(Math.max(getMeasuredHeight(), backgroundHeight), heightMeasureSpec));
        }
    }

    protected void onEvent(int elapsed) {
        super.onEvent(elapsed);
        if (pendingState >= 0) {
            int next = pendingState;
            pendingState = -1;
            setState(next);
        }
    }

    /** The widget this button listens to (a slider) took the focus: the button shows it. */
    public void onActive(Widget widget) {
        highlighted = true;
        invalidate();
    }

    public void onInactive(Widget widget) {
        highlighted = false;
        invalidate();
    }

    public void onAttached(Widget widget) {
    }
}
