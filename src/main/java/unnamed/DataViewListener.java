package unnamed;

/**
 * Receives the content a list (AbstractItemList) built, to show it: the list's layoutHandler.
 */
public interface DataViewListener extends AuthListener {
    void onDataViewLayout(Widget content, AbstractItemList list);
}
