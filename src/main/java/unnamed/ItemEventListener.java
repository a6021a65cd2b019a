package unnamed;

/** Receives the item events of a widget (Widget.setKeyListener): the event, the widget sending it and the item it concerns. */
public interface ItemEventListener extends AuthListener {
    void onItemEvent(int event, Widget sender, Widget item);
}
