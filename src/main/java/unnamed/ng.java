/*
 * Callback for a profile search reply carrying status, profiles, two login ids and blocked
 * players.
 */
package unnamed;

public abstract interface ng
        extends OperationHandler
{
    public abstract void onProfileData(VipStatusResponse resp, UserProfile[] profResp, Integer clientLoginId, Integer partnerLoginId, int[] playersBlockedFrom);

}
