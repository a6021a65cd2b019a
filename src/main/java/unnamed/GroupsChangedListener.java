package unnamed;

public abstract interface GroupsChangedListener
        extends AuthListener
{
    public abstract void onGroupsChanged(Response entries, TournamentInfo[] infos);
}
