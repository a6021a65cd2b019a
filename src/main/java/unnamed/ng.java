package unnamed;

public abstract interface ng
        extends AuthListener
{
    public abstract void onProfileData(VipStatusResponse resp, UserProfile[] profResp, Integer clientLoginId, Integer partnerLoginId, int[] playersBlockedFrom);

}
