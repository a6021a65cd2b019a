/*
 * Wraps one tab header's content as a cell in the owning panel's tab bar. Activation or a pointer
 * hit finds this button's column in the bar and selects that tab on the owner. Painting checks the
 * owner's selected index to choose colors or style states. requestFocus2 and onDeactivated work as
 * a pair: the first saves the attached flag and forces it on while focus is requested, and the
 * second puts the flag back once focus leaves.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TabButton extends SingleChildContainer {

    private boolean savedEnabled;

    boolean restoreNeeded;

    private final TabbedPanel owner3;

    public TabButton(TabbedPanel owner, Widget tabContent) {
        super(tabContent);
        owner3 = owner;
        savedEnabled = false;
        restoreNeeded = false;
        setPadding(2, 2, 3, 2);
        tabContent.setAlign(3);
        setAttached(tabContent.isAttached());
        setFillHeight(true);
        // Buttons stretch only in a bar built with tabsAtTop, where addTab gives every column the
        // same -200 size.
        setFillWidth(owner.tabsAtTop);
        if (tabContent instanceof Label) {
            ((Label) tabContent).showShadow = false;
        }
        setStyle(TabbedPanel.tabIconImage);
    }

    protected final void onActivated() {
        super.onActivated();
        syncSelection();
    }

    protected final void onDeactivated() {
        super.onDeactivated();
        if (restoreNeeded) {
            setAttached(savedEnabled);
            restoreNeeded = false;
        }
    }

    public final boolean intersects(MouseEvent pointerEvent) {
        if (containsPointEvent(pointerEvent)) {
            // Vibrates only when the hit lands on a tab other than the one already selected, but
            // the selection is synced in both cases.
            if (owner3.selectedTab != this) {
                FrameManager.vibrate2();
            }
            syncSelection();
            return true;
        }
        return super.intersects(pointerEvent);
    }

    private void syncSelection() {
        // Scans every column of the bar's first row. The matching column index doubles as the pane
        // index passed to selectTab, because addTab keeps the two aligned.
        for (int i = 0; i < owner3.tabBar.model.getColumnCount(); i++) {
            if (owner3.tabBar.getCellFromModel(i, 0) == this) {
                owner3.selectTab(i);
            }
        }
    }

    public final void onPaint(Graphics g) {
        // Content is drawn, clipped to this button's bounds, only while the owner has a valid
        // selected pane; otherwise nothing is painted.
        if (owner3.hasSelectedPane()) {
            Rect bounds = getBounds();
            ClipUtil.saveClip(g);
            try {
                ClipUtil.clipTo(g, bounds);
                super.onPaint(g);
            } finally {
                ClipUtil.restoreClip(g);
            }
        }
    }
    
    @Override
    public final boolean isInitialized() {
        return true;
    }

    protected final void paintBackground2(Graphics g) {
        Rect bounds = getBounds();
        boolean isSelected = (owner3.getTab(owner3.selectedIndex) == this);
        if (getStyle() == null) {
            g.setColor(isSelected ? owner3.selectedColor : owner3.normalColor);
            // The fill extends 6 pixels below the bounds, so the bottom arcs of radius 6 lie past
            // the lower edge.
            g.fillRoundRect(bounds.getLeft(), bounds.getTop(), bounds.width, bounds.height + 6, 6, 6);
        } else if (isSelected) {
            getStyle().setState(0);
            ClipUtil.drawTiled(g, bounds.getLeft(), bounds.getTop(), bounds.width, bounds.height, getStyle());
        } else {
            getStyle().setState(1);
            ClipUtil.drawStyle(g, bounds, getStyle());
        }
    }

    public final void requestFocus2() {
        if (!isActive()) {
            savedEnabled = isAttached();
            setAttached(true);
            // restoreNeeded stays true only if focus was granted, so onDeactivated can later
            // restore the saved flag. If focus is refused, the flag is put back at once.
            restoreNeeded = FrameManager.requestFocus(this);
            if (!restoreNeeded) {
                setAttached(savedEnabled);
            }
        }
    }
}
