package unnamed;

/** Listener given to Widget.addViewListener: told of the pointer events the frame manager routes to the widget. */
public interface PointerListener extends AuthListener {
    void onPress(Widget widget, MouseEvent event, boolean handled);

    void onRelease(Widget widget, MouseEvent event);

    void onCancel(Widget widget);

    void onDrag(Widget widget, MouseEvent event);
}
