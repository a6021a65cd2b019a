/*
 * Keeps an in-memory log of the most recent messages and echoes each one to standard output or
 * standard error, prefixed with a sequence number, the thread name, a tag and a formatted time.
 * onData and onError both go through write, which builds the line in the shared buffer and appends
 * it to entries. saveLog later writes entries to a file through the FileConnection API and logs
 * its own progress as it goes, and toString joins the entries into one string.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public final class TextLog implements GameLog {
    /**
     * Reused for every line, so write clears it first; it holds no text between calls.
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * Sequence number of the next entry: it starts at 0 and rises by one per message, errors
     * included.
     */
    private int count;

    public TextLog() {
        this.count = 0;
    }

    /**
     * Example: the fourth call overall, on thread "main" with tag "[D]" and message "hi", yields
     * "#3 main>[D][<time>]hi", which is printed to stream and stored in entries.
     */
    private synchronized void write(PrintStream stream, String message, String tag) {
        this.buffer.setLength(0);
        this.buffer.append('#');
        this.buffer.append(this.count);
        this.buffer.append(' ');
        this.count += 1;
        this.buffer.append(Thread.currentThread().getName());
        this.buffer.append('>');
        this.buffer.append(tag);
        String timestamp = TimeFormat.format(System.currentTimeMillis());
        buffer.append('[');
        this.buffer.append(timestamp);
        buffer.append(']');
        if (buffer.length() > 0) {
            buffer.append(message);
            message = buffer.toString();
            buffer.setLength(0);
        }
        // keep only the most recent 250 entries
        while (entries.size() >= 250) {
            entries.removeElementAt(0);
        }
        entries.addElement(message);
        stream.println(message);
    }

    public final void onData(String data) {
        this.write(System.out, data, "[D]");
    }

    public final void onError(String error) {
        this.write(System.err, error, "[E]");
    }

    // The names the program's callers log under (Shell.getLogger()): c, d, debug, log, info,
    // logDebug and logInfo are data lines; error, logError and warn are error lines.
    public final void c(String message) {
        this.onData(message);
    }

    public final void d(String message) {
        this.onData(message);
    }

    public final void debug(String message) {
        this.onData(message);
    }

    public final void log(String message) {
        this.onData(message);
    }

    public final void info(String message) {
        this.onData(message);
    }

    public final void logDebug(String message) {
        this.onData(message);
    }

    public final void logInfo(String message) {
        this.onData(message);
    }

    public final void error(String message) {
        this.onError(message);
    }

    public final void logError(String message) {
        this.onError(message);
    }

    public final void warn(String message) {
        this.onError(message);
    }

    /**
     * Public and mutable; holds formatted lines oldest first, and saveLog and toString both read
     * it in that order.
     */
    public Vector entries = new Vector();

    /**
     * Copies the enumeration into a Vector so that its first element can be taken by index.
     */
    private static Vector toVector(Enumeration en) {
        Vector result = new Vector();
        while (en.hasMoreElements()) result.addElement(en.nextElement());
        return result;
    }

    /**
     * Returns a readable status message instead of throwing; every failure, including an empty
     * root list, is caught below and also reported through onError.
     */
    public final String saveLog(String fileName) {
        FileConnection connection = null;
        DataOutputStream stream = null;
        try {
            String separator = System.getProperty("file.separator");
            // Each of these diagnostics goes through onData, so it is also appended to entries and
            // ends up in the saved file, up to and including the "writing log" line.
            this.onData(new StringBuffer().append("file.separator='").append(separator).append('\'').toString());
            Enumeration en = FileSystemRegistry.listRoots();
            while (en.hasMoreElements()) {
                this.onData(new StringBuffer().append("root: ").append(en.nextElement()).toString());
            }

            String root = System.getProperty("fileconn.dir.memorycard");
            this.onData(new StringBuffer().append("root = ").append(root).toString());
            if (root == null) {
                // fall back to the first file system root
                root = new StringBuffer().append("file:").append(separator).append(separator).append(separator).append((String) toVector(FileSystemRegistry.listRoots()).elementAt(0)).toString();
            }

            this.onData(new StringBuffer().append("root = ").append(root).toString());
            StringBuffer buf = new StringBuffer(new StringBuffer().append(root).append(fileName).toString());
            // When the separator is not "/", every '/' in the whole URL, the scheme's slashes
            // included, is replaced with the separator's first character.
            if (separator != null && !separator.equals("/")) {
                for (int i = 0; i < buf.length(); ++i) {
                    if (buf.charAt(i) == 47) buf.setCharAt(i, separator.charAt(0));
                }
            }

            this.onData(new StringBuffer().append("opening file: ").append(buf).toString());
            connection = (FileConnection) Connector.open(buf.toString());
            // Deleting first lets create succeed on an existing path and leaves no bytes of an
            // older, longer log behind.
            if (connection.exists()) {
                this.onData(new StringBuffer().append("deleting old file: ").append(buf).toString());
                connection.delete();
            }

            this.onData(new StringBuffer().append("creating file: ").append(buf).toString());
            connection.create();
            this.onData("opening data output stream");
            stream = connection.openDataOutputStream();
            this.onData("writing log");

            // Lines are written oldest first as UTF-8, each followed by a single newline byte.
            for (int i = 0; i < this.entries.size(); ++i) {
                byte[] data = ((String) this.entries.elementAt(i)).getBytes("UTF-8");
                stream.write(data, 0, data.length);
                stream.write(10);
            }

            // The stream is flushed and closed before the connection it came from is closed.
            stream.flush();
            stream.close();
            this.onData("closing data output stream");
            connection.close();
            this.onData("all done");
            return new StringBuffer().append("Log was successfully saved to ").append(fileName).toString();
        } catch (Throwable th) {
            this.onError(new StringBuffer().append("Error storing log to file: ").append(th).toString());
            if (stream != null) try { stream.close(); } catch (Throwable e) {}
            if (connection != null) try { connection.close(); } catch (Throwable e) {}
            return new StringBuffer().append("Error storing log to ").append(fileName).append(": ").append(th).toString();
        }
    }

    /**
     * Joins all entries oldest first with a newline after each one; an empty log gives an empty
     * string.
     */
    public final String toString() {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < this.entries.size(); ++i) {
            buf.append(this.entries.elementAt(i));
            buf.append("\n");
        }

        return buf.toString();
    }
}
