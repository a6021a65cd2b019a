/*
 * Base class for screens that wrap one child in a scroll pane and are placed by FrameManager in
 * the window slot held in softkeysId. show activates that slot, makes the screen visible, calls
 * onShow, then fires event 5. hideScreen fires event 4, clears the window state and calls onShown.
 * closeWithResult stores the result, calls onHide, detaches this screen as key listener of the
 * softkeys displayable, removes it and fires event 2. Subclasses supply onKey and override the
 * hooks they need. Sizing is kept in a LayoutInfo whose fixed flags, set by expandWidth and
 * expandHeight, change the sizes onMeasure2 passes to the superclass.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen2 extends SingleChildContainer
        implements ItemEventListener {

    /**
     * Stays true until the first show has called onShow, so only that first call receives true.
     */
    private boolean firstShow = true;

    /**
     * result code set on close
     */
    public int result = 0;
    /**
     * window slot in the frame manager: the softkeys screen (ScreenFactory.getScreenButtons) shown with this window
     */
    public int softkeysId;

    /**
     * window flags used on show, hide and close
     */
    public int showFlags;
    public int hideFlags;
    /**
     * The constructor leaves this at 0, while showFlags and hideFlags start at 8.
     */
    public int closeFlags;
    /**
     * Passed to every FrameManager call that shows, hides or clears this window.
     */
    public boolean animated;
    public ScrollPane content;
    GridLayout manager;
    public String title = "";
    public boolean flagged = false;
    public Object tag = null;

    /**
     * The LayoutInfo keeps w and h as fixedWidth and fixedHeight, which onMeasure2 uses once
     * expandWidth or expandHeight has run.
     */
    protected BaseScreen2(int w, int h) {
        setLayoutParams(new LayoutInfo(this, w, h));

        showFlags = 8;
        hideFlags = 8;

        animated = true;

        setSize2(w, h);
        content = new ScrollPane(null, -1, -1);
    }

    public final void resetLayout() {
        getLayoutRoot().setWeight(0);
        getLayoutRoot().setTraversable(false);
    }

    /**
     * A null child leaves the current content in place, but manager is installed as the direct
     * child in every case, so the given widget ends up inside the scroll pane rather than directly
     * in this container.
     */
    public void setChild(Widget c) {
        if (c != null) {
            content.setChild(c);
        }
        super.setChild(manager);
    }

    public final void show() {

        // The screen is dispatched into the softkeys slot only when activateWindow reports true.
        if (FrameManager.activateWindow(softkeysId)) {
            FrameManager.dispatchEvent(this);
        }

        setVisible(true);
        FrameManager.setWindowVisible(this, showFlags, animated);

        // onShow runs before firstShow is cleared, so the hook can tell the first showing from
        // later ones.
        onShow(firstShow);
        firstShow = false;

        fireEvent(5);
    }

    public final void hideScreen() {

        if (FrameManager.activateWindow(softkeysId)) {
            // Hiding dispatches null into the slot where show dispatched this screen.
            FrameManager.dispatchEvent(null);
        }

        // Event 4 is fired before the window state is cleared, so listeners run while the screen
        // is still registered as visible.
        fireEvent(4);
        FrameManager.clearWindowState(this, hideFlags, animated);
        onShown();
    }

    public void onItemEvent(int id, Widget sender, Widget data) {
    }

    public void closeWithResult(int result) {
        // The result is stored first so that onHide, onClosed and listeners of event 2 can all
        // read it.
        this.result = result;

        onHide();

        Widget d = FrameManager.getDisplayable(softkeysId);

        // The listener is only removed when it is this screen, so a screen that has since taken
        // over the softkeys keeps its listener.
        if (d != null && d.getKeyListener() == this) {
            d.setKeyListener(null);
        }
        FrameManager.clearWindowState(this, closeFlags, animated);
        FrameManager.removeDisplayable(this);
        FrameManager.traverseTree(this, 13, null, true);
        onClosed();
        // Event 2 comes last, after removal and onClosed, so listeners see a fully closed screen.
        fireEvent(2);
    }

    public void onClosed() {
    }

    protected void onHide() {
    }

    protected void onShow(boolean firstTime) {
    }

    protected void onShown() {
    }

    /**
     * Passes the key to onKey, then fires the key event.
     *
     * @param keyCode
     */
    public final void handleKey(int keyCode) {
        onKey(keyCode);
        fireEvent(6);
    }

    /**
     * @param keyCode
     */
    protected abstract void onKey(int keyCode);

    /**
     * scrolls the content to the given position
     *
     * @param y
     */
    public final void scrollTo(int y) {
        content.scrollVertically(y);
    }

    /**
     * Translates the event into this screen's local coordinates, then subtracts the content pane's
     * offset. A point outside the content pane counts as a hit at once; a point inside it is left
     * to the superclass test.
     */
    public boolean intersects(MouseEvent e) {

        if (!content.containsPoint(
                (toLocalX(e.translatedX) - content.getOffsetX(this)),
                (toLocalY(e.translatedY) - content.getOffsetY(this)))) {
            return true;
        }

        return super.intersects(e);
    }

    /**
     * Cell (0,0) of the grid manager; resetLayout gives it weight 0 and makes it non-traversable.
     */
    protected final Widget getLayoutRoot() {
        return manager.getCell(0, 0);
    }

    /**
     * Runs its body once, on the first call only, then sets widthFixed, width -2 and a content
     * width of -2 and requests layout. It always goes on to expandHeight, so fixing the width
     * fixes the height as well.
     */
    public final void expandWidth() {
        LayoutInfo p = (LayoutInfo) getLayoutParams();
        if (!p.widthFixed) {
            p.widthFixed = true;
            p.width = -2;
            p.owner.manager.setFillWidth(false);
            p.owner.content.setWidth(-2);
            p.owner.manager.setModelIndex(-201, 0);
            p.owner.requestLayout();
        }
        expandHeight();
    }

    /**
     * Same steps for the height: once heightFixed is set, later calls do nothing.
     */
    public final void expandHeight() {
        LayoutInfo p = (LayoutInfo) getLayoutParams();
        if (!p.heightFixed) {
            p.heightFixed = true;
            p.height = -2;
            p.owner.manager.setFillHeight(false);
            p.owner.content.setHeight(-2);
            p.owner.manager.setModelValue(-201, 1);
            p.owner.requestLayout();
        }
    }

    protected final void onStateReset() {
        requestLayout();
    }

    /**
     * The screen paints its own fill and border only when it is not traversable and has no style;
     * otherwise the superclass paints. True-colour displays get the default fill and other
     * displays the fixed colour, and in both cases a border in getColor() is drawn on top.
     */
    protected void paintBackground2(Graphics g) {

        if (isTraversable() || getStyle() != null) {
            super.paintBackground2(g);
            return;
        }

        if (FrameManager.isTrueColor()) {
            ClipUtil.fillBackground(g, getBounds());
        } else {
            ClipUtil.fillBackground(g, getBounds(), -11829893);
        }

        ClipUtil.drawBorder(g, getBounds(), getColor());
    }

    /**
     * content must be an Interceptor at runtime, or the cast throws ClassCastException.
     */
    public final void attachContent() {
        addListener((Interceptor) content);
        content.setIntercepting(true);
    }

    public void onMeasure2(int ws, int hs) {
        LayoutInfo p = (LayoutInfo) getLayoutParams();

        // fixed sizes are passed with the sign bit set
        if (p.widthFixed) {
            // Example: a fixedWidth of 120 becomes 120 + Integer.MIN_VALUE, a negative value whose
            // low bits still hold 120.
            ws = p.fixedWidth + Integer.MIN_VALUE;
        }
        if (p.heightFixed) {
            hs = p.fixedHeight + Integer.MIN_VALUE;
        }
        super.onMeasure2(ws, hs);
    }
}
