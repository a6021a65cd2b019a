package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A base class for widgets that contain other {@link Widget}s. This class is responsible for
 * displaying and maintaining component hierarchy.
 * <p/>
 * To add a child widget to the view group, call {@link #addChild} method and pass an instance of
 * {@link Widget}. Children could be removed by {@link #removeChild} method. To iterate children
 * simply use {@link #getChildCount()} and {@link #getChildAt(int)} methods. Use {@link #setChildAt}
 * method to replace children.
 * <p/>
 * <p>See {@link #onMeasure2} for more details about measure process.</p>
 */
public class ViewGroup extends Widget implements ChildrenView {

    /** A collection of direct descendants of the view group. */
    public ObjectVector children = new ObjectVector();

    public void addChild(Widget view) {
        addChildAt(view, getChildCountSafe(this));
    }

    /**
     * A fluent variant of {@link #addChild} method
     *
     * @see #addChild
     */
    public ViewGroup appendChild(Widget view) {
        addChild(view);
        return this;
    }

    public void addChildren(Widget[] arr) {
        for (int i = 0; i < arr.length; i++) {
            addChild(arr[i]);
        }
    }

    public void addChildAt(Widget view, int pos) {
        if (null == view) {
            throw new RuntimeException("Unexpected null object");
        }
        if (children.indexOf(view) != -1) {
            throw new RuntimeException("The child you want to add is already contains in the container");
        }

        children.insertElementAt(view, pos);
        attachChild(view);
    }

    /**
     * Assigns current view group to <code>view.setParent()</code>, resets and updates parent's
     * layout parameters
     *
     * @param view result of setChildAt, addChildAt
     */
    private void attachChild(Widget view) {
        // Set current object as parent
        view.setParent(this);

        // Set layout parameters
        LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = createDefaultLayoutParams();
            if (lp == null) {
                throw new IllegalArgumentException("generateDefaultLayoutParams() cannot return null");
            }
        } else if (!checkLayoutParams(lp)) {
            lp = convertLayoutParams(lp);
        }
        view.setLayoutParams(lp);

        requestLayout();
    }

    /**
     * Called each time when layout params of a child are attached. Subclass could check if the
     * layout params are appropriate for it.
     *
     * @param layoutParams params to check
     * @return true if layout params is OK.
     */
    protected boolean checkLayoutParams(LayoutParams layoutParams) {
        return layoutParams != null;
    }

    /**
     * Convert the layout params to format appropriate for point of view of parent layout. Should
     * return a copy of layout params or the same layoutParams instance if all them is OK.
     *
     * @param layoutParams parameters to convert
     * @return layout params as its valid for this ViewGroup
     *
     * @see #checkLayoutParams(unnamed.LayoutParams)
     */
    protected LayoutParams convertLayoutParams(LayoutParams layoutParams) {
        return layoutParams;
    }

/**
 * Creates default {@link LayoutParams} instance when they are not assigned to item. Called when
 * <code>null</code> LayoutParams are set to child when it's being added to the container.
 *
 * <p>Default implementation uses <code>wrap-content x wrap-content</code> as parameters.</p>
 *
 * @return new {@link LayoutParams} instance.
 */

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(-2, -2);
    }

    /**
     * Returns total count of children of the container
     *
     * @return count of children
     */
    public int getChildCount() {
        return children.size();
    }

    /**
     * Returns UI-component with the specified index
     *
     * @param index index of component to be returned
     * @return corresponding UI-component located under given index
     */
    public Widget getChildAt(int index) {
        return (Widget) children.elementAt(index);
    }

    public final Widget getChild(int index) {
        return getChildAt(index);
    }

    /**
     * Replaces UI component at index <code>pos</code> with specified <code>item</code>
     *
     * @param item new object to place instead of original one
     * @param pos  index at which to replace <code>originalItem</code>
     */
    public final void setChildAt(Widget item, int pos) {
        replaceChildAt(item, pos);
    }

    protected void replaceChildAt(Widget item, int pos) {
        Widget originalItem;

        if ((originalItem = (Widget) children.elementAt(pos)) != item) {
            if (children.indexOf(item) != -1) {
                throw new RuntimeException("The child you want to add is already contains in the container");
            }
            originalItem.setParent(null);
            children.setElementAt(item, pos);
            attachChild(item);
        }
    }

    /**
     * Index of a child view in this group
     */
    public final int indexOfChild(Widget view) {
        return children.indexOf(view);
    }

    public void removeAllChildren() {
        for (int i = getChildCountSafe(this) - 1; i >= 0; i--) {
            removeChild(getChildAt(i));
        }
    }

    public boolean removeChild(Widget item) {
        int index = indexOfChild(item);

        if (index != -1) {
            item.setParent(null);
            children.removeElement(item);

            requestLayout();
        }
        return index != -1;
    }

    /**
     * Does the hard work by iterating over child components
     */
    protected void paintChildren(Graphics g, final int parentTranslationX, final int parentTranslationY) {
        g.translate(parentTranslationX, parentTranslationY);
        {
            for (int i = 0, count = getChildCountSafe(this); i < count; ++i) {
                drawChild(g, getChildAt(i));
            }
        }
        g.translate(-parentTranslationX, -parentTranslationY);
    }

    /**
     * Draws a single child, either through the frame manager, its owner or itself
     */
    protected static void drawChild(Graphics g, Widget item) {
        if (item.isSelectable()) {
            FrameManager.pushClip(item, g);
        } else {
            if (item.hasOwner()) {
                ((WidgetPainter) item.getOwner()).paint(item, g);
            } else {
                item.onPaint(g);
            }
        }
    }

    public void onPaint(Graphics g) {
        // Check if it's visible at all
        if (!isOnScreen(g)) return;

        paintBackground(g);

        if (getStyle() != null) {
            if (isPendingDependency()) {
                ClipUtil.fillBackground(g, getBounds(), getStyle());
            } else {
                ClipUtil.drawBackground(g, getBounds(), getStyle());
            }
        } else if (!isTraversable()) {
            ClipUtil.fillRect(g, getBounds(), isActive() ? -620776 : getWeight());
        }

        paintChildren(g,
                getBounds().getLeft(),
                getBounds().getTop());
    }

    /**
     * Returns the child count of the given group; synchronized so that the count is read by one
     * thread at a time.
     */
    protected static synchronized int getChildCountSafe(ViewGroup vc) {
        try {
            // Either way the count is read again
            if (ClipUtil.isUiThreadStopped()) {
                throw new Exception();
            }
            return vc.getChildCount();
        } catch (Exception e) {
            return vc.getChildCount();
        }
    }

    /**
     * Forwards the event to every child.
     *
     * @param checkFlags state-specific flags
     */
    public void onEvent(int checkFlags) {
        final int count = getChildCountSafe(this);
        {
            for (int i = 0; i < count; ++i) {
                getChildAt(i).onEvent(checkFlags);
            }
        }
    }

    private boolean dispatchInput(MouseEvent me) {
        final int count = getChildCountSafe(this);
        translateGraphics(me);

        boolean handled = false;
        try {
            for (int i = 0; i < count; i++) {
                Widget item = getChildAt(i);

                // Only visible children receive the event; the first one that handles it stops the loop
                if (item.isVisible()) {
                    MouseEvent itemMe = me;

                    final int EVENT = itemMe.action;
                    switch (EVENT) {
                        case 6:
                            handled = item.onPointerDragged(itemMe);
                            FrameManager.fireMouseEventAfter(item, item, itemMe, handled);
                            break;
                        case 4:
                            handled = item.onPointerPressed(itemMe);
                            FrameManager.fireMouseEventBefore(item, item, itemMe, handled);
                            break;
                        case 5:
                            item.onPointerReleased(itemMe);
                            FrameManager.fireMouseEventSimple(item, item, itemMe);
                            break;
                        case 3:
                            handled = item.intersects(me);
                            FrameManager.fireMouseEvent(item, item, itemMe, handled);
                            break;
                    }
                }

                if (handled) {
                    break;
                }
            }
        } finally {
            untranslateGraphics(me);
        }

        return handled;
    }

    public boolean intersects(MouseEvent me) {
        boolean result;
        if (!(result = dispatchInput(me))) {
            result = super.intersects(me);
        }
        return result;
    }

    public boolean onPointerPressed(MouseEvent me) {
        return dispatchInput(me);
    }

    public boolean onPointerDragged(MouseEvent me) {
        return dispatchInput(me);
    }

    public final void onPointerReleased(MouseEvent me) {
        dispatchInput(me);
    }

    /**
     * Measures every child and sets the measured size of this group: the given size when the spec
     * is exact, otherwise the largest child plus padding.
     *
     * @param widthMeasureSpec  incoming horizontal spec
     * @param heightMeasureSpec incoming vertical spec
     */
    protected void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;

        final int widthMode = widthMeasureSpec & 0xc0000000;
        final int heightMode = heightMeasureSpec & 0xc0000000;

        /// 1. Measurement
        for (int i = 0, count = getChildCountSafe(this); i < count; i++) {
            Widget child = getChildAt(i);
            // We create some measure specs for children. Child measured width
            // and height then assigned to temporary variables and merged with
            // our locals

            LayoutParams params = child.getLayoutParams();
            final int childWidthSpec = makeMeasureSpec(
                    widthMeasureSpec,
                    getHorizontalPadding(),
                    params.width);

            final int childHeightSpec = makeMeasureSpec(
                    heightMeasureSpec,
                    getVerticalPadding(),
                    params.height);

            child.measure(childWidthSpec, childHeightSpec);

            final int childMeasuredWidth = child.getMeasuredWidth();
            final int childMeasuredHeight = child.getMeasuredHeight();

            if (maxWidth < childMeasuredWidth) {
                maxWidth = childMeasuredWidth;
            }

            if (maxHeight < childMeasuredHeight) {
                maxHeight = childMeasuredHeight;
            }
        }

        int desiredWidth;
        int desiredHeight;

        /// 2. Merge measured values to desiredXxx
        if (widthMode == 1073741824) {
            desiredWidth = widthMeasureSpec & 0x3fffffff;
        } else {
            desiredWidth = Math.max(0, maxWidth) + getHorizontalPadding();
        }

        if (heightMode == 1073741824) {
            desiredHeight = heightMeasureSpec & 0x3fffffff;
        } else {
            desiredHeight = Math.max(getPriority(), maxHeight) + getVerticalPadding();
        }

        /// 3. Set actual measured values
        setMeasuredDimension2(
                Widget.resolveSize(desiredWidth, widthMeasureSpec),
                Widget.resolveSize(desiredHeight, heightMeasureSpec));
    }

    protected void onLayout(boolean changed, int left, int top, int width, int height) {
        // During layout pass we should set real bounds to all children
        for (int i = 0, count = getChildCountSafe(this); i < count; ++i) {
            Widget child = getChildAt(i);
            int x = layoutHorizontal(child.getAlign(), width, child.getMeasuredWidth());
            int y = layoutVertical(child.getAlign(), height, child.getMeasuredHeight());
            child.setBounds(
                    x, y,
                    child.getMeasuredWidth(),
                    child.getMeasuredHeight()
            );
        }
    }

    /**
     * Checks whether the child at the given index is "unhandled" for the frame manager
     *
     * @param index index to check
     * @return result of the frame manager check
     */
    private boolean isFocusableChild(int index) {
        return FrameManager.isUnhandled(getChildAt(index));
    }

    protected final void notifyParentChanged(Widget item) {
        // Look for another accepting child after the item, then before it
        final int idx = children.indexOf(item);
        for (int i = idx + 1, size = getChildCountSafe(this); i < size;) {
            if (isFocusableChild(i++)) {
                return;
            }
        }
        for (int i = idx - 1; i >= 0;) {
            if (isFocusableChild(i--)) {
                return;
            }
        }
        // None found: pass the event to the parent
        super.notifyParentChanged(this);
    }

    /**
     * Returns true if this group or any of its children returns true.
     */
    protected final boolean prepareDetach() {
        if (super.prepareDetach()) {
            return true;
        }

        {for (int i = 0, size = getChildCountSafe(this); i < size; ++i) {
                if (getChildAt(i).prepareDetach()) {
                    return true;
                }
            }}
        return false;
    }

    /**
     * Factory method to make a child's measure spec from the parent's spec, the parent's padding
     * and the dimension requested by the child.
     *
     * @param parentSpec incoming spec
     * @param padding    used padding
     * @param childDim   assigned child dimension
     * @return calculate spec of a child
     */
    public static int makeMeasureSpec(int parentSpec, int padding, int childDim) {
        final int parentSpecMode = parentSpec & 0xc0000000;
        final int parentSize = Math.max(0,
                (parentSpec & 0x3fffffff) - padding);

        int mode = 0;
        int size = 0;
        switch (parentSpecMode) {
            case 1073741824:
                if (childDim >= 0) {
                    // Child assignes its own size, let it be
                    size = childDim;
                    mode = 1073741824;
                } else if (childDim == -1) {
                    // Adjust to parent's size.
                    size = parentSize;
                    mode = 1073741824;
                } else if (childDim == -2) {
                    // Child wants to wrap its content. It can't be bigger than the parent.
                    size = parentSize;
                    mode = Integer.MIN_VALUE;
                }
                break;
            case Integer.MIN_VALUE:
                if (childDim >= 0) {
                    // Child wants a specific size... so be it
                    size = childDim;
                    mode = 1073741824;
                } else if (childDim == -1) {
                    // Child wants to be our size, but our size is not fixed.
                    // Constrain child to not be bigger than us.
                    size = parentSize;
                    mode = Integer.MIN_VALUE;
                } else if (childDim == -2) {
                    // Child wants to determine its own size. It can't be
                    // bigger than us.
                    size = parentSize;
                    mode = Integer.MIN_VALUE;
                }
                break;
            case 0:
                if (childDim >= 0) {
                    size = childDim;
                    mode = 1073741824;
                } else if (childDim == -1) {
                    size = 0;
                    mode = 0;
                } else if (childDim == -2) {
                    size = 0;
                    mode = 0;
                }
                break;
        }

        return size + mode;
    }

    /**
     * Reorders components within this view container: the component at old index
     * <code>newIndexes[i]</code> is moved to position <code>i</code>.
     *
     * @param newIndexes new indexes
     */
    protected final void reorderChildren(int[] newIndexes) {
        final int count = getChildCount();

        if (newIndexes == null || newIndexes.length != count) {
            throw new RuntimeException("The size of new indexes array mismatch");
        }

        if (count > 1) {
            ObjectVector v = new ObjectVector(count, (byte) 0);
            v.setSize(count);
            for (int i = 0; i < count; ++i) {
                v.setElementAt(children.elementAt(newIndexes[i]), i);
            }
            children = v;

            requestLayout();
        }
    }
}
