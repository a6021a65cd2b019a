/*
 * Reports malformed or truncated message data as an IOException subtype. The static factories
 * supply the fixed messages that MessageReader throws for overruns, negative lengths and over-long
 * varints.
 */
package unnamed;

import java.io.IOException;

public final class ProtocolException extends IOException {
    public ProtocolException(String message) {
        super(message);
    }

    public static ProtocolException requiredFieldMissing() {
        return new ProtocolException("Message required field is not defined.");
    }

    static ProtocolException truncated() {
        return new ProtocolException("Message is truncated.");
    }

    static ProtocolException negativeSize() {
        return new ProtocolException("Embedded string or message have negative size.");
    }

    static ProtocolException malformedVarint() {
        return new ProtocolException("Message has a malformed varint.");
    }
}
