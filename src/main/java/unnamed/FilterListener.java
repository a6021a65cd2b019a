package unnamed;

public abstract interface FilterListener
        extends AuthListener
{
    public abstract void onFilterChanged(String[] params, UserEntry2[] entries);
}
