package unnamed;

import java.util.Vector;

/**
 * The items a ListFrame shows, each with its own view. filteredItems holds every item added (what a
 * filter selects from); items holds the ones shown, all of them until a filter applies. The
 * ListFrames showing the model are its observers and are laid out again when the shown items change.
 */
public abstract class ListModel {
    public final Vector observers = new Vector();
    public ObjectVector items = new ObjectVector();
    public ObjectVector filteredItems = new ObjectVector();
    private ItemLoader filter;

    public final void addItem(Object item) {
        filteredItems.addElement(item);
        items.addElement(item);
        notifyObservers();
    }

    public final Object getItem(int index) {
        return items.elementAt(index);
    }

    public final Object getFilteredItem(int index) {
        return filteredItems.elementAt(index);
    }

    public final int getCount() {
        return items.size();
    }

    /** The view of the shown item at index. */
    public abstract Widget getItemView(int index);

    /** The filter that selects the shown items by a text: by default the items whose text contains it. */
    public ItemLoader getFilter() {
        if (filter == null) {
            filter = new ListFilter(this);
        }
        return filter;
    }

    final void setShownItems(ObjectVector shown) {
        items = shown;
        notifyObservers();
    }

    private void notifyObservers() {
        for (int i = 0; i < observers.size(); i++) {
            ((ListFrame) observers.elementAt(i)).onResume();
        }
    }
}
