/*
 * Pairs a row's name, which is also its toString text, with its display widget.
 */
package unnamed;

public final class ListItem {
    public final String name;
    Object tag;
    public final Widget widget;

    ListItem(String str, Widget cell) {
        this.name = str;
        this.widget = cell;
    }

    public final String toString() {
        return this.name;
    }
}
