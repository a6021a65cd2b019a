package unnamed;

/** Listener of the user's properties (nick, balances, ratings) given to UserSession.addUserPropertiesListener. */
public interface UserPropertyListener extends AuthListener {
    void onPropertyChanged(String key, Object value);
}
