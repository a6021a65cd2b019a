package unnamed;

/**
 * The handler of the reply to GameServiceManager.subscribeSeatArray (random players, game op 65 → 66).
 */
public interface SeatArrayListener extends OperationHandler {
    void onSeats(ProfileInfo[] players);
}
