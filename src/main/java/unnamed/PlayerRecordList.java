/*
 * Fetches a list of player records from the server and shows them as rows. refresh registers this
 * object with ScreenDispatcher for the "lp" handler class and, when no load is running and
 * registration succeeds, sends the request. Progress and results come back through
 * onOperationStarted, onScreen and onOperationCancelled. A status 1 reply rebuilds items from the
 * records, sorted by recordsHandler when one is set, and hands a content panel to the layout
 * handler. Any other status shows the empty screen and alerts the error text if there is one.
 */
package unnamed;

public final class PlayerRecordList extends AbstractItemList implements ScreenListener {
    public static final AuthListener NO_OP_HANDLER = new ValueComparator();
    private Widget content;
    private boolean loading = false;

    public final void refresh() {
        // The "lp" class is loaded once and then cached in ScreenDispatcher.lpClass. Nothing is
        // sent while loading is true, or when addHandler returns false.
        if (!this.loading && ScreenDispatcher.getInstance().addHandler(ScreenDispatcher.lpClass == null ? (ScreenDispatcher.lpClass = ScreenDispatcher.loadClass("lp")) : ScreenDispatcher.lpClass, this, false)) {
            ScreenHandler serviceSession = (ScreenHandler) ScreenDispatcher.getInstance().handler;
            // The inner message carries the value 11 in field 1.
            Integer num = new Integer(11);
            // The request is nested as a byte field inside an outer message
            MessageWriter newInstance = MessageWriter.newInstance();
            newInstance.writeInt32(1, num);
            byte[] byteArray = newInstance.toByteArray();
            MessageWriter newInstance2 = MessageWriter.newInstance();
            newInstance2.writeByteArray(1, byteArray);
            // The handler passes itself along with the wrapped bytes to its channel.
            serviceSession.channel.send(serviceSession, newInstance2.toByteArray());
        }
    }

    @Override
    public final void onScreen(PlayerListResponse playerListResponse, SortableItem[] sortableItemArr) {
        // Items and widgets are rebuilt under the FrameManager lock, the same lock TimezoneScreen
        // holds while replacing its child.
        synchronized (FrameManager.getLock()) {
            if (playerListResponse.status == 1) {
                SortableItem[] sortableItemArr2 = sortableItemArr;
                AbstractItemList abstractItemList = this;
                new StringBuffer().append("setPlayerRecordList() playersRecords.size()").append(sortableItemArr2.length).toString();
                // Clearing first makes a repeated reply replace the rows instead of appending to
                // them.
                abstractItemList.items.removeAllElements();
                if (abstractItemList.recordsHandler != null) {
                    // Sorting happens in place before the rows are built, so the index i given to
                    // wrapPanel follows the sorted order.
                    MathUtil.sort(sortableItemArr2, abstractItemList.recordsHandler);
                }
                for (int i = 0; i < sortableItemArr2.length; i++) {
                    String str = sortableItemArr2[i].nick;
                    SortableItem sortableItem = sortableItemArr2[i];
                    int i2 = i;
                    SortableItem sortableItem2 = sortableItem;
                    ButtonBar formLayout = new ButtonBar(5);
                    IconRef createAvatar = FormBuilder.createOptionalLabel(sortableItem2.nick);
                    // When no avatar is available, the row holds only the name label.
                    if (createAvatar != null) {
                        formLayout.addChild((Widget) createAvatar);
                    }
                    Label createNameLabel = FormBuilder.createHeader(sortableItem2.nick);
                    createNameLabel.setFillWidth(true);
                    formLayout.addChild(createNameLabel);
                    abstractItemList.addItem(str, FormBuilder.wrapPanel(formLayout, i2));
                }
                this.content = FormBuilder.buildContentPanel(this);
                setDataViewLayout(this.content);
                return;
            }
            // Reached for any status other than 1: the loading placeholder is swapped for the
            // empty screen.
            setLoading(false);
            PlayerListResponse playerListResponse2 = playerListResponse;
            if (playerListResponse.error != null) {
                Alerts.alert("_err", playerListResponse2.error, null);
            }
        }
    }

    @Override
    public final void onOperationStarted(Class cls) {
        setLoading(true);
    }

    @Override
    public final void onOperationCancelled(Class cls, boolean z) {
        setLoading(false);
    }

    /**
     * Updates the flag that refresh checks and pushes the matching placeholder, loading or empty,
     * to the layout handler.
     */
    private void setLoading(boolean z) {
        this.loading = z;
        if (!z) {
            this.content = AbstractItemList.createEmptyScreen();
        } else {
            this.content = AbstractItemList.createLoadingScreen();
        }
        setDataViewLayout(this.content);
    }
}
