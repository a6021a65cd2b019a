package unnamed;

public final class TimezoneScreen extends BaseScreen implements TimezoneListListener {
    private String currentTimezone;
    private Timezone[] timezones = null;
    public Timezone selectedTimezone = null;

    public TimezoneScreen(String str) {
        this.currentTimezone = str;
        Navigator.getScreenButtons(-11);
        createButton(new Box(), "_selecttimezonescreencaption", 36, -11, true);
    }

    @Override
    protected final void onKey(int i) {
        this.selectedTimezone = this.timezones[getFocusedId()];
        close(1);
    }

    @Override
    protected final void onShow(boolean z) {
        super.onShow(z);
        if (z) {
            ItemEventBus.addTimezoneListener(this);
        }
    }

    public final void onTimezones(Timezone[] timezoneArr) {
        this.timezones = timezoneArr;
        String[] strArr = new String[timezoneArr.length];
        for (int i = 0; i < timezoneArr.length; i++) {
            strArr[i] = timezoneArr[i].name;
        }
        Box createList = Navigator.createList(strArr, true);
        synchronized (Focus.getLock()) {
            setContent(createList);
            for (int i2 = 0; i2 < timezoneArr.length; i2++) {
                if (timezoneArr[i2].id.equalsIgnoreCase(this.currentTimezone)) {
                    Focus.requestFocus(createList.getChildAt(i2));
                    break;
                }
            }
            super.rebuildButtons();
        }
    }

    @Override
    public final void onClassLoaded(Class cls) {
    }

    @Override
    public final void onClassLoadedFlag(Class cls, boolean z) {
        Dispatcher.alert("_cantreceivetimezones", this);
    }

    @Override
    public final void onAction(int i, Cell cell, Cell cell2) {
        if (i == 2 || i == 8) {
            close(0);
        } else if (i == 7) {
            onKey(getFocusedId());
        }
    }
}
