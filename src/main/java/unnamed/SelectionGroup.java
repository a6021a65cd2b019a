/*
 * Container that makes one child, or a row of children, highlight and focus as a single unit.
 * initGroup registers the group as state listener on each widget gathered by traverseTree, so
 * onActive and onInactive toggle selected, which chooses the bevel background. For pointer input,
 * intersects records in changed whether the press fell on the group without a child claiming it.
 * onPointerPressed then uses that flag, and both handlers reset it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 *  This {@link Widget} is used to combine several {@link Widget}s and unify highlight/focus behavior for them.
 */
public final class SelectionGroup
        extends SingleChildContainer
        implements WidgetStateListener {
    private boolean selected = false;
    private boolean changed = false;

    public boolean autoFocus = true;

    public SelectionGroup(Widget child) {
        initGroup(child);
    }

    /**
     * The children are placed in an Indicator2 separated by distance pixels.
     */
    public SelectionGroup(Widget[] children, int distance) {
        Indicator2 indicator = new Indicator2();
        indicator.setSpacing(distance);
        indicator.addChildren(children);
        indicator.setAlign(2);
        initGroup(indicator);
    }

    /**
     * A Label child makes the group hittable. If any focusable exists inside, the group starts
     * selected, and a disabled child disables the whole group.
     */
    private void initGroup(Widget child) {
        setFillSize(true);
        markInitialized();
        setChild(child);

        if (child instanceof Label) {
            setHittable(true);
        }

        if (FrameManager.findFocusable(child) != null) {
            selected = true;
        }

        ObjectVector focusables = new ObjectVector();
        FrameManager.traverseTree(this.child, 3, focusables, true);

        for (int i = 0; i < focusables.size(); ++i) {
            Widget focusable = (Widget) focusables.elementAt(i);
            focusable.addStateListener(this);
            focusable.markInitialized();
        }

        if (!child.isEnabled()) {
            setEnabled(false);
        }
    }

    /**
     * The group reports its child's id.
     */
    public final int getId() {
        return child.getId();
    }

    /**
     * Activation of an inner widget also moves focus to the group.
     */
    public final void onActive(Widget child) {
        setSelected(true);
        requestFocus();
    }

    public final void onInactive(Widget child) {
        setSelected(false);
    }

    public final void onAttached(Widget item) {
    }

    protected final void onActivated() {
        setSelected(true);
        super.onActivated();
    }

    protected final void onDeactivated() {
        setSelected(false);
        super.onDeactivated();
    }

    /**
     * Repaints only when the state actually changes.
     */
    private void setSelected(boolean set) {
        if (selected != set) {
            selected = set;
            invalidate();
        }
    }

    /**
     * changed is first set to whether the point lies inside the group. If the group is inside but
     * the superclass does not intersect, the device vibrates when the group is enabled. After the
     * XOR, changed is true only for a hit that no child took, and the method returns true whenever
     * either test hit.
     */
    public final boolean intersects(MouseEvent event) {
        if (changed = containsPointEvent(event)) {
            if (!selected) {
                FrameManager.focusIfPossible(child);
            }
        }

        boolean intersects = super.intersects(event);

        if (changed && !intersects && isEnabled()) {
            FrameManager.vibrate2();
        }

        changed ^= intersects;
        return intersects || changed;
    }

    public final boolean onPointerPressed(MouseEvent event) {
        boolean containsPointerEvent;
        // Acts only for an unclaimed hit that is still inside the group. When autoFocus is set,
        // onCreate goes to the child if findFocusable returned the group itself, and otherwise to
        // the focusable found.
        if (containsPointerEvent = changed && containsPointEvent(event)) {

            final Widget focusable = FrameManager.findFocusable(this);
            if (autoFocus) {
                final Widget target = (focusable == this) ? child : focusable;
                if (target != null) {
                    target.onCreate();
                }
            }
        }

        changed = false;

        return super.onPointerPressed(event) || containsPointerEvent;
    }

    public final void onPointerReleased(MouseEvent event) {
        changed = false;
        super.onPointerReleased(event);
    }

    protected final void paintBackground2(Graphics g) {
        if (selected) {
            ClipUtil.drawBevel(g, getBounds(), -344791, -2396907, -2926836, -7787501);
        } else {
            super.paintBackground2(g);
        }
    }

    /**
     * A disabled group uses a fixed colour. An enabled one uses the selection colour or, if not
     * selected, getWeight().
     */
    protected final int getBackgroundColor() {
        if (isEnabled()) {
            return selected ? -620776 : getWeight();
        } else {
            return -8289146;
        }
    }

    /**
     * Propagates the state to every widget collected by traverseTree with mode 2, detaching
     * attached ones when disabling, before updating the group.
     */
    public final void setEnabled(boolean enabled) {
        ObjectVector chain = new ObjectVector();
        FrameManager.traverseTree(child, 2, chain, true);
        for (int i = 0; i < chain.size(); i++) {
            final Widget widget = (Widget) chain.elementAt(i);
            widget.setEnabled(enabled);
            if (!enabled && widget.isAttached()) {
                widget.setAttached(false);
            }
        }
        super.setEnabled(enabled);
    }

    /**
     * A disabled group is never traversable.
     */
    protected final boolean isTraversable() {
        return isEnabled() && super.isTraversable();
    }
}
