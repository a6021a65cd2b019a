package unnamed;

/**
 * One frame on the wire: {1 service id, 2 payload}.
 */
public final class HandlerMessage {
    public int code;
    public byte[] data;

    public HandlerMessage() {
    }

    public HandlerMessage(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }
}
