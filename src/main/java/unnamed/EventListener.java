package unnamed;

/**
 * Request handler of an avatar upload (AvatarManager.sendAvatarData): receives the service's reply.
 */
public interface EventListener extends OperationHandler {

    public void handleEvent(AvatarReply event);
}
