package unnamed;

/** Short-hand for the program's logger (Shell.getLogger) used by the roster. */
public final class Log {
    public static void info(String message) {
        GameLog log = Shell.getLogger();
        if (log != null) log.onData(message);
    }

    public static void error(String message) {
        GameLog log = Shell.getLogger();
        if (log != null) log.onError(message);
    }
}
