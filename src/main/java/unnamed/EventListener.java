package unnamed;

/**
 * Listener that receives service events.
 */
public interface EventListener extends AuthListener {

    public void handleEvent(ServiceEvent event);
}
