package unnamed;

/**
 * The handler of the reply to GameServiceManager.subscribeTableId (players online, game op 63 → 64).
 */
public interface TableIdListener extends OperationHandler {
    void onTableId(Integer count);
}
