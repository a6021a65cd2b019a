/*
 * Progress indicator painted as a coloured stripe inside a bevelled frame. Its single child is a
 * ViewGroup holding an empty Label, and paint draws over that child's bounds. In indeterminate
 * mode, onEvent advances offset by the elapsed delta, and the stripe slides right and then back
 * within each 2*period cycle. Otherwise the stripe grows from the left in proportion to value
 * between minValue and maxValue.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 *  Progress bar widget. It shows a value between a minimum and a maximum
 *  or, when indeterminate, an animated stripe.
 */
public class ProgressBar
        extends SingleChildContainer
        implements WidgetPainter {
    private Label track;
    private boolean indeterminate;
    /**
     * The current progress value.
     */
    public int value = 0;
    /**
     * The minimum progress value.
     */
    public int minValue = 0;
    /**
     * The maximum progress value.
     */
    public int maxValue = 100;
    /**
     * animation period
     */
    public int period = 10000;
    
    /**
     * Animation time, kept in the range 0 to 2*period. The first half moves the stripe right and
     * the second half moves it back.
     */
    private int offset = 0;
    
    /**
     * A negative value makes the stripe one eighth of the track width.
     */
    private int fixedLength = -1;

    /**
     * Delegates to the private constructor; the byte argument is not used.
     */
    public ProgressBar(byte b) {
        this();
    }

    private ProgressBar() {
        value = 0;
        minValue = 0;
        maxValue = 100;
        invalidate();

        final ViewGroup area = new ViewGroup();
        area.setOwner(this);
        area.setSize2(-1, -1);

        track = new Label((byte) 0);
        track.setAlign(3);
        area.addChild(track);

        setChild(area);
        setLayout(CompositeFont.getMedium());
        setWeight(0x3f000000);
        setUniformPadding(1);
        track.setText(null);
        setIndeterminate(true);
    }

    public final void setIndeterminate(boolean set) {
        if (indeterminate != set) {
            indeterminate = set;
            invalidate();
        }
    }

    /**
     * Clamps the value into [minValue, maxValue]: with 0..100, 150 becomes 100 and -5 becomes 0.
     * The bounds are then widened to include the value, and the bar is invalidated only when
     * something changed.
     */
    public final void setValue(int toValue) {
        int value = Math.max(Math.min(toValue, Integer.MAX_VALUE), minValue);

        if (value > maxValue) {
            value = maxValue;
        }

        final int min = Math.min(value, Math.min(minValue, maxValue));
        final int max = Math.max(value, maxValue);

        if (value != this.value || min != minValue || max != maxValue) {
            this.value = value;
            minValue = min;
            maxValue = max;

            this.invalidate();
        }
    }

    protected final void onEvent(int fire) {
        if (indeterminate) {
            // Example: with period 10000, offset 19900 plus 300 becomes 200.
            if ((offset += fire) >= 2 * period) {
                offset %= 2 * period;
            }
            invalidate();
        }
    }

    public final void setUniformPadding(int padding) {
        super.setPadding(padding, padding, padding, padding);
    }

    /**
     * Ignores per-side padding, so padding can only change through setUniformPadding, which goes
     * to the superclass.
     */
    public final void setPadding(int l, int t, int r, int b) {
    }

    public final void paint(Widget child, Graphics g) {
        if (isOnScreen(g)) {

            final Rect rect = child.getBounds();

            int stripeWidth;
            int stripeLeft;

            if (indeterminate) {
                stripeWidth = (fixedLength < 0) ? rect.width >> 3 : fixedLength;
                // Folds the offset into a triangle and scales it to the free space. For example,
                // offset 15000 with period 10000 becomes 5000; a width of 80 and a stripe of 10
                // then give 5000*70/10000 = 35.
                stripeLeft = (offset >= period) ? 2 * period - offset : offset;
                stripeLeft = stripeLeft * (rect.width - stripeWidth) / period;
                stripeLeft += rect.getLeft();
            } else {
                // Integer percent first, then pixels. For example, 30 in 0..200 is 15%, which on a
                // width of 80 gives 12.
                stripeWidth = (value - minValue) * 100 / (maxValue - minValue);
                stripeWidth = stripeWidth * rect.width / 100;

                stripeLeft = rect.getLeft();
            }

            ClipUtil.fillRect(g, stripeLeft, rect.getTop(), stripeWidth, rect.height, 15374099);
        }
    }

    protected final void paintBackground2(Graphics g) {
        ClipUtil.drawBevel(g, getBounds(), -15915205, -15648428, -15582633, -14524020);
    }
}
