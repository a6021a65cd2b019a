/* Device stand-in: JSR-75 contact list. */
package javax.microedition.pim;

public interface ContactList extends PIMList {
}
