/*
 * Device stand-in: the JSR-120 MessageListener, told when a message arrives on a connection.
 */
package javax.wireless.messaging;

public interface MessageListener {
    void notifyIncomingMessage(MessageConnection connection);
}
