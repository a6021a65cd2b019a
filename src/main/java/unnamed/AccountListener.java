package unnamed;

/**
 * Hears the replies of service 4 (users, profile, account) that MessageRouter2 decodes.
 */
public interface AccountListener extends AuthListener {
    void onSessionResult(ProfileData session, int status);

    void onResultCode(int code);

    void onEntries(String[] names, UserEntry2[] entries);

    void onAck(int accountType, int amount, Integer blocked);

    void onNotices(NoticeValue[] notices);

    void onFlush();

    void onSegments(Rating[] segments);

    void onSegment(Rating segment);

    void onOpen(int code, ProfileData session, String text, Integer value);
}
