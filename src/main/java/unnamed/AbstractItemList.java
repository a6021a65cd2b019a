/*
 * Base class for lists of named widget rows. Subclasses fill `items` through addItem and hand a
 * finished widget tree to setDataViewLayout, which passes it to layoutHandler. An optional filter
 * works in two steps: enableFilter creates an input field that sends its events back to this
 * object, and onItemEvent forwards the field's text to filterListener. The static helpers build
 * the placeholder screens used while loading and when there is nothing to show.
 */
package unnamed;

import java.util.Vector;

public abstract class AbstractItemList implements ItemEventListener {
    public ItemLoader filterListener;
    public InputItem filterField;
    public boolean filterEnabled = false;
    public String name = "";
    public ObjectVector items = new ObjectVector();
    public AuthListener layoutHandler;
    public AuthListener recordsHandler;

    /**
     * Runs its body once: after the first call filterEnabled stays true, so later calls create no
     * second field. The new field reports its events to this list, which is how typing reaches
     * onItemEvent.
     */
    public final void enableFilter() {
        if (!this.filterEnabled) {
            this.filterEnabled = true;
            if (this.filterEnabled) {
                this.filterField = new InputItem();
                this.filterField.startEditing();
                ((Widget) this.filterField).setKeyListener(this);
            }
        }
    }

    @Override
    public void onItemEvent(int i, Widget cell, Widget cell2) {
        // Acts only on events whose source widget is the filter field itself, and only when the
        // filter is on and a listener is set; all other events are ignored here.
        if (this.filterEnabled && cell2 == this.filterField && this.filterListener != null) {
            this.filterListener.loadAndApply(this.filterField.editor.getText());
        }
    }

    /**
     * Entries are kept in the order they are added, so the n-th call's item is the one getItem(n -
     * 1) returns.
     */
    protected final ListItem addItem(String str, Widget cell) {
        new StringBuffer().append("addNewItem() itemName=").append(str).append(" itemComponent=").append(cell).toString();
        ListItem listItem = new ListItem(str, cell);
        this.items.addElement(listItem);
        return listItem;
    }

    public final ListItem getItem(int i) {
        return (ListItem) this.items.elementAt(i);
    }

    public void getActionsList(Vector vector, String str) {
        new StringBuffer().append("getActionsList() selectedItemName=").append(str).append(" actionsList.size()=").append(vector.size()).toString();
    }

    public boolean handleActionItem(MenuAction actionItem, String str) {
        new StringBuffer().append("handleActionItem() selectedItemName=").append(str).toString();
        return false;
    }

    public void onActivate() {
    }

    public abstract void refresh();

    /**
     * Nothing is delivered while layoutHandler is null. A set handler must also implement
     * DataViewListener, because the cast below fails otherwise.
     */
    protected final void setDataViewLayout(Widget cell) {
        new StringBuffer().append("setDataViewLayout() layoutHandler=").append(this.layoutHandler).append(" newDataLayout:\n").append(FrameManager.dumpTree(cell)).toString();
        if (this.layoutHandler != null) {
            ((DataViewListener) this.layoutHandler).onDataViewLayout(cell, this);
        }
    }

    /**
     * Fills the available space with one label keyed "_loading"; createEmptyScreen is the same box
     * without the label.
     */
    public static Widget createLoadingScreen() {
        ViewGroup box = new ViewGroup();
        box.setFillSize(true);
        Label messageChunk = new Label("_loading");
        messageChunk.setAlign(3);
        box.addChild(messageChunk);
        return box;
    }

    public static Widget createEmptyScreen() {
        ViewGroup box = new ViewGroup();
        box.setFillSize(true);
        return box;
    }
}
