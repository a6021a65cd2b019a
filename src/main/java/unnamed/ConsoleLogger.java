/*
 * Implements GameLog by printing each message to standard output on its own line, prefixed with
 * [D] for data and [E] for errors.
 */
package unnamed;

/**
 * Outputs log data strings to System.out.
 *
 */
final class ConsoleLogger implements GameLog {

    public ConsoleLogger() {
    }

    public final void onData(String message) {
        StringBuffer buffer = new StringBuffer("[D]");
        buffer.append(message);
        System.out.println(buffer.toString());
    }

    public final void onError(String message) {
        StringBuffer buffer = new StringBuffer("[E]");
        buffer.append(message);
        System.out.println(buffer.toString());
    }
}
