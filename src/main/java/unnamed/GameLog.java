/*
 * Callback pair for reporting a data message and an error message as text.
 */
package unnamed;

public interface GameLog
{
    public abstract void onData(String message);

    public abstract void onError(String message);
}
