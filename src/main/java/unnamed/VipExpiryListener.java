/*
 * Forwards changes of the "vipexpiredtime" user property to the owning VipLabel, which picks its
 * badge again; other keys are ignored. createTextListener only constructs a RecordStorePrefs.
 */
package unnamed;

public final class VipExpiryListener implements UserPropertyListener
{
    private VipLabel owner;

    VipExpiryListener(VipLabel owner)
    {
        this.owner = owner;
    }

    public final void onPropertyChanged(String key, Object value)
    {
        if (key.equals("vipexpiredtime"))
        {
            Shell.getLogger().debug("vip text label: vip expired time changed");
            owner.refreshVipText();
        }
    }

    public VipExpiryListener()
    {
    }

    public static RecordStorePrefs createTextListener(String name, String value)
    {
        return new RecordStorePrefs(name, value);
    }
}
