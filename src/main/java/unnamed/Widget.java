package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    private int flags = 0x80242A;
    private int id;

    private Widget parent;
    private Rect bounds = new Rect();
    private int align;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private int weight = 0;
    private int color = 0;
    private AuthListener owner;
    private AuthListener keyListener = null;
    private AuthListener paintListener = null;
    public CompositeFont layout;
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    private int lastWidthSpec = Integer.MIN_VALUE;
    private int lastHeightSpec = Integer.MIN_VALUE;
    private int priority = 0;
    private LayoutParams layoutParams;
    private static final Rect hitRect = new Rect(0, 0, 1, 1);
    private static final Rect dirtyRect = new Rect();
    private ObjectVector listeners;
    private ObjectVector viewListeners;
    private ObjectVector stateListeners;
    private Painter background;
    private TiledImage style;

    /**
     * Whether the view is a default-focus candidate.
     */
    protected final boolean isSelectable() {
        return hasFlag(FLAG_SELECTABLE);
    }

    /**
     * Whether the view is a default-focus candidate.
     */
    public final void setSelectable(boolean selectable) {
        setFlag(FLAG_SELECTABLE, selectable);
    }

    /**
     * Check whether view had been changed after last redraw.
     */
    public final boolean isDirty() {
        return hasFlag(FLAG_DIRTY);
    }

    /**
     * Clean current state. After re-drawing the view, mark it as clean.
     */
    protected final void clearDirty() {
        setFlag(FLAG_DIRTY, false);
    }

    /**
     * Request the view's padding.
     *
     * @param left   The left padding in pixels
     * @param top    The top padding in pixels
     * @param right  The right padding in pixels
     * @param bottom The bottom padding in pixels
     */
    public void setPadding(int left, int top, int right, int bottom) {
        boolean changed = false;

        if (paddingLeft != left) {
            changed = true;
            paddingLeft = left;
        }
        if (paddingTop != top) {
            changed = true;
            paddingTop = top;
        }
        if (paddingRight != right) {
            changed = true;
            paddingRight = right;
        }
        if (paddingBottom != bottom) {
            changed = true;
            paddingBottom = bottom;
        }

        if (changed) {
            requestLayout();
        }
    }

    /**
     * Set the padding. The padding can be used by widgets to set inner widget spaces around their content.
     *
     * @param padding Used to fill the padding, sets all padding values to this value.
     * @see #setPadding(int, int, int, int)
     */
    public void setUniformPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Returns the left padding of this view.
     *
     * @return the left padding in pixels
     */
    public final int getPaddingLeft() {
        return paddingLeft;
    }

    /**
     * Returns the top padding of this view.
     *
     * @return the top padding in pixels
     */
    public final int getPaddingTop() {
        return paddingTop;
    }

    /**
     * Returns the right padding of this view.
     *
     * @return the right padding in pixels
     */
    public final int getPaddingRight() {
        return paddingRight;
    }

    /**
     * Returns the bottom padding of this view.
     *
     * @return the bottom padding in pixels
     */
    public final int getPaddingBottom() {
        return paddingBottom;
    }

    /**
     * Get the sum of left and right padding.
     *
     * @return Horizontal padding sum
     */
    public final int getHorizontalPadding() {
        return paddingLeft + paddingRight;
    }

    /**
     * Get the sum of top and bottom padding.
     *
     * @return Vertical padding sum
     */
    public final int getVerticalPadding() {
        return paddingTop + paddingBottom;
    }

    public final ObjectVector getListeners() {
        return listeners;
    }

    /**
     * Add a listener. Duplicates and null are ignored.
     *
     * @param listener A listener.
     */
    public void addListener(Interceptor listener) {
        if (listeners == null) listeners = new ObjectVector();
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    /**
     * Remove listener added with addListener().
     *
     * @param listener A listener.
     */
    public void removeListener(Interceptor listener) {
        if (listeners != null) listeners.removeElement(listener);
    }

    public final ObjectVector getViewListeners() {
        return viewListeners;
    }

    public void addViewListener(AuthListener listener) {
        if (viewListeners == null) viewListeners = new ObjectVector();
        if (listener != null && !viewListeners.contains(listener)) {
            viewListeners.addElement(listener);
        }
    }

    /**
     * Remove listener added with addViewListener().
     *
     * @param listener A listener.
     */
    public void removeViewListener(AuthListener listener) {
        if (viewListeners != null) viewListeners.removeElement(listener);
    }

    /**
     * Add a listener notified when the attached or active state of the view changes. Duplicates and null are ignored.
     *
     * @param listener A listener.
     */
    public void addStateListener(AuthListener listener) {
        if (stateListeners == null) stateListeners = new ObjectVector();
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.addElement(listener);
        }
    }

    /**
     * Remove listener added with addStateListener().
     *
     * @param listener A listener.
     */
    public void removeStateListener(AuthListener listener) {
        if (stateListeners != null) stateListeners.removeElement(listener);
    }

    /**
     * Get the owner listener.
     */
    public final AuthListener getOwner() {
        return owner;
    }

    /**
     * Set the owner listener.
     *
     * @param owner
     */
    public final void setOwner(AuthListener owner) {
        this.owner = owner;
    }

    /**
     * Whether the view has an owner listener.
     */
    protected final boolean hasOwner() {
        return owner != null;
    }


    /**
     * Set whether the view takes part in hit testing.
     *
     * @param hitTestable
     */
    public final void setHittable(boolean hitTestable) {
        setFlag(FLAG_HITTABLE, hitTestable);
    }

    /**
     * Checks if the widget allows hit testing.
     */
    protected final boolean isHittable() {
        return hasFlag(FLAG_HITTABLE);
    }

    /**
     * Assign a listener, which receives the item events.
     *
     * @param listener AuthListener handling the events.
     */
    public final void setKeyListener(AuthListener listener) {
        keyListener = listener;
    }

    /**
     * Remove a listener, if it is still the active one.
     *
     * @param listener AuthListener handling the events.
     */
    public final void removeKeyListener(AuthListener listener) {
        if (keyListener == listener) keyListener = null;
    }

    /**
     * Get the listener receiving the item events.
     */
    public final AuthListener getKeyListener() {
        return keyListener;
    }

    /**
     * Forward an event to the key listener with this view as the sender.
     */
    public final void fireEvent(int event) {
        if (keyListener != null) ((ItemEventListener) keyListener).onItemEvent(event, this, this);
    }

    /**
     * Forward an event to the key listener with the given sender.
     */
    protected final void fireEventFrom(int event, Widget from) {
        if (keyListener != null && from != null) ((ItemEventListener) keyListener).onItemEvent(event, this, from);
    }

    /**
     * Get view's absolute X on screen.
     */
    public final int getAbsoluteX() {
        return getOffsetX(null);
    }

    /**
     * Get view's absolute Y on screen.
     */
    public final int getAbsoluteY() {
        return getOffsetY(null);
    }

    /**
     * Get view's offset X to the given ancestor, or 0 if it is not an ancestor.
     */
    public final int getOffsetX(Widget parent) {
        int x = 0;
        Widget a = this;
        while ((a = a.parent) != parent) {
            if (a == null) {
                return 0;
            }
            x += a.bounds.getLeft();
        }
        return x;
    }

    /**
     * Get view's offset Y to the given ancestor, or 0 if it is not an ancestor.
     */
    public final int getOffsetY(Widget parent) {
        int y = 0;
        Widget a = this;
        while ((a = a.parent) != parent) {
            if (a == null) {
                return 0;
            }
            y += a.bounds.getTop();
        }
        return y;
    }

    /**
     * Translate parent coordinate to local coordinate.
     */
    protected final int toLocalX(int screenX) {
        return screenX - bounds.getLeft();
    }

    /**
     * Translate the touch event coordinates to view's local coordinates.
     */
    protected final void translateGraphics(MouseEvent te) {
        te.translate(bounds.getLeft(), bounds.getTop());
    }

    /**
     * Revert the touch event coordinates to parent's local coordinates.
     */
    protected final void untranslateGraphics(MouseEvent te) {
        te.translate(-bounds.getLeft(), -bounds.getTop());
    }

    /**
     * Translate parent coordinate to local coordinate.
     */
    protected final int toLocalY(int screenY) {
        return screenY - bounds.getTop();
    }

    /**
     * Get the X position of current layout bounds.
     */
    public final int getX() {
        return bounds.getLeft();
    }

    /**
     * Get the Y position of current layout bounds.
     */
    public final int getY() {
        return bounds.getTop();
    }

    /**
     * Request a repaint of the view's bounds. Only activated views in a visible tree are repainted.
     */
    public void invalidate() {
        if (hasFlag(FLAG_ACTIVATED)) {
            Widget root = getRoot();
            if (root == null || !root.hasFlag(FLAG_VISIBLE)) {
                return;
            }
            Widget screen = getScreen();
            if (screen != null) {
                // bounds relative to the screen, clipped to it
                dirtyRect.set(bounds.getLeft() + getOffsetX(screen), bounds.getTop() + getOffsetY(screen), bounds.width, bounds.height);

                if (Rect.intersect(dirtyRect, screen.bounds, dirtyRect)) {
                    int offsetX = screen.getAbsoluteX();
                    int offsetY = screen.getAbsoluteY();
                    FrameManager.invalidateRect(dirtyRect, offsetX, offsetY);
                    if (paintListener != null) {
                        dirtyRect.translate(offsetX, offsetY);
                        ((RepaintListener) paintListener).onRepaint();
                    }
                    return;
                }
            } else {
                int offsetX = getAbsoluteX();
                int offsetY = getAbsoluteY();
                FrameManager.invalidateRect(bounds, offsetX, offsetY);
                if (paintListener != null) {
                    dirtyRect.set(bounds.getLeft() + offsetX, bounds.getTop() + offsetY, bounds.width, bounds.height);
                    ((RepaintListener) paintListener).onRepaint();
                }
            }
        }
    }


    /**
     * Paint just the background of the view, if it is on screen.
     *
     * @param g Canvas
     */
    protected final void paintBackground(Graphics g) {
        if (background != null && !hasFlag(FLAG_USE_LAYOUT_HINTS) && isOnScreen(g)) {
            background.paint(g, bounds);
        }
    }

    /**
     * Whether the view has a background.
     */
    public final boolean hasBackground() {
        return background != null;
    }

    /**
     * Set a background painter.
     */
    public final void setBackground(Painter background) {
        if (this.background != background) {
            this.background = background;
            invalidate();
        }
    }

    /**
     * A background of one solid colour.
     */
    public final void setBackgroundColor(int color) {
        setBackground(new SolidColorPainter(color));
    }

    /**
     * View weight, for horizontal and vertical distribution.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public final void resetColor(int unused) {
        color = 0xff4c6267;
    }

    protected final int getColor() {
        return color;
    }

    public void setTraversable(boolean traversable) {
        setFlag(FLAG_TRAVERSABLE, traversable);
    }

    protected boolean isTraversable() {
        return hasFlag(FLAG_TRAVERSABLE);
    }

    protected static final int FLAG_INITIALIZED = 1;
    protected static final int FLAG_FOCUS = 2;
    public static final int FLAG_DIRTY = 1 << 3;
    protected static final int FLAG_ENABLED = 1 << 5;
    protected static final int FLAG_HITTABLE = 1 << 4;
    protected static final int FLAG_TRAVERSABLE = 1 << 10;
    protected static final int FLAG_SELECTABLE = 1 << 11;
    protected static final int FLAG_ATTACHED = 1 << 8;
    protected static final int FLAG_ACTIVE = 1 << 9;
    protected static final int FLAG_ALIVE = 1 << 14;
    protected static final int FLAG_ACTIVATED = 1 << 15;
    protected static final int FLAG_VISIBLE = 1 << 13;
    protected static final int FLAG_LAYOUT_INVALID = 1 << 19;
    protected static final int FLAG_PENDING_LAYOUT = 1 << 18;
    protected static final int FLAG_MEASURED = 1 << 20;
    protected static final int FLAG_WIDTH_DEPENDENT = 1 << 21;
    protected static final int FLAG_HEIGHT_DEPENDENT = 1 << 22;
    protected static final int FLAG_PENDING_DEPENDENCY = 1 << 23;
    // also suppresses painting of the background
    protected static final int FLAG_USE_LAYOUT_HINTS = 1 << 24;

    /**
     * Set or clear a flag
     *
     * @param mask
     * @param value
     */
    private void setFlag(int mask, boolean value) {
        if (value) {
            flags |= mask;
        } else {
            flags &= ~mask;
        }
    }


    /**
     * Remove a flag
     *
     * @param mask
     */
    private void clearFlag(int mask) {
        flags &= ~mask;
    }

    /**
     * Set flag
     *
     * @param mask
     */
    private void addFlagBits(int mask) {
        flags |= mask;
    }

    /**
     * Check if any bit of the mask is set
     *
     * @param mask
     */
    private boolean hasFlag(int mask) {
        return (flags & mask) != 0;
    }

    public Widget() {
        id = -1;
    }

    /**
     * Paint method for view implementations.
     */
    public abstract void onPaint(Graphics g);

    public final void paint(Graphics g) {
        onPaint(g);
    }

    /**
     * Event handler for view implementations.
     *
     * @param eventType
     */
    protected abstract void onEvent(int eventType);


    /**
     * Get the modifiable bounds object.
     */
    public final Rect getBounds() {
        return bounds;
    }

    /**
     * Requests a new size for the view (width and height as one call).
     *
     * @param width  New width in pixels
     * @param height New height in pixels
     */
    public final void setSize2(int width, int height) {
        setWidth(width);
        setHeight(height);
    }


    /**
     * Request the view's width.
     *
     * @param width   The view's width, or -1 (match parent) or -2 (wrap content)
     */
    public final void setWidth(int width) {
        final LayoutParams layoutParams = ensureLayoutParams();
        if (layoutParams.width != width) {
            layoutParams.width = width;
            requestLayout();
        }
    }

    /**
     * Request the view's height.
     *
     * @param height   The view's height, or -1 (match parent) or -2 (wrap content)
     */
    public final void setHeight(int height) {
        final LayoutParams layoutParams = ensureLayoutParams();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            onHeightChanged(height);
            requestLayout();
        }
    }

    protected void onHeightChanged(int height) {
    }

    protected void notifyParentChanged(Widget child) {
        if (!FrameManager.requestFocus(this)) {
            if (parent != null) {
                parent.notifyParentChanged(this);
            } else {
                FrameManager.dropFocus(this);
            }
        }
    }


    protected final void setParent(Widget parent) {
        if (this.parent == null) {
            if (parent != null && parent.hasFlag(FLAG_ACTIVATED)) {
                activate();
            }
        } else {
            if (parent == null) {
                detach();
                FrameManager.traverseTree(this, 11, null, true);
            }
        }
        this.parent = parent;
    }


    /**
     * Detach view from the rendering lifecycle.
     */
    public void detach() {
        if (hasFlag(FLAG_ACTIVATED)) {
            prepareDetach();

            if (hasFlag(FLAG_ACTIVATED)) {
                invalidate();
                clearFlag(FLAG_ACTIVATED);
            }
        }
    }

    /**
     * If the view is attached and active, notify the parent before detaching.
     *
     * @return whether the parent was notified
     */
    protected boolean prepareDetach() {
        if (hasFlag(FLAG_ATTACHED) && hasFlag(FLAG_ACTIVE)) {
            if (parent != null) parent.notifyParentChanged(this);
            return true;
        }
        return false;
    }

    /**
     * Get the parental container.
     */
    public final Widget getParent() {
        return parent;
    }


    /**
     * Check, if point coordinates are within the view bounds.
     */
    public final boolean containsPoint(int touchX, int touchY) {
        hitRect.setPosition(touchX, touchY);
        return bounds.intersects(hitRect);
    }

    /**
     * Check, if the event coordinates are within the view bounds.
     *
     * @param event
     */
    public final boolean containsPointEvent(MouseEvent event) {
        return containsPoint(event.translatedX, event.translatedY);
    }

    /**
     * Hit testing, only for hittable views.
     *
     * @param event Touch.
     */
    public boolean intersects(MouseEvent event) {
        if (hasFlag(FLAG_HITTABLE)) {
            hitRect.setPosition(event.translatedX, event.translatedY);
            // area of the intersection of the bounds and the hit rectangle
            int left = Math.max(bounds.getLeft(), hitRect.getLeft());
            int top = Math.max(bounds.getTop(), hitRect.getTop());
            int right = Math.min(bounds.getRight(), hitRect.getRight());
            int bottom = Math.min(bounds.getBottom(), hitRect.getBottom());
            if ((left <= right && top <= bottom ? (right - left + 1) * (bottom - top + 1) : 0) > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Pointer pressed. Override.
     */
    public boolean onPointerPressed(MouseEvent event) {
        return false;
    }

    /**
     * Pointer dragged. Override.
     */
    public boolean onPointerDragged(MouseEvent event) {
        return false;
    }

    /**
     * Pointer released. Override.
     */
    public void onPointerReleased(MouseEvent event) {
    }


    /**
     * Dispatch a key pressed event, bubbling up to the parents until it is consumed.
     *
     * @param keycode   Event
     * @return If the event is consumed.
     */
    public boolean handleKeyPressed(int keycode) {
        if (FrameManager.dispatchListeners(this, this, keycode) || parent != null && parent.handleKeyPressed(keycode)) {
            return true;
        }
        return false;
    }

    /**
     * Dispatch a key released event, bubbling up to the parents until it is consumed.
     *
     * @param keycode   Event
     * @return If the event is consumed.
     */
    public boolean handleKeyReleased(int keycode) {
        if (FrameManager.dispatchListenersBefore(this, this, keycode) || parent != null && parent.handleKeyReleased(keycode)) {
            return true;
        }
        return false;
    }

    /**
     * Dispatch a key repeated event, bubbling up to the parents until it is consumed.
     *
     * @param keycode   Event
     * @return If the event is consumed.
     */
    public boolean handleKeyRepeated2(int keycode) {
        if (FrameManager.dispatchListenersAfter(this, this, keycode) || parent != null && parent.handleKeyRepeated2(keycode)) {
            return true;
        }
        return false;
    }

    protected void onStateReset() {

    }

    // Used while layouting grid, matrix etc; not for coordinates
    protected static int computeHorizontalAlign(int align, int width, int viewWidth) {
        switch (align & 0xd) {
            case 1:
                return (width - viewWidth) >> 1;
            case 8:
                return width - viewWidth;
        }
        return 0;
    }

    protected static int computeVerticalAlign(int align, int height, int viewHeight) {
        switch (align & 0x32) {
            case 2:
                return (height - viewHeight) >> 1;
            case 32:
                return (height - viewHeight);
        }
        return 0;
    }

    protected final int layoutHorizontal(int align, int availableWidth, int contentWidth) {
        switch (align & 0xd) {
            case 1:
                return ((availableWidth - getHorizontalPadding() - contentWidth) >> 1) + paddingLeft;
            case 8:
                return availableWidth - paddingRight - contentWidth;
        }
        return paddingLeft;
    }

    protected final int layoutVertical(int align, int availableHeight, int contentHeight) {
        switch (align & 0x32) {
            case 2:
                return ((availableHeight - getVerticalPadding() - contentHeight) >> 1) + paddingTop;
            case 32:
                return availableHeight - paddingBottom - contentHeight;
        }
        return paddingTop;
    }


    /**
     * Get the child's vertical offset depending on its align.
     *
     * @param child       Child element
     */
    protected int getAlignOffset(Widget child) {
        if ((child.align & 0x10) == 16) {
            return 0;
        }
        if ((child.align & 0x20) == 32) {
            return measuredHeight - child.measuredHeight;
        }
        return (child.align & 2) == 2 ? (measuredHeight - child.measuredHeight) / 2 : 0;
    }

    /**
     * Set the align type.
     */
    public final void setAlign(int mode) {
        if (align != mode) {
            align = mode;
            requestLayout();
        }
    }

    public final int getAlign() {
        return align;
    }


    /**
     * Whether the view can take the focus: an attached view.
     */
    public final boolean isFocusable() {
        return isAttached();
    }

    public final boolean isAttached() {
        return hasFlag(FLAG_ATTACHED);
    }

    public final void setAttached(boolean attached) {
        if (hasFlag(FLAG_ATTACHED) != attached) {
            if (!attached && hasFlag(FLAG_ATTACHED) && hasFlag(FLAG_ACTIVE) && parent != null) {
                parent.notifyParentChanged(this);
            }
            setFlag(FLAG_ATTACHED, attached);

            if (stateListeners != null) {
                for (int a = 0; a < stateListeners.size(); a++) {
                    ((WidgetStateListener) stateListeners.elementAt(a)).onAttached(this);
                }
            }
        }
    }


    public final boolean isActive() {
        return hasFlag(FLAG_ACTIVE);
    }

    public final void setActive(boolean active) {
        boolean wasActive = hasFlag(FLAG_ACTIVE) != active;
        setFlag(FLAG_ACTIVE, active);
        if (wasActive) {
            if (active) {
                requestFocus();
                onActivated();
                if (stateListeners != null) {
                    for (int a = 0; a < stateListeners.size(); a++) {
                        ((WidgetStateListener) stateListeners.elementAt(a)).onActive(this);
                    }
                }
            } else {
                onDeactivated();
                if (stateListeners != null) {
                    for (int a = 0; a < stateListeners.size(); a++) {
                        ((WidgetStateListener) stateListeners.elementAt(a)).onInactive(this);
                    }
                }
            }
        }
    }

    public void requestFocus() {
        ScrollPane screen;

        if (hasFlag(FLAG_FOCUS) && (screen = getScreen()) != null) {
            screen.setFocusedComponent(this);
        }
    }

    /**
     * Whether the view has the focus (is the active one). FLAG_FOCUS only says whether a view
     * taking the focus is scrolled into view.
     */
    public final boolean isFocused() {
        return hasFlag(FLAG_ACTIVE);
    }

    public final void clearFocus() {
        setFlag(FLAG_FOCUS, false);
    }

    /**
     * Called when the view becomes active.
     */
    /**
     * Called when the view's window is pushed on the frame manager's stack.
     */
    protected void onAttached() {
    }

    /**
     * Called when an attached view leaves the tree.
     */
    protected void onDetached() {
    }

    protected void onActivated() {
    }

    protected void onDeactivated() {
    }

    public final boolean isVisible() {
        return hasFlag(FLAG_VISIBLE);
    }

    /**
     * Show or hide the view. A change repaints the view.
     *
     * @param visible
     */
    public final void setVisible(boolean visible) {
        if (hasFlag(FLAG_VISIBLE) != visible) {
            setFlag(FLAG_VISIBLE, visible);
            invalidate();
            onVisibilityChanged2();
        }
    }

    protected void onVisibilityChanged2() {
    }

    /**
     * Set view id.
     *
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Get view id.
     */
    public int getId() {
        return id;
    }

    protected final boolean isLayoutValid() {
        return !hasFlag(FLAG_LAYOUT_INVALID);
    }

    public final void setPosition(int offsetX, int offsetY) {
        if (bounds.offsetX != offsetX || bounds.offsetY != offsetY) {
            if (hasFlag(FLAG_ACTIVATED)) {
                invalidate();
                bounds.setPosition(offsetX, offsetY);
                invalidate();
            } else {
                bounds.setPosition(offsetX, offsetY);
            }
        }
    }

    public final int getWidth() {
        return bounds.width;
    }

    public final int getHeight() {
        return bounds.height;
    }

    public final boolean isWidthMatchParent() {
        return layoutParams != null && layoutParams.width == -1;
    }

    public final boolean isHeightMatchParent() {
        return layoutParams != null && layoutParams.height == -1;
    }

    public final void setFillSize(boolean fill) {
        setFillWidth(fill);
        setFillHeight(fill);
    }

    public void setFillWidth(boolean fill) {
        final LayoutParams layoutParams = ensureLayoutParams();
        if (fill != isWidthMatchParent()) {
            layoutParams.width = fill ? -1 : -2;
            requestLayout();
        }
    }

    public void setFillHeight(boolean fill) {
        final LayoutParams layoutParams = ensureLayoutParams();
        if (fill != isHeightMatchParent()) {
            layoutParams.height = fill ? -1 : -2;
            requestLayout();
        }
    }

    public void setLayout(CompositeFont vl) {
        layout = vl;
    }

    public final CompositeFont getLayout() {
        return layout;
    }

    public final TiledImage getStyle() {
        return style;
    }

    public void setStyle(TiledImage style) {
        this.style = style;
    }

    /**
     * Enable, or disable the view.
     *
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        setFlag(FLAG_ENABLED, enabled);
    }

    public final boolean isEnabled() {
        return hasFlag(FLAG_ENABLED);
    }

    public final int getPriority() {
        return priority;
    }

    /**
     * Get the nearest screen container up the parent chain.
     */
    public ScrollPane getScreen() {
        return parent == null ? null : parent.getScreen();
    }

    /**
     * Get the top-most element, where the "this" has to be a descendant to.
     *
     * @return Widget on the main node of the layout tree.
     */
    public final Widget getRoot() {
        Widget widget = this;
        while (widget.parent != null) {
            widget = widget.parent;
        }
        return widget;
    }

    /**
     * Set the initialized flag to true.
     */
    public final void markInitialized() {
        setFlag(FLAG_INITIALIZED, true);
    }

    /**
     * Query, if the view has set the FLAG_INITIALIZED flag.
     */
    public boolean isInitialized() {
        return hasFlag(FLAG_INITIALIZED);
    }

    public void onCreate() {
    }

    public final boolean isAlive2() {
        return hasFlag(FLAG_ALIVE);
    }

    public final void markAlive() {
        setFlag(FLAG_ALIVE, true);
    }

    public void onReset() {

    }

    /**
     * Activate this view and all its children.
     */
    protected void activate() {
        if (!hasFlag(FLAG_ACTIVATED)) {
            addFlagBits(FLAG_ACTIVATED);

            if (this instanceof ChildrenView) {
                final ChildrenView scrollPane = (ChildrenView) this;
                for (int i = 0; i < scrollPane.getChildCount(); i++) {
                    scrollPane.getChild(i).activate();
                }
            }
        }
    }

    public final boolean isActivated() {
        return hasFlag(FLAG_ACTIVATED);
    }

    public final boolean isOnScreen(Graphics g) {
        if (hasFlag(FLAG_ACTIVATED)) {
            return hasFlag(FLAG_VISIBLE) && ClipUtil.intersectsClip(g, bounds) && bounds.width != 0 && bounds.height != 0;
        } else {
            return true;
        }
    }

    public final void setPaintListener(AuthListener paintListener) {
        this.paintListener = paintListener;
    }


    /**
     * Measure the view, if the layout is invalid or the specs changed. onMeasure2() must call setMeasuredDimension2().
     */
    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {

        if (hasFlag(FLAG_LAYOUT_INVALID) || (widthMeasureSpec != lastWidthSpec) || (heightMeasureSpec != lastHeightSpec)) {
            clearFlag(FLAG_MEASURED);
            onMeasure2(widthMeasureSpec, heightMeasureSpec);
            if ((flags & FLAG_MEASURED) != FLAG_MEASURED) {
                throw new IllegalStateException("onMeasure() method did not set the measured dimension by calling setMeasuredDimension(): " + this);
            }

            addFlagBits(FLAG_PENDING_LAYOUT);
            clearFlag(FLAG_LAYOUT_INVALID);
        }
        lastWidthSpec = widthMeasureSpec;
        lastHeightSpec = heightMeasureSpec;
    }

    /**
     * This is called during measure. If setMeasuredDimension2(int, int) is not called, an exception will be thrown.
     */
    protected void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension2(resolveSpecSize(bounds.width, widthMeasureSpec), resolveSpecSize(bounds.height, heightMeasureSpec));

    }


    public final void setBounds(int offsetX, int offsetY, int width, int height) {
        boolean sizeChanged = bounds.width != width || bounds.height != height;
        boolean changed = sizeChanged || bounds.getLeft() != offsetX || bounds.getTop() != offsetY;
        if (changed) {
            invalidate();
            bounds.set(offsetX, offsetY, width, height);
            if (sizeChanged) {
                onBoundsChanged();
            }
            invalidate();
        }

        if (changed || (flags & FLAG_PENDING_LAYOUT) == FLAG_PENDING_LAYOUT) {
            onLayout(changed, offsetX, offsetY, width, height);
            clearFlag(FLAG_PENDING_LAYOUT);
        }
    }

    protected final boolean isLayoutPending() {
        return hasFlag(FLAG_PENDING_LAYOUT);
    }

    protected void onLayout(boolean changed, int left, int top, int width, int height) {
    }

    protected void onBoundsChanged() {
    }

    public final void setMeasuredDimension2(int measuredWidth, int measuredHeight) {
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
        addFlagBits(FLAG_MEASURED);
    }

    public final int getMeasuredWidth() {
        return measuredWidth;
    }

    public final int getMeasuredHeight() {
        return measuredHeight;
    }

    /**
     * Whether the view layout is invalid.
     */
    public final boolean isLayoutDirty() {
        return hasFlag(FLAG_LAYOUT_INVALID);
    }

    final boolean isNeedsLayout() {
        return hasFlag(FLAG_PENDING_LAYOUT);
    }

    public void requestLayout() {
        addFlagBits(FLAG_LAYOUT_INVALID);

        if (parent != null && !parent.hasFlag(FLAG_LAYOUT_INVALID)) {
            parent.requestLayout();
        }
    }

    // Spec size if any mode bit is set, else the default size
    private static int resolveSpecSize(int defSize, int measureSpec) {
        int result;
        if ((measureSpec & 0xc0000000) == 0) {
            result = defSize;
        } else {
            result = measureSpec & 0x3fffffff;
        }
        return result;
    }

    /**
     * Utility to reconcile a desired size with constraints imposed by a MeasureSpec.
     *
     * @param size The size the view wants to be
     * @param measureSpec The size and mode constraints set by the parent.
     * @return A size that fits to the MeasureSpec constraints.
     */
    public static int resolveSize(int size, int measureSpec) {
        int result = size;
        int specMode = measureSpec & 0xc0000000;
        int specSize = measureSpec & 0x3fffffff;
        switch (specMode) {
            case 0x40000000:
                result = specSize;
                break;
            case 0x80000000:
                result = Math.min(size, specSize);
                break;
            case 0:
                result = size;
        }

        return result;
    }

    /**
     * Get the view's layout parameters.
     */
    public final LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * Make sure a layout parameters instance is initialized.
     */
    final LayoutParams ensureLayoutParams() {
        if (layoutParams == null) layoutParams = new LayoutParams(-2, -2);
        return layoutParams;
    }

    /**
     * Set the layout parameters associated with this view.
     *
     * @param params The layout parameters for this view, cannot be null
     */
    public final void setLayoutParams(LayoutParams params) {
        if (params == null) throw new NullPointerException("params == null");
        if (layoutParams != params) {
            layoutParams = params;
            requestLayout();
        }
    }

    /**
     * @param priority
     */
    public final void setPriority(int priority) {
        this.priority = priority;
    }

    protected final boolean isWidthDependent() {
        return hasFlag(FLAG_WIDTH_DEPENDENT);
    }

    public final boolean isPendingDependency() {
        return hasFlag(FLAG_PENDING_DEPENDENCY);
    }

    public final void clearPendingDependency() {
        if (hasFlag(FLAG_PENDING_DEPENDENCY)) {
            setFlag(FLAG_PENDING_DEPENDENCY, false);
            invalidate();
        }
    }

    protected final void setLayoutHint() {
        addFlagBits(FLAG_USE_LAYOUT_HINTS);
    }

    protected final void clearLayoutHint() {
        clearFlag(FLAG_USE_LAYOUT_HINTS);
    }

    /**
     * Set whether width or height depends on the other dimension. Both at once is not allowed.
     *
     * @param width
     * @param height
     */
    protected final void setDependentDimensions(boolean width, boolean height) {
        boolean modified = false;
        if (width && height) {
            throw new RuntimeException("Eigher width or height may to have the dependensy on other dimension, not bot at same time");
        }

        if (width != hasFlag(FLAG_WIDTH_DEPENDENT)) {
            setFlag(FLAG_WIDTH_DEPENDENT, width);
            modified = true;
        }

        if (height != hasFlag(FLAG_HEIGHT_DEPENDENT)) {
            setFlag(FLAG_HEIGHT_DEPENDENT, height);
            modified = true;
        }

        if (modified) {
            requestLayout();
        }
    }
}
