package unnamed;

import java.util.Vector;

/**
 * A popup menu (window id -55) opened for an object (a nick, a seat, a table): its entries come
 * from a MenuProvider group by group, each group a Vector of MenuAction. Choosing an entry hands
 * it and the object to the provider's handleCommand and closes the menu, unless the entry is
 * disabled for closing (a check box that toggles in place). The right soft key closes it.
 */
public class Request extends Window implements ItemEventListener, MenuProvider {
    public static final int ID = -55;

    private MenuProvider provider;
    private Object context;
    private final Vector actions = new Vector();

    public Request() {
        super("");
        setId(ID);
    }

    public Request(AuthListener provider, Object context) {
        this();
        this.context = context;
        register(ID, provider);
    }

    /** Sets the provider of the entries (TableMenu provides its own) and builds the menu. */
    public final void register(int id, AuthListener provider) {
        setId(id);
        this.provider = (MenuProvider) provider;
        build();
    }

    private void build() {
        actions.removeAllElements();
        ViewGroup list = ScreenFactory.createBox();
        for (int group = 0; group < getItemCount(); group++) {
            Vector items = getMenuItems(group, context);
            for (int i = 0; items != null && i < items.size(); i++) {
                MenuAction action = (MenuAction) items.elementAt(i);
                actions.addElement(action);
                Widget item = Alerts.getInstance().createMenuItem(action.name, null, actions.size());
                if (action.control != null) {
                    list.addChild(new SelectionGroup(new Widget[] { action.control, item }, 0));
                } else {
                    list.addChild(item);
                }
            }
        }
        ScreenFactory.getScreenButtons(-10);
        createButton(list, null, getId(), -10, true);
        rebuildButtons();
    }

    /** Number of entry groups; one unless a subclass splits its entries. */
    public int getItemCount() {
        return 1;
    }

    /** Number of entries. */
    public final int size() {
        return actions.size();
    }

    public Vector getMenuItems(int group, Object context) {
        return provider != null && provider != this ? provider.getMenuItems(group, context) : null;
    }

    public void handleCommand(MenuAction action, Object context) {
        if (provider != null && provider != this) {
            provider.handleCommand(action, context);
        }
    }

    public void onItemEvent(int eventType, Widget sender, Widget target) {
        super.onItemEvent(eventType, sender, target);
        if (eventType == 7) {
            int index = getFocusedId() - 1;
            if (index >= 0 && index < actions.size()) {
                MenuAction action = (MenuAction) actions.elementAt(index);
                if (action.enabled) {
                    Alerts.destroyWindowById(getId(), true);
                }
                handleCommand(action, context);
            }
        } else if (eventType == 8) {
            Alerts.destroyWindowById(getId(), true);
        }
    }

    protected void onKey(int keyCode) {
    }

    /** Turns text keys into menu entries in the default font; an entry given as a MenuAction (a check box's) stays as it is. */
    public static Vector toMenuItems(Vector keys) {
        Vector items = new Vector();
        for (int i = 0; i < keys.size(); i++) {
            Object key = keys.elementAt(i);
            items.addElement(key instanceof MenuAction ? key : new MenuAction((String) key, CompositeFont.getMedium()));
        }
        return items;
    }

    public static Vector fromVector(Vector keys) {
        return toMenuItems(keys);
    }

    public static Vector fromList(Vector keys) {
        return toMenuItems(keys);
    }

    public static Vector buildMenu(Vector keys) {
        return toMenuItems(keys);
    }

    public static Vector buildMenuItems(Vector keys) {
        return toMenuItems(keys);
    }
}
