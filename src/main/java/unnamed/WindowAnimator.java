/*
 * Slides a widget on or off screen with two Tweens and tracks which of its descendants has focus.
 * animate() lays out the widget, records its resting position and picks an off-screen point from
 * the direction code. It then starts the tweens toward or away from rest. step() must then be
 * called with elapsed milliseconds; once both tweens finish, it hides a widget that was animated
 * out and restores its resting bounds. slideTo() and setFocused() move focus through a list filled
 * by FrameManager.traverseTree.
 */
package unnamed;

/** This class contains properties of a widget relating to the animation, e.g. target location,
 * window position in a stack etc.
 *
 */
final class WindowAnimator {
    /** Widget associated with the animator */
    public Widget widget;
    /** Slot of the widget */
    public int slot;

    /** Currently focused widget */
    Widget focused = null;
    /**
     * Alignment used at the last repositioning; layout() recomputes the position only when the
     * widget's alignment differs from it.
     */
    private int lastAlign = 0;

    /** The widget X/Y location while not moving. */
    private int startX, startY;

    int size;

    boolean enabled = false;


    boolean animating = false;
    private boolean hidden = false;
    Tween xAnim = new Tween();
    private Tween yAnim = new Tween();

    /**
     * Scratch list for slideTo, emptied before and after each use.
     */
    ObjectVector focusList = new ObjectVector();

    public WindowAnimator(Widget widget, int slot, int size) {
        this.widget = widget;
        this.slot = slot;
        this.size = size;
    }

    private void startAnimation(int startX, int startY, int endX, int endY, boolean allowAnimation) {
        // If there is an execution in progress, correct start locations
        if (this.animating) {
            startX = xAnim.getValue();
            startY = yAnim.getValue();
        }

        // 700 ms when window animation is enabled in persistent storage, otherwise 0; always 0
        // when allowAnimation is false.
        int duration = allowAnimation ? Config.getWindowAnimationDuration() : 0;

        xAnim.reset(2, startX, endX, duration);
        yAnim.reset(2, startY, endY, duration);

        animating = true;
    }

    /**
     * @param from           alignment from
     * @param show
     * @param allowAnimation animation satisfier
     */
    final void animate(int from, boolean show, boolean allowAnimation) {
        int startX, startY;
        int endX, endY;

        // For directions 8 and 32, layout is skipped when the alignment has not changed; other
        // directions always call layout, which returns early for a clean or invisible widget.
        if (((from == 8) || (from == 32)) && (lastAlign == widget.getAlign())) {
            // Nothing to do
        } else {
            layout();
        }

        // While animating, the bounds hold a tweened value, so the stored rest position is
        // restored instead of being re-sampled.
        if (!animating) {
            this.startX = widget.getBounds().offsetX;
            this.startY = widget.getBounds().offsetY;
        } else {
            setPosition(this.startX, this.startY);
        }

        Rect bounds = widget.getBounds();

        // Off-screen start per direction: 8 uses x=240, 16 uses y=-height, 32 uses y=320, and any
        // other direction uses x=-width. A 100-wide widget with direction 0 therefore starts at
        // x=-100.
        switch (from) {
            case 8: {
                startX = 240;
                startY = this.startY;
                break;
            }
            case 16: {
                startX = this.startX;
                startY = -bounds.height;
                break;
            }
            case 32: {
                startX = this.startX;
                startY = 320;
                break;
            }
            default: {
                startX = -bounds.width;
                startY = this.startY;
                break;
            }
        }

        endX = this.startX;
        endY = this.startY;

        widget.onEvent(0);
        if (show) {
            startAnimation(startX, startY, endX, endY, allowAnimation);
        } else {
            // Hiding runs the same path in reverse, from rest out to the off-screen point.
            startAnimation(endX, endY, startX, startY, allowAnimation);
        }

        // Hide component if it will be animated out
        hidden = !show;

        // Places the widget at the tween's start value immediately, without advancing time.
        step(0);
    }

    private void setPosition(int x, int y) {
        widget.setPosition(x, y);
    }

    /**
     * Animates the widget according to its animation state properties.
     *
     * @param delta a number of MS during which animation could performed
     */
    public final void step(int delta) {
        if (animating) {
            xAnim.step(delta);
            yAnim.step(delta);

            setPosition(xAnim.getValue(), yAnim.getValue());

            animating = !xAnim.isFinished() || !yAnim.isFinished();
            if (!animating) {
                if (hidden) {
                    hidden = false;
                    // The widget has been animated out
                    widget.setVisible(false);
                }
                // Bounds return to the rest position, so a widget animated out keeps its laid-out
                // location for the next animate call.
                widget.getBounds().setPosition(startX, startY);
            }
        } else {
            // While idle, the elapsed time is forwarded to the widget's onEvent instead.
            widget.onEvent(delta);
        }
    }

