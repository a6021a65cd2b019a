package unnamed;

/**
 * Filter of a ListModel: load selects the items whose text contains the filter text (any case; all
 * items for an empty or null text), apply makes them the shown items.
 */
public class ListFilter extends ItemLoader {
    private final ListModel model;

    public ListFilter(ListModel model) {
        this.model = model;
    }

    /** Filters the model's items again. */
    public final void refresh(String text) {
        loadAndApply(text);
    }

    protected Counted load(String text) {
        String needle = text == null ? "" : text.toLowerCase();
        ObjectVector shown = new ObjectVector();
        for (int i = 0; i < model.filteredItems.size(); i++) {
            Object item = model.getFilteredItem(i);
            if (String.valueOf(item).toLowerCase().indexOf(needle) >= 0) {
                shown.addElement(item);
            }
        }
        Counted result = new Counted();
        result.value = shown;
        result.count = shown.size();
        return result;
    }

    protected void apply(Counted result) {
        model.setShownItems((ObjectVector) result.value);
    }
}
