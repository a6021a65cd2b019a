package unnamed;

/**
 * The handler of the reply to GameServiceManager.subscribeTableList (online players, game op 43 → 44).
 */
public interface TableListListener extends OperationHandler {
    void onTableUpdate(PlayersUpdate response, ProfileInfo[] players);
}
