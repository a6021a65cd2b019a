package unnamed;

/** Refreshes its view from its model: on the frame manager's refresh broadcast, and as the listener of a BoundedValue or a Slider. */
public interface RefreshableWidget extends AuthListener {
    void refresh();
}
