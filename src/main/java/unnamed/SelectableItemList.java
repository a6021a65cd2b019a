/*
 * Returns each stored row's widget, styling odd and even rows differently.
 */
package unnamed;

public final class SelectableItemList extends ListModel {
    public final Widget getItemView(int i) {
        ListItem item = (ListItem) getItem(i);
        FormBuilder.setPanelStyle(item.widget, (i & 1) != 0);
        return item.widget;
    }
}
