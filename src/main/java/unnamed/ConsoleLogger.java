package unnamed;

/**
 * Outputs log data strings to System.out.
 *
 */
final class ConsoleLogger implements Logger {

    public ConsoleLogger() {
    }

    public final void logDebug(String message) {
        StringBuffer buffer = new StringBuffer("[D]");
        buffer.append(message);
        System.out.println(buffer.toString());
    }

    public final void logError(String message) {
        StringBuffer buffer = new StringBuffer("[E]");
        buffer.append(message);
        System.out.println(buffer.toString());
    }
}
