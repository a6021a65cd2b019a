package unnamed;

/**
 * Hears the replies of service 14 (top lists) that TableHandler decodes.
 */
public interface TopListListener extends AuthListener {
    void onTableUpdate(SeatEntry status, PlayerEntry[] entries);

    void onTableData(SeatEntry status, PlayerEntry[] entries);
}
