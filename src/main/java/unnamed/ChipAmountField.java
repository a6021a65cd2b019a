package unnamed;

import java.util.Vector;

/**
 * A table action button that carries a chip amount (PokerTable.createButton/createMenuButton):
 * value is the amount it was made with, lastValue the amount it sends (GameScreen2 reads it). A
 * raise button bound to the bet slider takes the slider's amount whenever the slider moves, and
 * the keys it was given (addBlockedKey) press it instead of reaching the table.
 */
public final class ChipAmountField extends ActionButton implements RefreshableWidget, Interceptor {

    public long value;
    public long lastValue;
    /** The extra text under the title ("_to "), or null. */
    public String flags;
    public TimelinePanel slider;
    private final Vector blockedKeys = new Vector();
    private Label amountLabel;

    public ChipAmountField(String text) {
        super();
    }

    public final void resetValue() {
        lastValue = value;
    }

    public final void addBlockedKey(int keyCode) {
        blockedKeys.addElement(new Integer(keyCode));
    }

    /** Shows content (the title and the amount) as the button's face. */
    public final void setContent(Widget content, int width, int height) {
        setChild(content);
        if (content instanceof GridLayout) {
            Widget cell = ((GridLayout) content).getCell(0, 1);
            if (cell instanceof Label) {
                amountLabel = (Label) cell;
            }
        }
    }

    /** The slider moved: this button now sends the amount it shows. */
    public final void refresh() {
        if (slider == null) {
            return;
        }
        lastValue = slider.getAmount();
        if (amountLabel != null) {
            amountLabel.setText(String.valueOf(lastValue));
        }
    }

    public final boolean onPress(Widget w, int key) {
        return blockedKeys.contains(new Integer(key));
    }

    public final boolean onRepeat(Widget w, int key) {
        return blockedKeys.contains(new Integer(key));
    }

    /** A key of this button (its number, 5 or FIRE) presses it: the amount the slider shows is bet. */
    public final boolean onRelease(Widget w, int key) {
        if (slider != null && blockedKeys.contains(new Integer(key))) {
            ((ItemEventListener) slider.getKeyListener()).onItemEvent(1, this, this);
        }
        return blockedKeys.contains(new Integer(key));
    }
}
