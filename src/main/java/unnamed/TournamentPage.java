/*
 * Builds one page of the tournament list: a caption row from the owner's PagePanel above a
 * scrollable TableGrid of TableRowPanel rows. Rows are matched by source.time, which serves as the
 * tournament ID. Adding, updating and removing rows happen while holding FrameManager's lock.
 * Focusing a row retitles the host with its prize-pool text. joinTournament sends a join request
 * for a row's ID, with the host as reply listener.
 */
package unnamed;

import java.util.Vector;

/*
 * Паб. Под-экран с таблицей
 */
public final class TournamentPage implements ItemEventListener, WidgetStateListener {
    private PagePanel cellFactory;
    public boolean active;
    private int selectedId = -1;
    public GridLayout layout;
    private TournamentListScreen host;

    /**
     * Таблица с данными.
     */
    public TableGrid list;
    public int gameKind = -1;

    public TournamentPage(Vector source, int feeType, final TournamentListScreen owner, boolean active) {
        System.out.println("TournamentsListData.TournamentsListData()gameKind: " + 11);
        // gameKind is set to 11 whatever the arguments; the TableGrid below uses the host's own
        // feeType and gameKind.
        this.gameKind = 11;
        host = owner;
        // This runs before list is built, so only the flag is stored and the pending-row clearing
        // is skipped.
        setActive(active);
        // cellFactory must exist before buildHeader, which reads its widths and captions.
        cellFactory = owner.createPanel(this);
        final int[] widths = new int[]{-200};
        final int[] heights = new int[]{-201, -200};
        layout = new GridLayout(widths, heights, true, true);
        layout.setCell(buildHeader(), 0, 0);
        list = new TableGrid(host.feeType, host.gameKind);
        ScrollPane scroller = new ScrollPane(new ListFrame(list));
        scroller.setStyle(StoreNames.scrollStyle);
        layout.setCell(scroller, 0, 1);
        layout.keyNavEnabled = false;
        // A null source gives an empty page.
        if (source != null) {
            for (int i = 0; i < source.size(); i++) {
                TournamentData t = (TournamentData) source.elementAt(i);
                addTournament(t);
            }
        }
    }

    private void addTournament(TournamentData d) {
        synchronized (FrameManager.getLock()) {
            log("TournamentsListData.addTournament()");
            TableRowPanel row = new TableRowPanel(d, cellFactory);
            // Each row's view reports focus changes back here, so onActive can retitle the host.
            row.getView().addStateListener(this);
            list.addRow(row);
            list.model.refresh(null);

            host.rebuildButtons();
        }
    }

    public final void removeTournament(TournamentData d) {
        // The first row with an equal time is removed and the loop breaks, so the fixed len is
        // never read past the removal.
        final long tid = d.source.time;
        boolean success;
        synchronized (FrameManager.getLock()) {
            log("TournamentsListData.removeTournament()" + tid);
            success = false;
            synchronized (FrameManager.getLock()) {
                // iterate through rows until found one with the given id
                for (int i = 0, len = list.items.size(); i < len; i++) {
                    TableRowPanel row = (TableRowPanel) list.getItem(i);
                    if (row.screenContext.source.time == tid) {
                        success = true;
                        list.removeItem(row);
                        log("TournamentsListData.removeTournament(OK)");
                        break;
                    }
                }
            }
            if (!success) {
                log("TournamentsListData.removeTournament(NOT FOUND)");
            }
        }
    }

    public final void updateTournament(TournamentData d) {
        synchronized (FrameManager.getLock()) {
            boolean success = false;
            long tid = d.source.time;
            // replace the data of the row with the same id, if there is one
            for (int i = 0, len = list.items.size(); i < len; i++) {
                TableRowPanel row = (TableRowPanel) list.getItem(i);
                if (row.screenContext.source.time == tid) {
                    row.screenContext = d;
                    row.refresh();
                    list.notifyChanged();
                    success = true;
                    break;
                }
            }
            // An unmatched time falls through to addTournament, so an update also inserts
            // tournaments not yet listed.
            if (!success) {
                addTournament(d);
                host.rebuildButtons();
            }
        }
    }


    public final void onItemEvent(int aid, Widget src, Widget item) {
        switch (aid) {
            // Event 10 only logs the pressed item and its ID.
            case 10:
                int id = item.getId();
                System.out.println("TournamentsListData.onAction(ACTION_CELL_PRESSED)sender= " + item);
                System.out.println("TournamentsListData.onAction(ACTION_CELL_PRESSED)id= " + id);
                break;
            case 11:
                // Event 11 records the newly selected ID; a repeat of the current ID changes
                // nothing.
                if (item.getId() != selectedId) {
                    selectedId = item.getId();
                    System.currentTimeMillis();
                    return;
                }
                break;
            default:
                break;
        }
    }

    public final void setActive(boolean active) {
        this.active = active;
        // Deactivating drops any rows waiting in pendingRows and notifies the grid only when some
        // were waiting.
        if (!active && list != null) {
            synchronized (FrameManager.getLock()) {
                if (!list.pendingRows.isEmpty()) {
                    list.pendingRows.removeAllElements();
                    list.notifyChanged();
                }
            }
        }
    }

    private static void log(String msg) {
        Table.logInfo("[TLData] " + msg);
    }

    private GridLayout buildHeader() {
        int[] colW = cellFactory.getColumnWidths();
        GridLayout header = new GridLayout(colW, new int[]{-201});
        header.setFillHeight(false);

        // One caption per width entry, so captions and widths stay aligned by index.
        for (int i = 0, len = colW.length; i < len; i++) {
            header.setCell(cellFactory.getCaption(i), i, 0);
            header.setStyle(StoreNames.cellStyle);
        }

        return header;
    }

    public final void joinTournament(Widget item) {
        TableRowPanel row = list.findRow(item);
        if (row != null) {
            long tid = row.screenContext.source.time;
            sendJoinRequest(tid, this.host);
        }
    }

    public final void onAttached(Widget item) {
    }

    public final void onActive(Widget item) {
        // The item must belong to a row in list; findRow returning null would throw here.
        TournamentData mm = list.findRow(item).screenContext;
        this.host.setTitle(PagePanel.prizePoolText(mm));
    }

    public final void onInactive(Widget item) {
    }

    private static void sendJoinRequest(long tid, TournamentListScreen owner) {
        // The request is sent only if the service accepts the owner as ItemUpdateListener handler.
        // The ID goes as 64-bit field 1 of request 7.
        if (TournamentService.getInstance().addHandlerWithProgress((ItemUpdateListener.class), owner, true)) {

            TournamentClient service = (TournamentClient) ((BaseService) TournamentService.getInstance()).handler;
            MessageWriter message = MessageWriter.newInstance();
            message.writeInt64(1, tid);
            service.send(7, message.toByteArray());
        }
    }
}
