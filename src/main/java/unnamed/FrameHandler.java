package unnamed;

/**
 * A service's codec as registered in the MessageRouter: it decodes the payload of each frame that
 * carries its service id.
 */
public interface FrameHandler extends AuthListener {
    void dispatch(byte[] data) throws ProtocolException;
}
