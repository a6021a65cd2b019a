package unnamed;

public abstract interface TournamentKindsListener
        extends AuthListener
{
    public abstract void onKindsReceived(TournamentKind[] kindsArr);
}
