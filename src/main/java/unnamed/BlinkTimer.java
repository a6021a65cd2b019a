package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Blinks a widget: while blinking, the target is shown and hidden every half second; when a
 * timeout is set (ms from startTime) the blinking stops by itself. Stopping leaves the target shown.
 * It is itself an empty widget, so that it gets the frame manager's time events where it is placed.
 */
public class BlinkTimer extends Widget {
    private static final int PERIOD = 500;
    private final Widget target;
    public boolean blinking;
    public boolean paused;
    public int timeoutMs;
    public long startTime;
    private int phase;

    public BlinkTimer(Widget target) {
        this.target = target;
    }

    public final void setBlinking(boolean on) {
        blinking = on;
        paused = on;
        timeoutMs = 0;
        phase = 0;
        if (!on) {
            target.setVisible(true);
        }
    }

    protected void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension2(0, 0);
    }

    public void onPaint(Graphics g) {
    }

    protected void onEvent(int elapsed) {
        if (!blinking) {
            return;
        }
        if (timeoutMs > 0 && System.currentTimeMillis() - startTime >= timeoutMs) {
            setBlinking(false);
            return;
        }
        phase += elapsed;
        if (phase >= PERIOD) {
            phase %= PERIOD;
            target.setVisible(!target.isVisible());
        }
    }
}
