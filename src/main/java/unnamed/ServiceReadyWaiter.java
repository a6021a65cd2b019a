package unnamed;

/**
 * The guest's quick game (Alerts.showNetworkWindow with a game mode on a locked session): waits
 * until the game service is up after the guest connection, then starts a quick game as the
 * "_fstgm" menu item does. Gives up when the service does not come up within about ten seconds.
 */
final class ServiceReadyWaiter extends Thread {
    public void run() {
        for (int i = 0; i < 20; i++) {
            if (GameServiceManager.isServiceReady()) {
                synchronized (FrameManager.getLock()) {
                    MainMenu.showNotice();
                }
                return;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
        Table.logError("quick game: the game service did not come up");
    }
}
