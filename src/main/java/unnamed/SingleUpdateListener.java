package unnamed;

public abstract interface SingleUpdateListener
        extends AuthListener
{
    public abstract void onSingleUpdated(Response entries);
}
