/*
 * A checked exception that carries no message or state of its own.
 */
package unnamed;

public final class RequestException extends Exception {
}
