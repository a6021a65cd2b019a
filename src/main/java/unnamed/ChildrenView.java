package unnamed;

/**
 * A widget that holds child widgets (ViewGroup, SingleChildContainer): the frame manager walks the
 * tree through it.
 */
public interface ChildrenView {
    int getChildCount();

    Widget getChild(int index);

    void addChild(Widget child);
}
