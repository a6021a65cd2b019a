/*
 * Device stand-in: the JSR-120 TextMessage (an SMS with a text payload). Only the members the
 * program calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    String getPayloadText();

    void setPayloadText(String text);
}
