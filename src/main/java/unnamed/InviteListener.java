package unnamed;

/**
 * Hears the replies of service 11 (friend invitations) that EventHandler decodes.
 */
public interface InviteListener extends AuthListener {
    void onTriple(Integer first, Integer second, Integer third);

    void onResults(ResultEntry[] results);

    void onStrings(String[] strings);
}
