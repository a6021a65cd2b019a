package unnamed;

/**
 * A player seated at a tournament table (ResponseBatch/Option.elements), named by the player id that
 * the tournament's member entries (RecordMessage.playerId) carry.
 */
public final class PlayerCar {
    public long playerId;
}
