package unnamed;

/**
 * Hears the replies of the registration service that CommandRouter decodes.
 */
public interface RegistrationReplyListener extends AuthListener {
    void onCommandReply(ErrorInfo2 info, String text);

    void onCommandNotice(ErrorInfo2 info, String text);

    void onCommandUpdate(ErrorInfo2 info, String text);

    void onCommandStatus(ErrorInfo2 info, String[] suggestions);

    void onRemove(ErrorInfo2 info);

    void onLoad(byte[] image, String text);
}
