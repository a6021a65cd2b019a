/*
 * Callback receiving a Response together with an array of FilterParam values.
 */
package unnamed;

public abstract interface ItemsChangedListener
        extends OperationHandler
{
    public abstract void onItemsChanged(Response entries, FilterParam[] params);
}
