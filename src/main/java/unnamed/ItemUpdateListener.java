package unnamed;

public abstract interface ItemUpdateListener
        extends AuthListener
{
    public abstract void onItemChanged(Response entries, TournamentInfo info);
}
