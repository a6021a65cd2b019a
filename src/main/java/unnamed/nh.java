package unnamed;

public abstract interface nh
        extends AuthListener
{
    public abstract void onProfileLoaded(VipStatusResponse response);

}
