/*
 * Device stand-in: JSR-75 PIM (contacts), which no registry serves. Only the members the client
 * calls (ContactListLoader). See PIM for where the contacts come from.
 */
package javax.microedition.pim;

public class PIMException extends Exception {
    public PIMException() {
    }

    public PIMException(String message) {
        super(message);
    }
}
