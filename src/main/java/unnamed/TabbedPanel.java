package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TabbedPanel extends SingleChildContainer implements WidgetPainter, ItemEventListener, Interceptor {

    int normalColor = 12298905;

    int selectedColor = 11782366;

    private boolean overflowing = true;

    private int placement;

    private GridLayout rootLayout;

    public GridLayout tabBar;

    ScrollPane scrollPane;

    public ViewGroup panes;

    private ActionButton prevButton;

    private ActionButton nextButton;

    private GridLayout buttonRow;

    public int selectedIndex = -1;

    TabButton selectedTab;

    public static TiledImage tabIconImage;

    public static TiledImage navButtonImages;

    boolean tabsAtTop;

    final boolean hasSelectedPane() {
        return selectedIndex >= 0 && selectedIndex < panes.getChildCount();
    }

    public TabbedPanel() {
        this(false);
    }

    public TabbedPanel(boolean tabsAtTop) {
        this.tabsAtTop = tabsAtTop;
        placement = 16;
        setFillSize(true);
        prevButton = new WrapperItem(navButtonImages, 0);
        prevButton.setAlign(3);
        prevButton.setId(1);
        prevButton.setKeyListener(this);
        prevButton.refreshState();
        prevButton.setAttached(false);
        prevButton.setFillHeight(true);

        nextButton = new WrapperItem(navButtonImages, 1);
        nextButton.setAlign(3);
        nextButton.setId(2);
        nextButton.setKeyListener(this);
        nextButton.refreshState();
        nextButton.setAttached(false);
        nextButton.setFillHeight(true);

        panes = new ViewGroup();
        panes.setFillSize(true);

        switch (placement) {
            case 16:
            case 32:
                int height = (tabIconImage != null) ? tabIconImage.getHeightAt(6) : 10;
                int[] rows = {-201, height, -200};
                if (placement == 32) {
                    for (int i = 0, half = rows.length >> 1, j = rows.length - 1; i < half; j--) {
                        int t = rows[i];
                        rows[i++] = rows[j];
                        rows[j] = t;
                    }
                }
                rootLayout = new GridLayout(GridLayout.createFilledArray(1, -200), rows);
                rootLayout.model.setGrowWidthAllowed(false);
                rootLayout.model.setGrowHeightAllowed(false);
                rootLayout.setFillSize(true);
                int[] columns = GridLayout.createFilledArray(tabsAtTop ? 0 : 1, -200);
                tabBar = new GridLayout(columns, new int[]{-200});
                tabBar.setFillWidth(tabsAtTop);
                tabBar.setAlign(2);
                tabBar.model.setGrowHeightAllowed(false);
                tabBar.model.setHorizontalSpacing(3);
                scrollPane = new ScrollPane(tabBar, -1, -1);
                scrollPane.setTraversable(false);
                scrollPane.setWeight(-11771289);
                buttonRow = new GridLayout(new int[]{-201, -200, -201}, new int[]{35});
                buttonRow.setFillHeight(false);
                buttonRow.setCell(prevButton, 0, 0);
                buttonRow.setCell(scrollPane, 1, 0);
                buttonRow.setCell(nextButton, 2, 0);
                rootLayout.getCell(0, 1).setOwner(this);
                if (placement == 16) {
                    rootLayout.setCell(buttonRow, 0, 0);
                    rootLayout.setCellBounds(0, 2, 1, 2, 1, 1);
                    rootLayout.setCell(panes, 0, 2);
                } else {
                    rootLayout.setCell(buttonRow, 0, 2);
                    rootLayout.setCellBounds(0, 0, 1, 1, 1, 1);
                    rootLayout.setCell(panes, 0, 0);
                }
                super.setChild(rootLayout);
                return;
            default:
                throw new IllegalArgumentException("Unsupported tabs placement: " + placement);
        }
    }

    public final void addTab(Widget pane, Widget tabContent) {
        boolean shouldSelect = (panes.getChildCount() == 0);
        TabButton button = new TabButton(this, tabContent);
        int index = tabBar.model.getColumnCount();
        if (tabsAtTop) {
            tabBar.insertColumn(index, -200);
        } else {
            tabBar.insertColumn(--index, -201);
        }
        tabBar.setCell(button, index, 0);
        panes.addChild(pane);
        pane.setVisible(false);
        if (shouldSelect) {
            selectTab(0);
        }
        scrollPane.setChild(tabBar);
        if (selectedTab != null) {
            selectedTab.requestFocus();
        }
    }

    public final void replaceTab(int index, Widget newPane) {
        Widget oldPane = panes.getChildAt(index);
        panes.setChildAt(newPane, index);
        if (selectedIndex == index) {
            Widget focused = FrameManager.findFocusable(oldPane);
            TabButton tabButton = getTab(selectedIndex);
            if ((focused != null || (tabButton != null && tabButton.restoreNeeded)) && !FrameManager.focusIfPossible(newPane)) {
                tabButton.requestFocus2();
            }
        } else {
            newPane.setVisible(false);
        }
    }

    public final void addOrReplaceTab(Widget pane, Widget tabContent, Widget replace) {
        int index;
        if ((index = indexOfPane(replace)) != -1) {
            replaceTab(index, pane);
        } else {
            addTab(pane, tabContent);
        }
    }

    protected final void onMeasure2(int maxWidth, int maxHeight) {
        super.onMeasure2(maxWidth, maxHeight);
        boolean oldValue = overflowing;
        boolean newValue;
        if ((overflowing = (newValue = tabBar.getMeasuredWidth() > buttonRow.getMeasuredWidth())) != oldValue) {
            if (newValue) {
                buttonRow.setCell(prevButton, 0, 0);
                buttonRow.setCell(nextButton, 2, 0);
            } else {
                buttonRow.setCell(null, 0, 0);
                buttonRow.setCell(null, 2, 0);
            }
            prevButton.setVisible(newValue);
            nextButton.setVisible(newValue);
        }
        super.onMeasure2(maxWidth, maxHeight);
    }

    protected final void onLayout(boolean changed, int left, int top, int width, int height) {
        super.onLayout(changed, left, top, width, height);
        if (hasSelectedPane() && getTab(selectedIndex).restoreNeeded) {
            FrameManager.focusIfPossible(panes.getChildAt(selectedIndex));
        }
    }

    final TabButton getTab(int paneIndex) {
        return (TabButton) tabBar.getCellFromModel(paneIndex, 0);
    }

    public final int indexOfPane(Widget pane) {
        return panes.indexOfChild(pane);
    }

    public final void selectTab(int index) {
        if (index >= panes.getChildCount() || index < 0) {
            throw new IllegalArgumentException("Pane index MUST be in range [0, " + panes.getChildCount() + "): " + index);
        }
        int prevIndex = selectedIndex;
        selectedIndex = index;
        for (int i = 0; i < panes.getChildCount(); i++) {
            boolean selected = (index == i);
            panes.getChildAt(i).setVisible(selected);
            if (selected) {
                TabButton tabButton;
                if ((tabButton = getTab(i)).isAttached()) {
                    FrameManager.requestFocus(tabButton);
                } else {
                    tabButton.requestFocus();
                    if (!FrameManager.focusIfPossible(panes.getChildAt(i))) {
                        tabButton.requestFocus2();
                    }
                }
                selectedTab = tabButton;
            }
        }
        if (prevIndex != selectedIndex) {
            invalidate();
            fireEvent(12);
        }
    }

    public final boolean isCurrent(Widget pane) {
        return hasSelectedPane() && selectedIndex == indexOfPane(pane);
    }

    public final void setChild(Widget child) {
    }

    public final void onPaint(Graphics g) {
        super.onPaint(g);
        if (hasSelectedPane()) {
            int offsetX = panes.getOffsetX((Widget) this);
            int offsetY = panes.getOffsetY((Widget) this);
            Rect bounds = panes.getBounds();
            ClipUtil.drawFrame(g, offsetX + bounds.getLeft() - 1, offsetY + bounds.getTop() - 1, bounds.width + 2, bounds.height + 2, selectedColor);
        }
    }

    public final void onItemEvent(int action, Widget srcPane, Widget srcItem) {
        if (action == 1) {
            if (srcItem.getId() == 1) {
                int currIndex;
                if ((currIndex = selectedIndex) >= 0) {
                    selectTab((currIndex + panes.getChildCount() - 1) % panes.getChildCount());
                }
            } else if (srcItem.getId() == 2) {
                int currIndex;
                if ((currIndex = selectedIndex) >= 0) {
                    selectTab((currIndex + 1) % panes.getChildCount());
                }
            }
        }
    }

    private boolean pressNavButton(int action) {
        boolean navKey = false;
        switch (action) {
            case 2:
                prevButton.onEnter();
                prevButton.release();
                navKey = true;
                break;
            case 5:
                nextButton.onEnter();
                nextButton.release();
                navKey = true;
            default:
                break;
        }
        return navKey;
    }

    private static boolean isNavKey(int action) {
        return (action == 5 || action == 2);
    }

    public final boolean handleKeyPressed(int action) {
        if (!pressNavButton(action) && !super.handleKeyPressed(action)) {
            return false;
        }
        return true;
    }

    public final boolean handleKeyReleased(int action) {
        if (!isNavKey(action) && !super.handleKeyReleased(action)) {
            return false;
        }
        return true;
    }

    public final boolean handleKeyRepeated2(int action) {
        if (!isNavKey(action) && !super.handleKeyRepeated2(action)) {
            return false;
        }
        return true;
    }

    public final boolean onPress(Widget src, int action) {
        return pressNavButton(action);
    }

    public final boolean onRelease(Widget src, int action) {
        return isNavKey(action);
    }

    public final boolean onRepeat(Widget src, int action) {
        return isNavKey(action);
    }

    protected final void notifyParentChanged(Widget parent) {
        if (selectedTab != null) {
            selectedTab.requestFocus2();
        } else {
            super.notifyParentChanged((Widget) this);
        }
    }

    public final void paint(Widget paneIcon, Graphics g) {
        if (tabIconImage != null) {
            tabIconImage.setFrame(6);
            tabIconImage.setState(0);
            ClipUtil.drawStyle(g, paneIcon.getBounds(), tabIconImage);
        }
    }


}
