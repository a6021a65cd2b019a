/*
 * Runs Shell.start2 with the given MIDlet on a separate thread, so startup and its splash wait
 * stay off the caller's thread.
 */
package unnamed;

import com.jagplay.client.j2me.ShellMIDlet;

public final class ShellStarterThread extends Thread {
    private final ShellMIDlet midlet;

    public ShellStarterThread(ShellMIDlet m) {
        midlet = m;
    }

    public final void run() {
        Shell.start2(midlet);
    }
}
