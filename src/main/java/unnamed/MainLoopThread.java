/*
 * Runs the app's tick loop for as long as Shell.running is true. Each tick waits out whatever
 * remains of a 30 ms period, never less than 10 ms, and measures the real elapsed time. Then,
 * under FrameManager's lock, it advances FrameManager and TableManager and repaints the canvas
 * synchronously.
 */
package unnamed;

final class MainLoopThread extends Thread {
    MainLoopThread(String name) {
        super(name);
    }

    public final void run() {
        Shell.running = true;
        long lastTime = System.currentTimeMillis() - 30L;

        while (Shell.running) {
            try {
                long now = System.currentTimeMillis();
                // If the clock goes backwards, lastTime is reset so the elapsed time stays
                // positive.
                if (now < lastTime) {
                    lastTime = now - 30L;
                }

                // Example: 12 ms since the last tick gives a wait of 18 ms. 25 ms would give 5,
                // which is raised to 10.
                long sleepTarget = 30L - (now - lastTime);
                sleepTarget = Math.max(sleepTarget, 10L);

                synchronized (this) {
                    wait(sleepTarget);
                }

                long loopNow = System.currentTimeMillis();
                int timeStep = (int) (loopNow - lastTime);
                lastTime = loopNow;

                timeStep = ClipUtil.clamp(timeStep, 200);

                synchronized (FrameManager.getLock()) {
                    FrameManager.processEvents(timeStep);
                    TableManager.processEvents();
                }

                Shell.canvas.repaint();
                Shell.canvas.serviceRepaints();
            } catch (InterruptedException e) {
            } catch (Throwable exc) {
                Shell.getLogger().error("main thread ERROR: " + exc.toString());
                exc.printStackTrace();
            }
        }
    }
}
