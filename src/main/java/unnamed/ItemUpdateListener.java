/*
 * Callback receiving a Response together with one TournamentInfo entry.
 */
package unnamed;

public abstract interface ItemUpdateListener
        extends OperationHandler
{
    public abstract void onItemChanged(Response entries, TournamentInfo info);
}
