package unnamed;

/**
 * The cash desk's payment choice for a product (jm, vip, goldvip, transfer): asks the command service for
 * the payment systems of the product (op 1), lists them, and sends the chosen one as the payment
 * (op 9 with the product/system key). The server answers with a status: 0 paid, anything else
 * (unpaid, refused) is shown as its message. The system "sms" is paid by an SMS the phone sends
 * once the user agrees (BuyContentWindow); the operator and the server credit it, not the phone.
 */
public class SelectPaymentSystemWindow extends Window implements TreeItemListener, SelectListener {
    private final String product;
    private TreeItem[] systems = new TreeItem[0];

    public SelectPaymentSystemWindow(String product) {
        this.product = product;
        ScreenFactory.getScreenButtons(-11);
        createButton(ScreenFactory.createItemList(new String[0], false), "_selectpaymentsystem", 23, -11, true);
    }

    public final void onShow(boolean first) {
        super.onShow(first);
        if (first) {
            CommandDispatcher.requestTreeItems(this, product);
        }
    }

    protected final void onKey(int key) {
    }

    public final void onItems(TreeItem[] items) {
        synchronized (FrameManager.getLock()) {
            systems = items;
            String[] titles = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                titles[i] = items[i].title;
            }
            setChild(ScreenFactory.createItemList(titles, false));
            rebuildButtons();
        }
    }

    public final void onItemEvent(int event, Widget sender, Widget item) {
        if (event == 7) {
            int i = getFocusedId();
            if (i >= 0 && i < systems.length && "sms".equals(systems[i].id)) {
                Alerts.showDialog("_dopayment", systems[i].title, new String[] {"_send", "_cancel"}, new int[] {1, 2}, new ParamFormFactory(), 1, 2, -14, 0);
            } else if (i >= 0 && i < systems.length) {
                CommandDispatcher.requestSelect(this, product + '/' + systems[i].id, 1);
            }
        } else if (event == 8) {
            closeWithResult(0);
        }
    }

    /** The payment's answer. */
    public final void onSelect(TreeNode status) {
        synchronized (FrameManager.getLock()) {
            if (status.status == 0) {
                Alerts.show("_info", status.message != null ? status.message : "_paymentdone", null);
                closeWithResult(1);
            } else {
                CommandDispatcher.reportError(status);
            }
        }
    }

    public final void onOperationStarted(Class operation) {
    }

    public final void onOperationCancelled(Class operation, boolean byService) {
        Alerts.showMessage("_requestfailed", null);
    }
}
