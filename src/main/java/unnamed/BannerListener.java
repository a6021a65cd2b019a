package unnamed;

/**
 * Receiver of the current banner (a Banner, or null for none): AdsService gets it from the
 * rotator's fetch thread and hands it on to every BannerFrame shown.
 */
public interface BannerListener extends AuthListener {
    void dispatchBanner(AuthListener banner);
}
