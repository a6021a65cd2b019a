package unnamed;

public abstract interface ItemsChangedListener
        extends AuthListener
{
    public abstract void onItemsChanged(Response entries, FilterParam[] params);
}
