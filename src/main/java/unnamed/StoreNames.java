package unnamed;

/**
 * Names of the record stores the lobby keeps its choices in (through AppConfig's store values), the
 * invitation setting the table code reads, and the look of the tournament lists (Colors2 is this class).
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

    /** The local game's settings (its limit mode). */
    public static final String limitMode = "tp_localgame";

    /** Tournament lists: the title and button rows' background. */
    public static final int bgColor = -16764656;
    /** Tournament lists: shading of odd and even rows (as the player lists shade theirs). */
    public static final int rowOdd = -16104364;
    public static final int rowEven = -15047032;
    /** Tournament lists: skins of the list's scroll pane and of its header cells. */
    public static final TiledImage scrollStyle = null;
    public static final TiledImage cellStyle = null;

    private StoreNames() {
    }

    /** The "allow invitations to games" setting (invitations settings screen). */
    public static boolean invitesAllowed() {
        Object allowed = FrameManager.getPersistStorage().get("allowinvitstogame", Boolean.TRUE);
        return !(allowed instanceof Boolean) || ((Boolean) allowed).booleanValue();
    }
}
