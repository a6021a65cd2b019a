package unnamed;

/**
 *  This class performs selectable button menu.
 *  <p>It can be customized by setting a countdown, a delay and a text prompt.
 */
public final class MenuPanel extends Window {
    private Label content;
    private int minId = -1;
    private int maxId = -2;
    /**
     * Countdown that closes the menu when it runs out; a negative value disables it.
     */
    public int countdown = -1;
    private int mode;
    /**
     * time in millis after showing during which item events are ignored
     */
    public long delay;
    private long lastTime;
    private boolean closable = true;
    /**
     * panel holding the buttons
     */
    public LinearLayout extraPanel;
    /**
     * actually button array used by this menu
     */
    public ActionButton[] buttons;
    /**
     * is event fired at once or must it be handled later by explicit
     * <code>result<code> call
     */
    public boolean immediate = true;

    public MenuPanel(boolean closable) {
        this.closable = closable;
        animated = false;
    }

    public final void showMessage(String text, ActionButton[] btns, int mode, int priority) {
        MultiLineText tv = new MultiLineText(text);
        tv.setAlign(3);
        build(tv, tv, btns, mode, priority);
    }

    /**
     * Builds the menu from a view, a label and buttons.
     *
     * @param view     content view
     * @param label    label of the menu
     * @param btns     array of buttons
     * @param mode     select mode
     * @param priority priority of the menu
     * @see Window
     */
    public final void build(Widget view, Label label, ActionButton[] btns, int mode, int priority) {
        this.buttons = btns;
        this.mode = mode;

        final Indicator2 panel = new Indicator2();
        panel.setSpacing(5);
        panel.setPadding(0, 0, 0, 5);

        content = label;
        panel.addChild(view);
        if (btns != null && btns.length > 0) {
            if (mode == 1) {
                extraPanel = new Indicator2();
            } else {
                extraPanel = new ButtonBar(20);
                extraPanel.setFillWidth(false);
            }
            extraPanel.setAlign(1);
            extraPanel.setEqualSize(true);
            extraPanel.addChildren(btns);
            panel.addChild(extraPanel);

            for (int i = 0; i < btns.length; i++) {
                final ActionButton button = btns[i];
                button.setKeyListener(this);
                if (!closable) {
                    button.setAttached(false);
                    button.lockPressed();
                }
            }
        }
        createButton(panel, title, 9999, priority, false);
        super.rebuildButtons();
        expandHeight();
    }

    protected final void onKey(int code) {
    }

    /**
     * Set the results selected on list events 7 and 8
     *
     * @param minId result for event 7
     * @param maxId result for event 8
     */
    public final void setIdRange(int minId, int maxId) {
        this.minId = minId;
        this.maxId = maxId;
    }

    public final boolean handleKeyPressed(int code) {
        handleKey3(code);
        super.handleKeyPressed(code);
        return true;
    }

    public final boolean handleKeyRepeated2(int code) {
        handleKey3(code);
        super.handleKeyRepeated2(code);
        return true;
    }

    public final boolean handleKeyReleased(int code) {
        super.handleKeyReleased(code);
        return true;
    }

    private void handleKey3(int code) {
        switch (code) {
            case 1: {
                if (mode == 0) {
                    scrollTo(-20);
                } else {
                    FrameManager.deactivateTop();
                }
                break;
            }
            case 5: {
                if (mode == 0) {
                    FrameManager.activateTop();
                }
                break;
            }
            case 2: {
                if (mode == 0) {
                    FrameManager.deactivateTop();
                }
                break;
            }
            case 6: {
                if (mode == 0) {
                    scrollTo(20);
                    break;
                }
                FrameManager.activateTop();
                break;
            }
            default: {
                return;
            }
        }
    }

    public final void onShow(boolean show) {
        super.onShow(show);
        lastTime = System.currentTimeMillis();
    }

    public final void onItemEvent(int type, Widget wnd, Widget item) {
        super.onItemEvent(type, wnd, item);

        if (System.currentTimeMillis() - lastTime < delay) {
            return;
        }

        switch (type) {
            case 1: {
                select(item.getId());
                break;
            }
            case 7: {
                select(minId);
                break;
            }
            case 8: {
                select(maxId);
                break;
            }
        }
    }

    private void select(int result) {
        if (immediate) {
            closeWithResult(result);
        } else {
            this.result = result;
            fireEvent(9);
        }
    }

    public final void onEvent(int delta) {
        if (countdown >= 0) {
            if ((countdown -= delta) < 0) {
                closeWithResult(0);
            }
        }
        super.onEvent(delta);
    }

    public final void dismiss() {
        content.setWrapText(false);
    }

    public final void setLayout(CompositeFont fnt) {
        super.setLayout(fnt);
        content.setLayout(fnt);
    }
}
