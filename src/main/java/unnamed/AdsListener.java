package unnamed;

/**
 * Hears the replies of service 12 (ads) that GameMessageHandler decodes.
 */
public interface AdsListener extends AuthListener {
    void onResult(String bannerSystem, int fetchInterval, boolean adsRequired);

    void onTableData(int requestId, String caption, byte[] image, String text, SeatInfo[] buttons);

    void onAcknowledged();
}
