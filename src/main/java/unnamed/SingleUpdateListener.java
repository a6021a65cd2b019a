/*
 * Callback receiving a single Response.
 */
package unnamed;

public abstract interface SingleUpdateListener
        extends OperationHandler
{
    public abstract void onSingleUpdated(Response entries);
}
