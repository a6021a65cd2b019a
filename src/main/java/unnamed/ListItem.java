package unnamed;

public final class ListItem {
    public final String name;
    Object tag;
    final Cell component;

    ListItem(String str, Cell cell) {
        this.name = str;
        this.component = cell;
    }

    public final String toString() {
        return this.name;
    }
}
