package unnamed;

public final class ListItem {
    public final String name;
    Object tag;
    final Widget component;

    ListItem(String str, Widget cell) {
        this.name = str;
        this.component = cell;
    }

    public final String toString() {
        return this.name;
    }
}
