/*
 * A full-screen canvas that passes key and pointer input to FrameManager and draws one of three
 * things on a fixed 240x320 area: the splash logo, a loading screen with a progress bar, or the
 * frame that FrameManager renders. Key codes are first normalized by mapKey. The splash depends on
 * state held in Shell. The first paint that draws the logo starts the splash timer. Once the
 * splash ends, paint drops the logo and calls notifyAll on FrameManager's lock, which wakes
 * Shell.start2 from its wait. Painting holds that same lock, so it never overlaps the main loop's
 * event processing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class GameScreen extends Canvas {
    GameScreen() {
        new StringBuffer();
        new StringBuffer();
        new StringBuffer();
    }

    /**
     * Digit keys, star, pound and code -8 pass through unchanged. Any other code is replaced by
     * its game action when the canvas reports a nonzero one. For example, a key whose game action
     * is Canvas.FIRE comes out as 8.
     */
    private int mapKey(int code) {
        switch (code) {
            case Canvas.KEY_STAR:
            case Canvas.KEY_NUM0:
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM3:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM9:
            case Canvas.KEY_POUND:
            case -8:
                break;
            default:
                // Codes -6 and -7 stay raw instead of being turned into a game action.
                if (code == -6 || code == -7) {
                    break;
                }
                int gameAction = ((Canvas) this).getGameAction(code);
                // getGameAction gives 0 for a key with no game action, and in that case the raw
                // code is kept.
                if (gameAction != 0) {
                    code = gameAction;
                }
                break;
        }
        return code;
    }

    protected final void keyPressed(int keyCode) {
        int mapped = mapKey(keyCode);
        if (Shell.isSplashVisible()) {
            // 8 is the value of Canvas.FIRE, so a fire press ends the splash early. The key is
            // still passed on to FrameManager either way.
            if (mapped == 8) {
                Shell.markSplashDone();
            }
        }
        FrameManager.pressKey(mapped);
    }

    protected final void keyReleased(int keyCode) {
        FrameManager.releaseKey(mapKey(keyCode));
    }

    /**
     * Repeats are ignored, so only presses and releases reach FrameManager.
     */
    protected final void keyRepeated(int keyCode) {
    }

    protected final void pointerPressed(int x, int y) {
        try {
            // Any tap during the splash vibrates and ends the splash, and the tap is still posted
            // to FrameManager.
            if (Shell.isSplashVisible()) {
                FrameManager.vibrate2();
                Shell.markSplashDone();
            }
            FrameManager.postPointerPressed(x, y);
        } catch (Throwable exc) {
            // Errors are logged and swallowed, so no exception leaves the pointer callback.
            Shell.getLogger().error("pointerPressed ERROR: " + exc.toString());
            exc.printStackTrace();
        }
    }

    protected final void pointerReleased(int x, int y) {
        try {
            FrameManager.postPointerReleased(x, y);
        } catch (Throwable exc) {
            Shell.getLogger().error("pointerReleased ERROR: " + exc.toString());
            exc.printStackTrace();
        }
    }

    protected final void pointerDragged(int x, int y) {
        try {
            FrameManager.postPointerDragged(x, y);
        } catch (Throwable exc) {
            Shell.getLogger().error("pointerDragged ERROR: " + exc.toString());
            exc.printStackTrace();
        }
    }

    protected final void sizeChanged(int w, int h) {
        FrameManager.getLogger().onData("sizeChanged() received");
        FrameManager.getLogger().onData("sizeChanged() requesting full repaint of the screen");
        // Marks the whole screen dirty so the next paint redraws everything.
        FrameManager.invalidateAll();
    }

    protected final void showNotify() {
        FrameManager.getLogger().onData("showNotify() received");
        FrameManager.getLogger().onData("showNotify() requesting full repaint of the screen");
        FrameManager.invalidateAll();
    }

    protected final void hideNotify() {
        FrameManager.getLogger().onData("hideNotify() received");
    }

    protected final void paint(Graphics g) {
        // This is the same lock MainLoopThread holds while it processes events, so a frame is
        // never drawn in the middle of an update.
        synchronized (FrameManager.getLock()) {
            Graphics gfx = g;
            try {
                // All drawing assumes a fixed 240x320 screen whose centre is at (120,160).
                gfx.setClip(0, 0, 240, 320);
                if (Shell.isSplashVisible()) {
                    ClipUtil.fillRect(
                        gfx, 0, 0, 240, 320, 15169559
                    );
                    if (Shell.getLogoImage() != null) {
                        // A negative start time means the timer has not started yet. The first
                        // paint that draws the logo starts it, and from then on isSplashVisible
                        // counts its 5000 ms.
                        if (Shell.getSplashStartTime() < 0L) {
                            Shell.setSplashStartTime(
                                System.currentTimeMillis()
                            );
                        }
                        Shell.getLogoImage().drawCentered(gfx, 120, 160);
                    }
                } else {
                    // After the splash, the logo is dropped once and notifyAll releases
                    // Shell.start2, which waits on this lock after loading the logo.
                    if (Shell.getLogoImage() != null) {
                        synchronized (FrameManager.getLock()) {
                            Shell.clearLogoImage();
                            FrameManager.getLock().notifyAll();
                        }
                    }
                    // Until Shell finishes initializing, a loading screen is drawn in place of the
                    // frame.
                    if (Shell.isInitialized()) {
                        FrameManager.render(gfx);
                        gfx.setClip(0, 0, 240, 320);
                    } else {
                        ClipUtil.fillRect(
                            gfx, 0, 0, 240, 320, 0
                        );

                        TiledImage logo = Fonts.get(2);
                        if (logo != null) {
                            logo.drawCentered(gfx, 120, 106);
                        }

                        gfx.setColor(16777215);
                        CompositeFont.getMedium().drawString(
                            gfx, 120, 213,
                            65, "Loading..."
                        );

                        // Example: the bar's inner width is 220 - 4 = 216. At pct 50 the fill is
                        // 216*50/100 = 108 pixels, drawn 2 pixels inside the outline.
                        int pct = Fonts.getLoadProgress();
                        int barY = 213 + gfx.getFont().getHeight();
                        int barW = 220;
                        ClipUtil.drawBar(
                            gfx, 10, barY, barW,
                            10, 0, 16777215
                        );
                        ClipUtil.fillRect(
                            gfx, 12, barY + 2,
                            (barW - 4) * pct / 100, 6, 0xFF8000
                        );
                    }
                }
            } catch (Throwable exc) {
                Shell.getLogger().error("paint ERROR: " + exc.toString());
                exc.printStackTrace();
            }
        }
    }
}
