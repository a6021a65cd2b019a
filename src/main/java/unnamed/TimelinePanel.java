package unnamed;

import java.util.Vector;

/**
 * The bet slider of the table screen (GameScreen2.setupLevel), the 240x320 counterpart of BetPanel:
 * its positions are the raise amounts PokerTable offers (getRaiseOptions, smallest first), the
 * preset buttons under it (keys 7 to 9) jump to an amount, and the raise button bound to it
 * (its listener, a ChipAmountField) sends the amount it shows.
 */
public final class TimelinePanel extends Slider {

    /** The id of the raise button the slider belongs to. */
    public int mode;
    private final Vector options;

    public TimelinePanel(BoundedValue bounds, Vector options, ActionButton[] presets, int[] keyCodes,
            PokerTable table, ChipAmountField field) {
        super(bounds, 0, presets, keyCodes);
        this.options = options;
        bounds.setMaxValue(options.size() > 0 ? options.size() - 1 : 0);
        setValue(bounds.getMaxValue());
        field.slider = this;
        for (int i = 0; i < presets.length; i++) {
            presets[i].setEnabled(true); // keys 7 to 9 bet the preset's amount (GameScreen2.handleButton)
            presets[i].setAttached(false); // no focus, as the slider's arrows: FIRE bets the amount shown (the field's key)
        }
    }

    /** The slider keeps its look from the skin Slider.setStyleSheet sets; nothing to load here. */
    public static void init() {
    }

    /** The amount at the slider's position. */
    public final long getAmount() {
        if (options == null || options.isEmpty()) {
            return 0L;
        }
        int index = Math.max(0, Math.min(getValue(), options.size() - 1));
        return ((Long) options.elementAt(index)).longValue();
    }

    /** Moves to the smallest offered amount not below amount (the largest if all are below). */
    public final void setAmount(long amount) {
        int index = options.size() - 1;
        for (int i = 0; i < options.size(); i++) {
            if (((Long) options.elementAt(i)).longValue() >= amount) {
                index = i;
                break;
            }
        }
        setValue(Math.max(index, 0));
        refresh();
    }

    public void refresh() {
        super.refresh();
        if (options != null) {
            setText(String.valueOf(getAmount()));
        }
    }
}
