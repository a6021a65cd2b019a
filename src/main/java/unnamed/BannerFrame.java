/*
 * Widget that shows the current ad banner image. While attached it listens to AdsService and
 * replaces its image on each banner, drives the fetch timer from its animation steps, and opens
 * the banner's URL when fired.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class BannerFrame extends Indicator
    implements AuthListener, BannerListener
{
    private Banner banner;


    public BannerFrame() {
        super((Image)null);
    }

    // registered for banners while its window is on the frame manager's stack
    protected final void onAttached()
    {
        markAlive();
        AdsService.addListener(this);
    }

    protected final void onDetached()
    {
        AdsService.removeListener(this);
    }

    public final void dispatchBanner(AuthListener _banner)
    {
        // A null banner is ignored, so the last image stays shown.
        if(_banner != null)
        {
            banner = (Banner) _banner;
            setImage(banner.getImage());
            requestLayout();
        }
    }

    protected final void advance(int delta)
    {
        // The fetch timer advances only while this frame is not active, its root is the active
        // displayable, and nothing obscures it.
        if(!isActive() && FrameManager.getActiveDisplayable() == getRoot() && !FrameManager.isObscured())
            AdsService.onFetchTick(delta);
    }

    public final void onFire()
    {
        FrameManager.getLogger().onData(">>>BannerFrame.onFire()");
        if(banner != null)
        {
            FrameManager.getLogger().onData(">>>BannerFrame.onFire() following the link: " + ClipUtil.debugString(banner.getURL()));
            Shell.openUrl(banner.getURL(), false);
        }
    }

    public final boolean isTouchable(MouseEvent e) {
        return false;
    }

    public final boolean handleKeyReleased(int keyCode)
    {
        // Releasing key code 8 fires the link; other keys go to the base handling.
        if(keyCode == 8)
        {
            onFire();
            return true;
        }
        return super.handleKeyReleased(keyCode);
    }

}
