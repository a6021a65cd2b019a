/*
 * One callback takes a code and text; two more also take a name and payload bytes.
 */
package unnamed;

/**
 * Hears the replies that GameMessageHandler2 decodes.
 */
public interface PayloadListener extends AuthListener {
    void onStatusText(int code, String text);

    void onPayloadReply(int code, String name, String text, byte[] payload);

    void onPayload(int code, String name, String text, byte[] payload);
}
