package unnamed;

/** Listener given to Widget.setPaintListener: told when the widget asks for a repaint. */
public interface RepaintListener extends AuthListener {
    void onRepaint();
}
