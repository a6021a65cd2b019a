/*
 * Callback receiving a status response and an array of user profiles.
 */
package unnamed;

public abstract interface ni
        extends OperationHandler
{
    public abstract void onProfileList(VipStatusResponse resp, UserProfile[] prof);

}
