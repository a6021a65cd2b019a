/*
 * Shows one player list directly, or several lists as tabs of a TabbedPanel, and routes keys,
 * events and menu commands to whichever list is current. The current list lives in
 * controller.contentSource; both constructors create the controller first and then set it, and a
 * tab change (event 12) swaps it and refreshes. Each list reports its laid-out widget through
 * onDataViewLayout, which makes that widget the window child or puts it into the tab at the list's
 * index in items.
 */
package unnamed;

import java.util.Vector;

public final class PlayerListScreen extends Window implements ItemEventListener, DataViewListener, MenuProvider 
{
    /**
     * Null for a single list; hasRoot chooses between the tab layout and the direct-child layout.
     */
    private TabbedPanel root;
    /**
     * Lists in the order added; addItemGroup appends here and adds a tab in the same call, so an
     * index here is also a tab index.
     */
    private Vector items = new Vector();
    /**
     * When true, choosing the command equal to controller.caption closes the window with result 1
     * after firing event -1.
     */
    boolean backOnSelect = true;
    PlayerMenuHandler controller;

    private boolean hasRoot()
    {
        return root != null;
    }

    /** Creates a player list window containing a single player list widget. */
    public PlayerListScreen(AbstractItemList list, String title)
    {
        // The controller must exist before setCurrentGroup, which writes into it.
        initController();
        addItemGroup(list);
        initSingleGroup(null, title);
        setCurrentGroup(list);
    }

    /** Creates a player list window containing a root tabbed panel with multiple groups of players. */
    public PlayerListScreen(AbstractItemList[] groups, String title)
    {
        initController();
        initFromGroups(groups, title);
    }

    private void initController()
    {
        controller = new PlayerMenuHandler();
        controller.callback = this;
        controller.targetWindow = this;
    }

    public static PlayerListScreen createForPlayers(Table table)
    {
        AbstractItemList form = new PlayerActionsForm(table);
        form.name = "_players";
        form.recordsHandler = PlayerListForm.nameComparator;
        return new PlayerListScreen(form, null);
    }

    private void initSingleGroup(Widget root, String title)
    {
        int id = 7;
        int menuId = -18;

        setId(id);
        // Makes sure the softkey screen for -18 (left frame 9, right frame 4) is registered before
        // createButton is given that id.
        ScreenFactory.getScreenButtons(menuId);

        createButton(root, title, getId(), menuId, false);
    }

    private void initFromGroups(AbstractItemList[] groups, String title)
    {
        // The panel is created before the lists are added so hasRoot is true and each list gets a
        // tab.
        root = new TabbedPanel();

        for (int i = 0; i < groups.length; i++)
        {
            addItemGroup(groups[i]);
        }

        root.setKeyListener(this);
        initSingleGroup(root, title);

        if (groups.length > 0)
        {
            setCurrentGroup(groups[0]);
        }
    }

    private void addItemGroup(AbstractItemList list)
    {
        items.addElement(list);
        list.layoutHandler = this;

        if (list.filterEnabled)
        {
            addListener((Interceptor) list.filterField);
        }

        if (hasRoot())
        {
            MultiLineText tabLabel = new MultiLineText(list.name, Fonts.getFont(0), true);
            // Empty placeholder tab; onDataViewLayout replaces it with the list's widget.
            root.addTab(new ViewGroup(), tabLabel);
        }
    }

    protected final void onKey(int keyCode)
    {
        showSelectedItem();
    }

    public final void onItemEvent(int eventId, Widget widget, Widget baseWidget)
    {
        switch (eventId)
        {
        case 7:
            showSelectedItem();
            break;

        case 8:
            closeWithResult(0);
            break;

        case 12:
            // Reads root.selectedIndex, so this needs the tab layout; the index picks the list at
            // the same position in items.
            setCurrentGroup((AbstractItemList)items.elementAt(root.selectedIndex));
            controller.contentSource.refresh();
            break;
        }
    }

    private void showSelectedItem()
    {
        Request request = new Request(this, getSelectedItemName());
        // An empty request shows nothing.
        if (request.getItemCount() <= 0) return;
        Alerts.setParent(request, this);
        Alerts.showScreenById(-55, false, 16, true);
    }

    public final String getSelectedItemName()
    {
        int selectedId = getFocusedId();
        AbstractItemList currentGroup = controller.contentSource;

        final String name = "";
        // Falls back to "" when the focus is outside the current list, e.g. focus -1 or an id past
        // the end of a shorter list.
        if (selectedId >= 0 && selectedId < currentGroup.items.size())
        {
            return ((ListItem)currentGroup.items.elementAt(selectedId)).name;
        }
        else
        {
            return name;
        }
    }

    private void setCurrentGroup(AbstractItemList currentGroup)
    {
        // The swap happens under FrameManager's lock, as VipLabel does when it changes its image.
        synchronized (FrameManager.getLock())
        {
            controller.contentSource = currentGroup;
        }
    }

    public final void handleCommand(MenuAction key, Object arg)
    {
        String command = key.name;

        final String backFunctionName = (String)arg;
        // The current list gets the command first; only commands it does not handle reach the
        // caption check and then the controller.
        if (controller.contentSource.handleActionItem(key, backFunctionName))
        {
            return;
        }
        else if (command.equals(controller.caption))
        {
            fireEvent(-1);
            if (backOnSelect)
            {
                closeWithResult(1);
            }
        }
        else
        {
            controller.handleCommand(key, arg);
        }

    }

    public final void onClosed()
    {
        // Calls onActivate on every list, tabbed or not.
        for (int i = 0; i < items.size(); i++)
        {
            ((AbstractItemList)items.elementAt(i)).onActivate();
        }
    }

    public final void onShow(boolean shown)
    {
        super.onShow(shown);

        if (shown)
        {
            // Select the first tab when there are tabs and this window is not found on the frame stack.
            if (hasRoot() && root.scrollPane.getChildCount() > 0 && FrameManager.findWindow(this) == null)
            {
                root.selectTab(0);
            }

            controller.contentSource.refresh();
        }
    }

    public final Vector getMenuItems(int flags, Object key)
    {
        return controller.getMenuItems(flags, key);
    }

    public final int getScreenType()
    {
        return 1;
    }

    public final void onDataViewLayout(Widget widget, AbstractItemList list)
    {
        if (hasRoot())
        {
            // The tab position is the list's index in items; the buttons are rebuilt after the
            // swap.
            root.replaceTab(items.indexOf(list), widget);
            super.rebuildButtons();
        }
        else
        {
            setChild(widget);
        }
    }
}
