package unnamed;

/**
 * The handler of the reply to GameServiceManager.subscribeStatus (game op 11 → 12).
 */
public interface StatusListener2 extends OperationHandler {
    void onStatus(PlayersUpdate response, Record table);
}