    /**
     * Moves the focus from current focus point to the next or previous focusable widget, optionally
     * wrapping around.
     */
    final void slideTo(boolean next, Widget base, boolean cycle) {
        int increment = (next ? 1 : -1);

        focusList.removeAllElements();
        // The base is seeded as element 0 for traverseTree mode 5 and then removed, leaving only
        // the entries traverseTree appended.
        if (base != null) {
            focusList.addElement(base);
            FrameManager.traverseTree(widget, 5, focusList, true);
            focusList.removeElementAt(0);
        } else {
            if (focusList.isEmpty()) {
                FrameManager.traverseTree(widget, 4, focusList, true);
            }
        }

        if (!focusList.isEmpty()) {
            int cur = focusList.indexOf((base != null) ? base : focused);
            int size = focusList.size();
            int dest = 0;

            // When not found, forward gives -1+1=0, the first entry. Backward first resets to 0 so
            // cycling wraps to the last entry: size 4 gives (0-1+4)%4=3.
            if (!next && (cur == -1)) {
                cur = 0;
            }

            if (cycle) {
                dest = (cur + increment + size) % size;
            } else {
                // Without cycling, ClipUtil.clamp limits the index to at most size-1.
                dest = ClipUtil.clamp(cur + increment, size - 1);
            }
            setFocused((Widget) focusList.elementAt(dest));

            focusList.removeAllElements();
        }
    }

    final void setFocused(Widget item) {
        // Unattached items and the current focus are ignored; otherwise the old focus is
        // deactivated before the new one is activated.
        if ((item != focused) && item.isAttached()) {
            if (focused != null) {
                focused.setActive(false);
            }
            focused = item;
            focused.setActive(true);
        }
    }

    public final void layout() {
        if (!widget.isLayoutDirty() || !widget.isVisible()) {
            return;
        }

        if (focused == null) {
            FrameManager.focusIfPossible(widget);
        }

        int widthMeasureSpec, heightMeasureSpec;
        LayoutParams params = widget.getLayoutParams();
        // A wrap-content BaseScreen2 is measured in the Integer.MIN_VALUE mode, bounded by its
        // fixed width. Other widgets use makeMeasureSpec with a zero mode-0 parent: exact for a
        // fixed size, and mode 0 with size 0 for fill or wrap.
        if ((params.width == -2) && (widget instanceof BaseScreen2)) {
            widthMeasureSpec = ((LayoutInfo) widget.getLayoutParams()).fixedWidth + Integer.MIN_VALUE;
        } else {
            widthMeasureSpec = ViewGroup.makeMeasureSpec(0, 0, params.width);
        }

        if ((params.height == -2) && (widget instanceof BaseScreen2)) {
            heightMeasureSpec = ((LayoutInfo) widget.getLayoutParams()).fixedHeight + Integer.MIN_VALUE;
        } else {
            heightMeasureSpec = ViewGroup.makeMeasureSpec(0, 0, params.height);
        }

        widget.measure(widthMeasureSpec, heightMeasureSpec);

        // Re-align the widget when its alignment has changed
        if (lastAlign != widget.getAlign()) {
            lastAlign = widget.getAlign();
            int x = Widget.computeHorizontalAlign(
                    lastAlign,
                    240,
                    widget.getMeasuredWidth());
            // With align bit 2 set, the vertical area is 320-28=292; otherwise it is 320.
            int y = Widget.computeVerticalAlign(
                    lastAlign,
                    (lastAlign & 2) == 2 ? 320 - 28 : 320,
                    widget.getMeasuredHeight());
            // Preserve the current position.
            if ((lastAlign & 0xd) == 0) {
                // When no 0xd bit is set, the current x is kept; likewise no 0x32 bit keeps the
                // current y, so only aligned axes move.
                x = widget.getBounds().offsetX;
            }
            if ((lastAlign & 0x32) == 0) {
                y = widget.getBounds().offsetY;
            }

            setPosition(x, y);
        }

        // Size comes from the fresh measurement, and position from the current offset, which
        // setPosition may have just moved.
        widget.setBounds(
                widget.getBounds().offsetX,
                widget.getBounds().offsetY,
                widget.getMeasuredWidth(),
                widget.getMeasuredHeight()
        );
    }
}
