package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Keeps the backlight on while the "light" setting is on: a thread that flashes the backlight
 * again before the device would dim it. getPlayer starts it; stop ends it.
 */
public final class MusicPlayer implements Runnable {
    private static MusicPlayer player;
    private volatile boolean running = true;

    public static synchronized MusicPlayer getPlayer() {
        if (player == null) {
            player = new MusicPlayer();
            new Thread(player).start();
        }
        return player;
    }

    public final void run() {
        while (running && Shell.running) {
            if (Shell.midlet != null) {
                Display.getDisplay(Shell.midlet).flashBacklight(10000);
            }
            try {
                Thread.sleep(8000);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void stop() {
        synchronized (MusicPlayer.class) {
            running = false;
            if (player == this) {
                player = null;
            }
        }
    }
}
