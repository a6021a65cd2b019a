package unnamed;

import javax.microedition.lcdui.Graphics;

/** The owner set with Widget.setOwner: paints the widget in its place. */
public interface WidgetPainter extends AuthListener {
    void paint(Widget widget, Graphics g);
}
