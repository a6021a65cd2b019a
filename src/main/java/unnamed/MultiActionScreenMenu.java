package unnamed;

/**
 * The body of a one-question dialog (the table password, TableManager): a vertical list of the
 * dialog's items.
 */
public final class MultiActionScreenMenu extends Indicator2 {

    public final void addItem(Widget item) {
        addChild(item);
    }

    /** The first item, or null while there is none. */
    public final Widget getItem() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
