package unnamed;

/**
 * Names of the record stores the lobby keeps its choices in (through AppConfig's store values), and
 * the invitation setting the table code reads.
 */
public final class StoreNames {
    /** Table list: hide full/empty tables, the filter version and the filters of each game type. */
    public static final String FILTER_STORE = "tp_tablefilter";
    /** Table list: the selected tab. */
    public static final String TAB_STORE = "tp_tabs";
    /** Filter form: the values entered per game type, which the table list sends (the same store). */
    public static final String STORAGE_ID = FILTER_STORE;
    /** Tournament lists: the selected tab and fee type. */
    public static final String settingsScope = "tp_tournaments";
    /** Create-table form: the parameters entered last. */
    public static final String storageName = "tp_gameparams";

    /**
     * The games of this build, one per top-list tab and per tournament-kind answer: the poker game
     * (module 11), named by the "_game" key.
     */
    public static final Attribute[] entries = { new Attribute("_game", null, 2) };

    private StoreNames() {
    }

    /** The "allow invitations to games" setting (invitations settings screen). */
    public static boolean invitesAllowed() {
        Object allowed = FrameManager.getPersistStorage().get("allowinvitstogame", Boolean.TRUE);
        return !(allowed instanceof Boolean) || ((Boolean) allowed).booleanValue();
    }
}
