/*
 * Callback receiving a Response and an array of TournamentInfo.
 */
package unnamed;

public abstract interface GroupsChangedListener
        extends OperationHandler
{
    public abstract void onGroupsChanged(Response entries, TournamentInfo[] infos);
}
