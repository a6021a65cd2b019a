/*
 * Callback that receives only the status response for its request.
 */
package unnamed;

public abstract interface nh
        extends OperationHandler
{
    public abstract void onProfileLoaded(VipStatusResponse response);

}
