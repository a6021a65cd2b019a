/*
 * Calls the MIDlet's destroyApp(true) on its own thread and swallows any failure.
 */
package unnamed;

final class DestroyAppThread extends Thread {
    public final void run() {
        try {
            Shell.midlet.destroyApp(true);
        } catch (Throwable t) {
        }
    }
}
