package unnamed;

/**
 * The city choice of a country (screen 37, opened from the profile editor and the player search):
 * asks the server for the cities of the region (ItemEventBus.requestIdNamePairs) and lists them;
 * choosing one closes with result 1 and selectedCity set.
 */
public final class CitySelectScreen extends Window implements IdNamePairListener {
    private final String region;
    private IdNamePair[] cities = new IdNamePair[0];
    public IdNamePair selectedCity = null;

    public CitySelectScreen(String region) {
        this.region = region;
        ScreenFactory.getScreenButtons(-11);
        createButton(ScreenFactory.createItemList(new String[0], false), "_selectcityscreencaption", 37, -11, true);
    }

    public final void onShow(boolean first) {
        super.onShow(first);
        if (first) {
            ItemEventBus.requestIdNamePairs(region, null, this);
        }
    }

    protected final void onKey(int key) {
    }

    public final void onIdNamePairs(IdNamePair[] pairs) {
        synchronized (FrameManager.getLock()) {
            cities = pairs;
            String[] names = new String[pairs.length];
            for (int i = 0; i < pairs.length; i++) {
                names[i] = pairs[i].name;
            }
            setChild(ScreenFactory.createItemList(names, false));
            rebuildButtons();
        }
    }

    public final void onOperationStarted(Class operation) {
    }

    public final void onOperationCancelled(Class operation, boolean byService) {
        Alerts.showMessage("_cantreceivecities", null);
    }

    public final void onItemEvent(int event, Widget sender, Widget item) {
        if (event == 7) {
            int i = getFocusedId();
            if (i >= 0 && i < cities.length) {
                selectedCity = cities[i];
                closeWithResult(1);
            }
        } else if (event == 8) {
            selectedCity = null;
            closeWithResult(0);
        }
    }
}
