/*
 * Per-window record kept in Alerts' stack: the window, the callback that the forwarder relays to,
 * whether it is stacked over others, its first and current directions, and the window that covered
 * it. The static helpers build shared pieces of forms: a header label, an optional avatar icon,
 * panel styling, a filterable list panel and a padded wrapper.
 */
package unnamed;

public final class FormBuilder
{
    Window window;
    AuthListener listener;
    /**
     * True when the window was shown over others rather than alone.
     */
    boolean stacked;
    int currentAlign;
    /**
     * Stays -1 until the first updateAlign with a real value, and never changes afterwards.
     */
    int originalAlign;
    boolean alignOnShow;
    /**
     * The descriptor whose showing covered or hid this window, or null when nothing covers it.
     */
    FormBuilder parentDescriptor;

    public FormBuilder(final Window window, final AuthListener authListener) {
        super();
        this.currentAlign = 8;
        this.originalAlign = -1;
        this.alignOnShow = false;
        this.window = window;
        this.listener = authListener;
        // The window's closeFlags start at the default direction 8.
        window.closeFlags = this.currentAlign;
    }

    /**
     * -1 means "leave unchanged". Example: updateAlign(16) then updateAlign(4) leaves
     * originalAlign and closeFlags at 16 and currentAlign at 4.
     */
    public final void updateAlign(final int n) {
        if (n != -1) {
            if (this.originalAlign == -1) {
                window.closeFlags = (this.originalAlign = n);
            }
            this.currentAlign = n;
        }
    }

    public static Label createHeader(final String s) {
        final Label label;
        (label = new Label(s, false)).showShadow = false;
        label.setAlign(6);
        return label;
    }

    /**
     * Returns null when avatar thumbnails are disabled, so callers must check.
     */
    public static IconRef createOptionalLabel(final String attr) {
        if (AppConfig.isAvatarThumbEnabled()) {
            final IconRef iconRef;
            (iconRef = new IconRef(attr, true)).setAlign(3);
            return iconRef;
        }
        return null;
    }

    public static void setPanelStyle(final Widget widget, final boolean b) {
        widget.setTraversable(false);
        widget.setWeight(b ? -16104364 : -15047032);
    }

    /**
     * The items are copied into a new selectable list. With filtering on, a grid puts the filter
     * field above a scroll pane, and the source's filterListener becomes the copy's filter, so
     * typing filters the copy.
     */
    public static Widget buildContentPanel(final AbstractItemList list) {
        final ListModel list2 = new SelectableItemList();
        for (int i = 0; i < list.items.size(); ++i) {
            list2.addItem(list.getItem(i));
        }
        final ListFrame frame;
        frame = new ListFrame(list2);
        frame.setBackgroundColor(-11771289);
        frame.setValue2(AppConfig.getPointerRowHeight());
        Widget horizontalLayout = frame;
        if (list.filterEnabled) {
            final InputItem filterField = list.filterField;
            final Widget list3 = horizontalLayout;
            filterField.setInputMode(1);
            filterField.setCaption("_filtercaption");
            ((Widget) filterField).setFillWidth(true);
            ((Widget) filterField).setAlign(2);
            final Widget widget;
            (widget = new SelectionGroup(filterField)).setPriority(AppConfig.getPointerRowHeight());
            widget.setFillHeight(false);
            final ScrollPane scrollPane = new ScrollPane(list3);
            final GridLayout horizontalLayout2;
            (horizontalLayout2 = new GridLayout(new int[] { -200 }, new int[] { -201, -200 })).keyNavEnabled = false;
            horizontalLayout2.setCell(widget, 0, 0);
            horizontalLayout2.setCell(scrollPane, 0, 1);
            horizontalLayout = horizontalLayout2;
            list.filterListener = list2.getFilter();
        }
        return horizontalLayout;
    }

    /**
     * Sets the widget's id before wrapping it, so the id is findable inside the padded group.
     */
    public static SelectionGroup wrapPanel(final Widget widget, final int id) {
        widget.setId(id);
        final SelectionGroup selectionGroup;
        (selectionGroup = new SelectionGroup(widget)).setAttached(true);
        selectionGroup.setPadding(10, 1, 1, 1);
        return selectionGroup;
    }

    public FormBuilder() {
    }
}
