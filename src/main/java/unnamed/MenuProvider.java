package unnamed;

import java.util.Vector;

/**
 * What a popup menu (Request) asks of the object it was opened for: the entries of each of its
 * groups (a Vector of MenuAction) and what to do with a chosen entry.
 */
public interface MenuProvider extends AuthListener {
    Vector getMenuItems(int group, Object context);

    void handleCommand(MenuAction action, Object context);
}
