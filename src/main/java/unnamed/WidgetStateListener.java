package unnamed;

/** Listener given to Widget.addStateListener: told when a widget's attached or active state changes. */
public interface WidgetStateListener extends AuthListener {
    void onAttached(Widget widget);

    void onActive(Widget widget);

    void onInactive(Widget widget);
}
