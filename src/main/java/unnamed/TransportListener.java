package unnamed;

/**
 * Hears what a StreamTransport reads: each whole frame, each error, and a read that stayed idle
 * past the transport's timeout.
 */
public interface TransportListener extends AuthListener {
    void onMessage(byte[] data) throws ProtocolException;

    void onError(Exception e);

    void onTimeout(StreamTransport transport);
}
