package unnamed;

import java.util.Vector;

public abstract class AbstractItemList implements ActionListener {
    public GridModel filterListener;
    public InputField filterField;
    public boolean filterEnabled = false;
    public String name = "";
    public CellList items = new CellList();
    public ActionListener layoutHandler;
    public ActionListener recordsHandler;

    public final void enableFilter() {
        if (!this.filterEnabled) {
            this.filterEnabled = true;
            if (this.filterEnabled) {
                this.filterField = new InputField();
                this.filterField.initView();
                ((Cell) this.filterField).setKeyListener(this);
            }
        }
    }

    @Override
    public void onAction(int i, Cell cell, Cell cell2) {
        if (this.filterEnabled && cell2 == this.filterField && this.filterListener != null) {
            this.filterListener.loadAndApply(this.filterField.textBox.getValue());
        }
    }

    protected final ListItem addItem(String str, Cell cell) {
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

    public boolean handleActionItem(ActionItem actionItem, String str) {
        new StringBuffer().append("handleActionItem() selectedItemName=").append(str).toString();
        return false;
    }

    public void onActivate() {
    }

    public abstract void refresh();

    protected final void setDataViewLayout(Cell cell) {
        new StringBuffer().append("setDataViewLayout() layoutHandler=").append(this.layoutHandler).append(" newDataLayout:\n").append(Focus.dumpTree(cell)).toString();
        if (this.layoutHandler != null) {
            this.layoutHandler.onDataViewLayout(cell, this);
        }
    }

    public static Cell createLoadingScreen() {
        Box box = new Box();
        box.setFillSize(true);
        MessageChunk messageChunk = new MessageChunk("_loading");
        messageChunk.setAlign(3);
        box.addChild(messageChunk);
        return box;
    }

    public static Cell createEmptyScreen() {
        Box box = new Box();
        box.setFillSize(true);
        return box;
    }
}
