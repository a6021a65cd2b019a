package unnamed;

/**
 * The common root of the program's listener, callback and handler types. It declares nothing:
 * each role whose methods are called (item events, service replies, transport events...) has its
 * own interface that extends this one.
 */
public interface AuthListener {
}
