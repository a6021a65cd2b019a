package unnamed;

import javax.microedition.lcdui.Image;

public final class BannerFrame extends Indicator
    implements AuthListener, BannerListener
{
    private AuthListener banner;


    public BannerFrame() {
        super((Image)null);
    }

    protected final void onLayoutChanged()
    {
        boolean activated = isActivated();
        super.onLayoutChanged();
        final boolean act = isActivated();
        if(activated != act) {
            markAlive();
            AdsService.addListener(this);
        }
    }

    protected final void onDetached()
    {
        AdsService.removeListener(this);
    }

    public final void dispatchBanner(AuthListener _banner)
    {
        if(_banner != null)
        {
            banner = _banner;
            setImage(_banner.getImage());
            requestLayout();
        }
    }

    protected final void onTick(int delta)
    {
        if(!isActive() && FrameManager.getActiveDisplayable() == getRoot() && !FrameManager.isObscured())
            AdsService.onFetchTick(delta);
    }

    public final void onFire()
    {
        FrameManager.getLogger().debug(">>>BannerFrame.onFire()");
        if(banner != null)
        {
            FrameManager.getLogger().debug(">>>BannerFrame.onFire() following the link: " + ClipUtil.quote(banner.getURL()));
            Shell.openUrl(banner.getURL(), false);
        }
    }

    public final boolean isTouchable(MouseEvent e) {
        return false;
    }

    public final boolean handleKey(int keyCode)
    {
        if(keyCode == 8)
        {
            onFire();
            return true;
        }
        return super.handleKey(keyCode);
    }

}
