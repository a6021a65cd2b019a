/*
 * Callback given filter parameter strings and matching user entries.
 */
package unnamed;

public abstract interface FilterListener
        extends OperationHandler
{
    public abstract void onFilterChanged(String[] params, UserEntry2[] entries);
}
