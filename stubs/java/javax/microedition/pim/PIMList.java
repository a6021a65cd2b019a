/* Device stand-in: JSR-75 PIM list (members the client calls). */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {
    Enumeration items() throws PIMException;

    boolean isSupportedField(int field);

    String getAttributeLabel(int attribute);

    void close() throws PIMException;
}
