/*
 * Shows a ranked table of keys and counts for list 11, fetched through TableService. refresh sends
 * one of two request messages depending on mode and registers this screen as the matching
 * listener. Both listener callbacks pass into handleResult, which either builds the table or
 * reports the error and shows an empty screen. onShow puts up the loading placeholder and sets a
 * flag that makes refresh do nothing; onShowAlt and a failed result clear that flag. The current
 * user's row gets its own text color, and mode 2 adds a note under the table.
 */
package unnamed;

public final class TermsScreen extends AbstractItemList implements TableDataListener, TableUpdateListener
{
    private Widget content;
    
    private final int listId;
    
    private final int listKind;
    
    private final int mode;
    private boolean loading = false;
    
    /**
     * The first argument is not read; the list id is fixed at 11, and only mode changes which
     * request refresh sends.
     */
    public TermsScreen(final int n, final int mode) {
        this.listId = 11;
        this.listKind = 2;
        this.mode = mode;
    }
    
    @Override
    public final void refresh() {
        // Does nothing while the loading flag set by onShow is on; onShowAlt or a failed result
        // clears it.
        if (!this.loading) {
            if (this.mode == 1) {
                final int b = this.listId;
                // Mode 1 sends only if registering this screen as TableDataListener succeeds; the
                // message has the list id in field 1 and enum 2 in field 2, and is sent as message
                // type 3.
                if (TableService.getInstance().addHandlerWithProgress(TableDataListener.class, this, true)) {
                    final TableHandler handler = (TableHandler)((BaseService)TableService.getInstance()).handler;
                    final Integer n = new Integer(b);
                    final TableHandler listParser = handler;
                    final MessageWriter instance = MessageWriter.newInstance();
                    instance.writeInt32(1, n);
                    instance.writeEnum(2, 2);
                    listParser.send(3, instance.toByteArray());
                }
            }
            else if (this.mode == 2) {
                final int b2 = this.listId;
                // Mode 2 registers as TableUpdateListener and sends message type 1: list id in
                // field 1, the user's locale in field 2 only when one is set, and enum 2 in field
                // 3.
                if (TableService.getInstance().addHandler(TableUpdateListener.class, this, true, false)) {
                    final TableHandler handler2 = (TableHandler)((BaseService)TableService.getInstance()).handler;
                    final Integer n2 = new Integer(b2);
                    final String locale = UserSession.getLocale();
                    final Integer n3 = n2;
                    final TableHandler listParser2 = handler2;
                    final MessageWriter instance2 = MessageWriter.newInstance();
                    instance2.writeInt32(1, n3);
                    if (locale != null) {
                        instance2.writeString(2, locale);
                    }
                    instance2.writeEnum(3, 2);
                    listParser2.send(1, instance2.toByteArray());
                }
            }
        }
    }
    
    private void setLoading(final boolean loading) {
        this.loading = loading;
        // Swaps the shown content to match the flag: the loading placeholder while true, the empty
        // screen otherwise.
        if (!this.loading) {
            this.content = AbstractItemList.createEmptyScreen();
        }
        else {
            this.content = AbstractItemList.createLoadingScreen();
        }
        this.setDataViewLayout(this.content);
    }
    
    @Override
    public final void onTableData(final SeatEntry taggedRef, final PlayerEntry[] array) {
        this.handleResult(taggedRef, array);
    }
    
    @Override
    public final void onTableUpdate(final SeatEntry taggedRef, final PlayerEntry[] array) {
        this.handleResult(taggedRef, array);
    }
    
