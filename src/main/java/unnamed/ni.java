package unnamed;

public abstract interface ni
        extends AuthListener
{
    public abstract void onProfileList(VipStatusResponse resp, UserProfile[] prof);

}
