package unnamed;

/** A horizontal row of buttons with a gap between them (RowPanel and FormLayout are the same class). */
public class ButtonBar extends LinearLayout {
    /** The buttons share the row's width equally. */
    public boolean spaced;

    public ButtonBar() {
        this(0);
    }

    public ButtonBar(int spacing) {
        super(0);
        setSpacing(spacing);
    }

    /** Gives every button of the row the same width. */
    public final void setUniformPadding(boolean uniform) {
        spaced = uniform;
        requestLayout();
    }

    public void requestLayout() {
        super.requestLayout();
        if (spaced) {
            setEqualSize(true);
        }
    }
}
