/*
 * Scrolling list whose children all come from the ListModel given at construction, read on demand
 * through getChildCount and getChildAt. The list adds itself once to the model's observers vector.
 * Every call that would change the children directly throws a RuntimeException, so the child set
 * can only change through the model. Both onResume and onPause request a new layout.
 */
package unnamed;

/**
 *  Scrolling list whose children are supplied by a {@link ListModel}. <br>
 *  Each child is bound to the item of the <tt>ListModel</tt> with the same index. <br>
 *  Adding or removing children directly is not supported. <br>
 */
public final class ListFrame extends Indicator2 implements AuthListener {
    private ListModel adapter;


    /**
     * A null model is rejected with IllegalArgumentException. The contains check keeps the list
     * from being registered twice in the model's observers.
     */
    public ListFrame(ListModel adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter can't be null");
        }
        if (this.adapter != adapter) {
            if (this.adapter != null) {
                this.adapter.observers.removeElement(this);
            }
            this.adapter = adapter;
            if (!(this.adapter.observers.contains(this))) {
                this.adapter.observers.addElement(this);
            }
        }
    }

    public final int getChildCount() {
        return adapter.getCount();
    }

    /**
     * The view is fetched from the model on every call. Reparenting and layout-parameter
     * conversion happen only when the view's parent is not this list, so later calls for the same
     * view skip that work. Non-linear parameters are replaced by LinearLayoutParams that keep the
     * same width and height.
     */
    public final Widget getChildAt(int i) {
        Widget view = adapter.getItemView(i);
        if (view.getParent() != this) {
            view.setParent(this);
            LayoutParams params = view.getLayoutParams();
            if (!(params instanceof LinearLayoutParams)) {
                view.setLayoutParams(new LinearLayoutParams(params.width, params.height));
            }
        }
        return view;
    }

    /**
     * Every child-mutation override below calls this method, so each of them always ends in a
     * RuntimeException.
     */
    private static void unsupported() {
        throw new RuntimeException("not supported method in ListFrame");
    }

    public final void removeAllChildren() {
        unsupported();
    }

    public final boolean removeChild(Widget view) {
        unsupported();
        return false;
    }

    public final void addChildAt(Widget view, int i) {
        unsupported();
    }

    protected final void replaceChildAt(Widget view, int i) {
        unsupported();
    }

    public final void addChild(Widget view) {
        unsupported();
    }

    public final void addChildren(Widget[] views) {
        unsupported();
    }

    public final ViewGroup appendChild(Widget view) {
        unsupported();
        return this;
    }

    public final void onResume() {
        requestLayout();
    }

    public final void onPause() {
        requestLayout();
    }
}
