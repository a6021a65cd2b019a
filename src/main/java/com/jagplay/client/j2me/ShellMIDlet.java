package com.jagplay.client.j2me;

import javax.microedition.midlet.MIDlet;

import unnamed.Shell;
import unnamed.ShellStarterThread;

/**
 * The MIDlet the device starts. The first startApp starts the shell on its own thread; a later
 * startApp (after a pause) resumes it. destroyApp is public so that the shell's exit thread can
 * call it; it tears the shell down and tells the device the MIDlet is gone.
 */
public class ShellMIDlet extends MIDlet {
    private boolean started = false;
    private boolean destroyed = false;

    protected void startApp() {
        if (!started) {
            started = true;
            new ShellStarterThread(this).start();
        } else {
            Shell.resume();
        }
    }

    protected void pauseApp() {
        Shell.suspend();
    }

    public void destroyApp(boolean unconditional) {
        if (!destroyed) {
            destroyed = true;
            try {
                Shell.destroy();
            } finally {
                notifyDestroyed();
            }
        }
    }
}
