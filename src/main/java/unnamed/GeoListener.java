package unnamed;

/**
 * Hears the replies of service 10 (countries, time zones, cities) that PlayerListHandler decodes.
 */
public interface GeoListener extends AuthListener {
    void onProfile(PlayerProfile profile);

    void onProfiles(PlayerProfile[] profiles);

    void onNamedEntries(NamedEntry[] entries);

    void onIdPairs(IdNamePair[] pairs);
}
