package unnamed;

/**
 * A single item in an avatar queue. Several handlers waiting for the same
 * avatar share one entry and so one request to the server.
 */
public class QueueEntry {
    String key;

    ObjectVector handlers = new ObjectVector();

    boolean large;

    /**
     * Avatar size sent with the requests for this entry.
     */
    final Integer getDefaultKey() {
        return large ? AvatarResolver.largeSize : AvatarResolver.smallSize;
    }
}
