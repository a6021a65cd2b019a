/*
 * Builds a dialog with a scroller above a row that pairs a column of the given buttons with a
 * content box holding a guard image container and the options list view. The static init must load
 * bgImage and borderImage before any panel is constructed, because the constructor reads
 * borderImage's size for every button. Each layout pass and each setValue re-derive titleArea from
 * the list view's bounds. Soft keys 1, 2, 5 and 6 are intercepted before the superclass sees them.
 */
package unnamed;

import java.util.Vector;

public final class OptionsPanel extends BaseDialog {
    private Container contentBox;
    private static Sprite bgImage = null;
    private static Sprite borderImage = null;
    private Scroller listControl;
    private Widget listView;
    private Rect titleArea;
    private Rect bodyArea;

    public OptionsPanel(Display dsp, Vector items, Button[] btns,
            int[] kcs, ListScreen parent, Scroller scrollBar) {
        super(dsp, items, btns, kcs, parent);

        ((Widget) this).D(true);

        // store parameters
        final Button[] buttons = btns;
        final Scroller vsBar = scrollBar;
        final int count = buttons.length;

        final OptionsPanel panel = this;

        // create main layout
        final GridLayout mainLayout = new GridLayout(new int[] {
                    -201, -201
                }, new int[] {
                    -201
                });

        // create buttons layout
        final GridLayout privLayout = new GridLayout(new int[] {
                    -201
                }, new int[0]);

        // setup buttons area
        for (int n = count - 1; n >= 0; n--) {
            // apply skins
            buttons[n].a(borderImage);
            buttons[n].cs();
            buttons[n].e(borderImage.getWidth(),
                                    borderImage.getHeight());

            buttons[n].F(false);

            // add buttons to layout
            privLayout.da();
            // Buttons are placed in reverse order: buttons[count-1] lands in row 0 and buttons[0]
            // in the last row, and each row takes the Palette.g entry of its row index.
            privLayout.b(buttons[n], 0, count - n - 1);
            privLayout.a(0, count - n - 1, 0,
                                   Palette.g[count - n - 1], 0, 0);
        }

        // create content box
        panel.contentBox = new PanelBox();
        panel.contentBox.a(bgImage);
        panel.contentBox.e(62, 311);

        // create list view
        if (panel.listView == null) {
            // The list view is created with this panel as its owner; titleArea gets a placeholder
            // that layoutChildren replaces.
            panel.listView = new OptionsListView(panel);
            panel.listView.I(true);
            panel.titleArea = new Rect();
        }

        final Container guardBox = new Container();
        guardBox.c(4, 22, 4, 22);
        guardBox.I(true);

        final Widget guardControl = new Container();
        guardControl.a(ImageLoader.a(47));
        guardControl.I(true);
        guardBox.k(guardControl);
        panel.contentBox.k(guardBox);

        final Container sideControl = new Container();
        sideControl.c(0, 25, 0, 25);
        sideControl.I(true);
        sideControl.k(panel.listView);
        panel.contentBox.k(sideControl);

        // add content box to layout
        mainLayout.b(privLayout, 0, 0);
        mainLayout.b(panel.contentBox, 1, 0);

        // create outer layout
        final GridLayout dlgLayout = new GridLayout(new int[] { -201 }, new int[] { -201, -201 });

        // add scroller to layout
        panel.listControl = vsBar;
        panel.listControl.F(false);
        panel.listControl.l(panel);
        panel.listControl.setAlign(8);
        // The outer grid has one column and two rows: the scroller goes in row 0 and the button
        // and content row in row 1.
        dlgLayout.b(panel.listControl, 0, 0);
        dlgLayout.b(mainLayout, 0, 1);

        // set form layout
        panel.r(dlgLayout);

        // apply alignment
        ((Widget) panel).setAlign(40);

        ((Widget) this).cp();
    }

    public static void init() {
        bgImage = ImageLoader.a(46);
        borderImage = ImageLoader.a(50);
    }

    /**
     * After the superclass lays out children, bodyArea is the list bounds moved right 7 pixels and
     * narrowed by 14, e.g. x 10 and width 200 give x 17 and width 186. titleArea is then cut down
     * to one item-height strip by updateTitleArea.
     */
    protected final void layoutChildren(boolean firstTime, int L, int T,
            int W, int H) {
        super.layoutChildren(firstTime, L, T, W, H);

        // set title and body areas
        final Rect listBounds = listView.e_3();

        this.titleArea = new Rect();
        this.titleArea.d(listBounds.aU, listBounds.aV);
        this.titleArea.aW = listBounds.aW;
        this.titleArea.aX = listBounds.aX;

        this.bodyArea = new Rect();
        this.bodyArea.d(listBounds.aU + 4 + 3, listBounds.aV);
        this.bodyArea.aW = (listBounds.aW - 4) - 3 - 4 - 3;
        this.bodyArea.aX = listBounds.aX;

        updateTitleArea();
    }

    /**
     * The strip's top is the list bottom M() minus the item height plus 1, so it covers the list's
     * last item row.
     */
    private void updateTitleArea() {
        // calc title height
        final int itemHeight = ((BaseDialog) this).h(listView.am_2());

        // set bounds
        final Rect listBounds = listView.e_3();

        this.titleArea.d(listBounds.aU,
                                 (listBounds.M() - itemHeight) + 1);
        this.titleArea.aX = itemHeight;

        ((Widget) this).bT();
    }

    /**
     * The title strip is recomputed after each value change because its height comes from
     * listView.am_2().
     */
    public final void setValue(int newValue) {
        super.setValue(newValue);
        updateTitleArea();
    }

    public final boolean handleKey(int keyCode) {
        if (handleSoftKey(keyCode) || super.handleKey(keyCode)) {
            return true;
        }

        return false;
    }

    public final boolean handleChildKey(Widget child,
            int keyCode) {
        if (handleSoftKey(keyCode) ||
                super.handleChildKey(child, keyCode)) {
            return true;
        }

        return false;
    }

    /**
     * Key 1 calls j() and key 6 calls k_4(); keys 2 and 5 are consumed with no action, and any
     * other key returns false so the superclass handles it.
     */
    private boolean handleSoftKey(int keyCode) {
        boolean ret = false;

        switch (keyCode) {
            case 1:
                ((BaseDialog) this).j();
                ret = true;

                break;

            case 2:
            case 5:
                ret = true;

                break;

            case 6:
                ((BaseDialog) this).k_4();
                ret = true;

                break;
        }

        return ret;
    }

    public final boolean onChildKeyRepeat(Widget child,
            int keyCode) {
        return handleKeyRepeated(keyCode);
    }

    public final boolean handleKeyEvent(int keyCode) {
        if (handleKeyRepeated(keyCode) || super.handleKeyEvent(keyCode)) {
            return true;
        }

        return false;
    }

    /**
     * Repeated keys go through the same soft-key table, so holding key 1 or 6 repeats j() or
     * k_4().
     */
    private boolean handleKeyRepeated(int keyCode) {
        if (handleSoftKey(keyCode)) {
            return true;
        }

        return false;
    }

    protected final void detachListeners() {
        ((Widget) this).f_4().b((Listener) this);
        super.detachListeners();
    }

    /**
     * Ignores every state change from every widget.
     */
    public final void onStateChanged(Widget widget,
            Event evt) {}

    static Rect getBodyArea(OptionsPanel panel) {
        return panel.bodyArea;
    }

    static Rect getTitleArea(OptionsPanel panel) {
        return panel.titleArea;
    }
}