    private void handleResult(final SeatEntry taggedRef, final PlayerEntry[] array) {
        // An id of 1 is the success case; any other id is treated as an error, with its message in
        // name when present.
        if (taggedRef.seat == 1) {
            // Items are rebuilt from scratch and sorted first if a comparator is set. Each item
            // keeps its PlayerEntry in tag, so the grid loop below reads rows in sorted order.
            this.items.removeAllElements();
            if (this.recordsHandler != null) {
                MathUtil.sort(array, this.recordsHandler);
            }
            for (int i = 0; i < array.length; ++i) {
                this.addItem(array[i].nick, (Widget)null).tag = array[i];
            }
            final GridLayout grid;
            (grid = new GridLayout(new int[] { -200 }, new int[] { -200, -201 })).keyNavEnabled = false;
            // One grid row per item, with four columns: rank, optional badge, key and value.
            final LayoutForm layoutForm = new LayoutForm(new int[] { -201, -201, -200, -201 }, GridLayout.repeatArray(this.items.size(), new int[] { -201 }));
            layoutForm.setScrollPosition(AppConfig.getPointerRowHeight());
            layoutForm.activateFocus();
            layoutForm.lockColumns();
            layoutForm.enableFocus();
            layoutForm.disableHeader();
            layoutForm.refreshLayout();
            layoutForm.dataGrid.enterEnabled = false;
            // Half the cell width, rounded up, used for two of the bounds of every cell below; for
            // example, a cell width of 9 gives 5.
            final int n2 = (AppConfig.getCellWidth() + 1) / 2;
            for (int i = 0; i < this.items.size(); ++i) {
                final PlayerEntry keyCount = (PlayerEntry)this.getItem(i).tag;
                // Rows whose key matches the user's nick, ignoring case, get text color 16776960
                // on their rank, key and value labels.
                final boolean equalsIgnoreCase = UserSession.getNick().equalsIgnoreCase(keyCount.nick);
                // Rank is the 1-based position after sorting.
                final Label label = new Label(String.valueOf(i + 1));
                if (equalsIgnoreCase) {
                    label.textColor = 16776960;
                }
                label.setAlign(3);
                layoutForm.setCell(label, 0, i);
                final IconRef badge;
                if ((badge = FormBuilder.createOptionalLabel(keyCount.nick)) != null) {
                    layoutForm.setCell(badge, 1, i);
                }
                final Label keyIndicator = FormBuilder.createHeader(keyCount.nick);
                if (equalsIgnoreCase) {
                    keyIndicator.textColor = 16776960;
                }
                keyIndicator.setId(i);
                keyIndicator.setAttached(true);
                keyIndicator.markInitialized();
                layoutForm.setCell(keyIndicator, 2, i);
                Object o;
                // The value column shows count; without one the cell is left empty.
                if ((o = keyCount.count) != null) {
                    final Label label2 = new Label(String.valueOf(o));
                    if (equalsIgnoreCase) {
                        label2.textColor = 16776960;
                    }
                    label2.setAlign(3);
                    layoutForm.setCell(label2, 3, i);
                }
                // Each of the row's four cells gets the row index as its id, so selecting any cell
                // maps back to item i.
                for (int j = 0; j < 4; ++j) {
                    layoutForm.setCellBounds(j, i, n2, 0, n2, 0);
                    final Widget cell;
                    (cell = layoutForm.getCell(j, i)).setId(i);
                }
            }
            PlatformQueryListener.fillGrid(layoutForm);
            Label label3 = null;
            // Only mode 2 puts the multi-line note in the grid's second row, below the table.
            if (this.mode == 2) {
                (label3 = new MultiLineText("_topcalcterms")).textColor = 16776960;
                label3.setLayout(Fonts.getFont(2));
            }
            grid.setCell(layoutForm, 0, 0);
            if (label3 != null) {
                grid.setCell(label3, 0, 1);
                grid.setCellBounds(0, 1, 5, 2, 0, 2);
            }
            this.setDataViewLayout(this.content = grid);
        }
        else {
            // Failure path: clears the loading flag, shows the error message if there is one, and
            // leaves an empty screen.
            this.setLoading(false);
            if (taggedRef.name != null) {
                Alerts.showErrorMessage(taggedRef.name, null);
            }
            this.setDataViewLayout(this.content = AbstractItemList.createEmptyScreen());
        }
    }
    
    @Override
    public final void onOperationStarted(final Class clazz) {
        // Putting up the placeholder also sets the flag that blocks refresh until onShowAlt or a
        // failed result clears it.
        this.setLoading(true);
    }
    
    @Override
    public final void onOperationCancelled(final Class clazz, final boolean b) {
        this.setLoading(false);
    }
}
