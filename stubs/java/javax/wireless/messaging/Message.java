/*
 * Device stand-in: the JSR-120 (Wireless Messaging API) Message, which no Maven artifact serves.
 * Only the members the program calls.
 */
package javax.wireless.messaging;

import java.util.Date;

public interface Message {
    String getAddress();

    void setAddress(String address);

    Date getTimestamp();
}
