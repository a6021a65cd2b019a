/*
 * Lets the user buy VIP time for a profile. It shows one selectable button per period with its day
 * count and price, and choosing one opens a yes/no dialog whose PurchaseConfirm callback sends the
 * purchase. The price is the day count times profile.price, so periods {7, 30} with price 10 show
 * 70 and 300 JM. A cancelled operation and a status response with a code other than 1 are reported
 * as errors.
 */
package unnamed;

public final class VipPurchaseScreen extends Window implements nh {
    UserProfile profile;
    int[] periods;

    public VipPurchaseScreen(UserProfile profile, int[] periods) {
        this.profile = profile;
        this.periods = periods;
        ScreenFactory.getScreenButtons(-11);
        ViewGroup layout = ScreenFactory.createBox();
        String[] periodTexts = new String[this.periods.length];
        for (int i = 0; i < this.periods.length; i++) {
            periodTexts[i] = this.periods[i] + Strings.get(" _days");
        }
        Widget[] widgets = new Widget[this.periods.length];
        for (int i2 = 0; i2 < this.periods.length; i2++) {
            Widget item = ScreenFactory.createActionButton(periodTexts[i2] + ":  " + priceFor(i2) + " JM");
            item.setAlign(2);
            // The index becomes the button id, and onKey reads that id back as the period index.
            item.setId(i2);
            SelectionGroup group = new SelectionGroup(item);
            group.setAttached(true);
            widgets[i2] = group;
        }
        layout.addChildren(widgets);
        addButton(layout, "_vipbuy " + profile.name, 28, -11);
    }

    private int priceFor(int periodIndex) {
        // An index outside the period list is priced at 0 instead of throwing.
        if (periodIndex < 0 || periodIndex >= this.periods.length) {
            return 0;
        }
        return this.periods[periodIndex] * this.profile.price.intValue();
    }

    public final void onItemEvent(int type, Widget sender, Widget source) {
        switch (type) {
            case 7:
                onKey(getFocusedId());
                return;
            case 8:
                closeWithResult(0);
                return;
            default:
                return;
        }
    }

    protected final void onKey(int id) {
        // Negative ids are ignored. Ids past the end of the period list fall back to period 0,
        // with a logged error.
        if (id >= 0) {
            int periodIndex = id;
            if (id >= this.periods.length) {
                periodIndex = 0;
                Shell.getLogger().logError("VipPurchaseScreen: selected item more than periods list size: " + id);
            }
            VipPurchaseScreen self = this;
            int index = periodIndex;
            String[] labels = {"_yes", "_no"};
            // Yes and no get ids 1 and 2; PurchaseConfirm acts only on result 1.
            int[] ids = {1, 2};
            // This screen is passed as both the owner and the screen.
            PurchaseConfirm callback = new PurchaseConfirm(this, self, index);
            String days = String.valueOf(self.periods[index]);
            String price = String.valueOf(self.priceFor(index));
            String message = MessageTemplate.format("_vipbuymsg", new String[]{self.profile.name, days, price});
            Alerts.showDialog("_vipbuy " + self.profile.name, message, labels, ids, callback, 1, 2, -10, 0);
        }
    }

    public final void onOperationStarted(Class authReqClass) {
    }

    public final void onOperationCancelled(Class message, boolean isMandatory) {
        Shell.getLogger().logError("Vip purchasing operation has been rejected!");
        Alerts.showAlert("_err", "_viperr", null);
    }

    public final void onProfileLoaded(VipStatusResponse response) {
        // Only code 1 counts as success; any other code is logged with its message and shown
        // through ProfileEventDispatcher.
        if (response.code != 1) {
            Shell.getLogger().logError("Vip Status purchase error! Code: " + response.code + " msg = " + response.message);
            ProfileEventDispatcher.showError(response);
        }
    }
}
