package unnamed;

/** Receiver of the phone's contacts read by ContactListLoader (ContactEntry elements). */
public interface ContactListListener extends AuthListener {
    void onResult(ObjectVector contacts);
}
