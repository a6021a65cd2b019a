package unnamed;

/**
 * The chat and roster service (service 7). It is gated by authentication: once the user is
 * logged in and the server offers service 7, RoomUtil asks for the roster and bookmarks and
 * rejoins the rooms it had open; when it stops, every session goes off line.
 */
public final class ChatService extends BaseService {
    public static final int SERVICE_ID = 7;
    private static ChatService instance;

    private ChatService() {
        super(SERVICE_ID, true);
    }

    public static ChatService getInstance() {
        if (instance == null) {
            instance = new ChatService();
        }
        return instance;
    }

    protected final AuthListener createHandler() {
        return new ChatCodec(NetworkManager.getMessageRouter(), this);
    }

    protected final boolean canActivate() {
        return true;
    }

    protected final void onReadyChanged(boolean ready) {
        RoomUtil.onServiceReady(ready);
    }

    /** Sends one request of service 7; false when the service is not up. */
    final boolean send(int op, byte[] body) {
        if (!isReady() || !(handler instanceof ChatCodec)) {
            return false;
        }
        ((ChatCodec) handler).send(op, body);
        return true;
    }
}
