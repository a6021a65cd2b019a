/*
 * Callback receiving an array of Ranking entries.
 */
package unnamed;

public abstract interface TournamentKindsListener
        extends OperationHandler
{
    public abstract void onKindsReceived(Ranking[] kindsArr);
}
