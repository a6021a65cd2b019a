/*
 * On its own thread, builds a DebugForm that shows the shell logger's text on the MIDlet's
 * display, and prints the stack trace of any failure.
 */
package unnamed;

import javax.microedition.lcdui.Display;

final class ErrorDialogThread extends Thread {
    public final void run() {
        try {
            new DebugForm(
                Display.getDisplay(Shell.midlet),
                Shell.logger.toString()
            );
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
