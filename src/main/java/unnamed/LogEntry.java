/*
 * An immutable log record of source, message and time. toString renders it as
 * "[time]source:message", with the time formatted by TimeFormat. A static counter is incremented
 * on every construction and is never decremented.
 */
package unnamed;

public final class LogEntry {

  private static int instanceCount = 0;
  
  private final String source;
  
  private final String message;
  
  private final long time;
  
  //--------------------------------------------------------------------------------
  
  public LogEntry(String source, String message, long time) {
    this.source = source;
    this.message = message;
    this.time = time;
    instanceCount++;
  }
  
  //--------------------------------------------------------------------------------
  
  public final String getSource() {
    return source;
  }
  
  public final String getMessage() {
    return message;
  }
  
  public final long getTime() {
    return time;
  }
  
  public final String toString() {
    StringBuffer sb = new StringBuffer();
    // There is no separator between ']' and the source, so source "net" with message "up" gives
    // "[<formatted time>]net:up".
    sb.append('[');
    sb.append(TimeFormat.formatTime(time));
    sb.append(']');
    sb.append(source);
    sb.append(':');
    sb.append(message);
    return sb.toString();
  }
  
}
