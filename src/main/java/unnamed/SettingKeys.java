package unnamed;

/** Keys of the chat settings in the settings store. */
public final class SettingKeys {
    public static final String showStatuses = "imshowstatuses";
    public static final String notifyPrivateMessages = "imnotifyprivatemsgs";
}
