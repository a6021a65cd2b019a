/*
 * Lets the user pick a timezone from a list that arrives after the screen is shown. onShow(true)
 * subscribes to ItemEventBus. onListItems stores the entries, replaces the screen's child with a
 * text list, focuses the entry whose id matches the current timezone ignoring case, and rebuilds
 * the buttons. Choosing sets selectedTimezone from the focused position and closes with result 1.
 * Events 2 and 8 close with result 0, and a cancelled load shows an alert.
 */
package unnamed;

public final class TimezoneScreen extends Window implements ListItemListener {
    private String currentTimezone;
    private NamedEntry[] timezones = null;
    public NamedEntry selectedTimezone = null;

    public TimezoneScreen(String str) {
        this.currentTimezone = str;
        ScreenFactory.getScreenButtons(-11);
        createButton(new ViewGroup(), "_selecttimezonescreencaption", 36, -11, true);
    }

    @Override
    protected final void onKey(int i) {
        // The focused id is used as an index into timezones, so this needs onListItems to have run
        // and the focused id to equal the entry's list position.
        this.selectedTimezone = this.timezones[getFocusedId()];
        closeWithResult(1);
    }

    @Override
    public final void onShow(boolean z) {
        super.onShow(z);
        if (z) {
            ItemEventBus.addListItemListener(this);
        }
    }

    public final void onListItems(NamedEntry[] timezoneArr) {
        this.timezones = timezoneArr;
        String[] strArr = new String[timezoneArr.length];
        for (int i = 0; i < timezoneArr.length; i++) {
            strArr[i] = timezoneArr[i].name;
        }
        Indicator2 createList = ScreenFactory.createItemList(strArr, true);
        synchronized (FrameManager.getLock()) {
            setChild(createList);
            // If no id matches, the focus is left where the new list puts it.
            for (int i2 = 0; i2 < timezoneArr.length; i2++) {
                if (timezoneArr[i2].id.equalsIgnoreCase(this.currentTimezone)) {
                    FrameManager.requestFocus(createList.getChildAt(i2));
                    break;
                }
            }
            super.rebuildButtons();
        }
    }

    @Override
    public final void onOperationStarted(Class cls) {
    }

    @Override
    public final void onOperationCancelled(Class cls, boolean z) {
        Alerts.alert("_cantreceivetimezones", this);
    }

    @Override
    public final void onItemEvent(int i, Widget cell, Widget cell2) {
        if (i == 2 || i == 8) {
            closeWithResult(0);
        } else if (i == 7) {
            // onKey ignores the value passed in and reads the focused id again itself.
            onKey(getFocusedId());
        }
    }
}
