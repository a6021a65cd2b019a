package unnamed;

/**
 * Hears the replies of service 9 (VIP) that EventRouter decodes.
 */
public interface VipListener extends AuthListener {
    void onProfiles(VipStatusResponse response, UserProfile[] offers);

    void onSearchResult(VipStatusResponse response, UserProfile[] offers, Integer clientLoginId, Integer partnerLoginId, int[] blockedFrom);

    void onCancel(VipStatusResponse response);
}
