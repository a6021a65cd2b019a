/*
 * Hands a URL to the platform on a separate thread after clearing FrameManager's key buffers.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

final class UrlLauncherThread extends Thread {
    private final String url;
    private final boolean exitAfterLaunch;

    UrlLauncherThread(String url2, boolean exit) {
        url = url2;
        exitAfterLaunch = exit;
    }

    public final void run() {
        try {
            FrameManager.clearKeyBuffers();
            // platformRequest returns true when the MIDlet must exit before the request can go
            // ahead. That result, or the exit flag passed in by the caller, ends the app through
            // Shell.exit.
            if (((MIDlet) Shell.midlet).platformRequest(url) || exitAfterLaunch) {
                Shell.exit();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
