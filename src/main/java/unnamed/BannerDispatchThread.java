/*
 * Forwards one banner to every registered listener on its own thread while holding FrameManager's
 * lock, the same lock addListener and removeListener use, so the list cannot change during the
 * pass.
 */
package unnamed;

final class BannerDispatchThread extends Thread
{
    private final AuthListener banner;

    BannerDispatchThread(AuthListener _banner) {
        banner = _banner;
    }

    public final void run() {
        synchronized(FrameManager.getLock()) {
            for(int i = 0; i < AdsService.getListeners().size(); i++) {
                final BannerListener listener = (BannerListener)AdsService.getListeners().elementAt(i);
                listener.dispatchBanner(banner);
            }
        }
    }
}
