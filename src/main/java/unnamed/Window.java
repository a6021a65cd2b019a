package unnamed;

/**
* Screen with an optional heading. The focusable widgets of its child act as buttons; activating a button passes its
* id to {@link BaseScreen2#handleKey(int)}.
*/
public abstract class Window extends BaseScreen2 {
  /** Buttons of the window, one for each focusable widget of the child. */
  private WindowMenuItem[] buttons;
  /** Currently focused button, or <code>null</code>. */
  public WindowMenuItem focusedButton;
  /** When set <code>true</code> (default), key '5' activates the focused button. */
  public boolean fiveKeySelects = true;
  /** When set <code>true</code>, the title is passed to the softkeys screen even if the layout root has a child. */
  public boolean useOwnLabel = false;
  /** Id of the button to focus when the window is shown, or <code>-1</code>. */
  public int selectedId = -1;
  /** A pending window is pushed to FrameManager with flag 1 when the factory creates it. */
  public boolean pending = false;
  /** Set when a pointer press lands on the layout root; dragging then moves the window. */
  private boolean pressed = false;
  
  public Window() {
    this("");
  }
  
  public Window(final String title) {
    this(240, 292, title);
  }

  public Window(final int width, final int height, final String title) {
    super(width, height);
    setPadding(1, 1, 1, 1);
    this.title = title;
  }
  
  /**
  * The callback the window is registered with in Alerts (Alerts.showScreen(window, getScreenData())); null, the
  * default, makes the window's own key listener the callback.
  */
  public AuthListener getScreenData() {
    return null;
  }

  public final void addButton(final Widget descr, final String caption, final int id, final int softkeysId) {
    createButton(descr, caption, id, softkeysId, false);
  }
  
  /**
  * Sets <var>descr</var> as child, with a caption label above it unless <var>doNotAttachLabel</var> is set or
  * <var>caption</var> is <code>null</code>.
  */
  public final void createButton(final Widget descr, final String caption, final int id, final int softkeysId, final boolean doNotAttachLabel) {
    Label label = null;
    if (!doNotAttachLabel && caption != null) {
      label = new Label(caption);
      label.textColor = -15304;
      label.setLayout(CompositeFont.getLarge());
      label.setAlign(3);
    }
    initButton(descr, id, softkeysId, label, caption);
  }
  
  /**
  * Initializes the window layout.
  *
  * @param descr widget set as child of the window
  * @param header optional widget placed above the content
  * @param softkeysId id of the softkeys screen used with this window
  */
  public final void initButton(final Widget descr, final int id, final int softkeysId, final Widget header, final String text) {
    this.title = text;
    this.softkeysId = softkeysId;
    setId(id);
    // one column; a header row and a content row
    manager = new GridLayout(new int[] { -200 }, new int[] { -201, -200 });
    manager.setFillSize(true);
    manager.wrapAround = false;
    manager.showFocusBorder = false;
    manager.keyNavEnabled = false;
    if (header != null) {
      manager.setCell(header, 0, 0);
    }
    manager.setCell(content, 0, 1);

    setChild(descr);
    if (FrameManager.getActiveDisplayable() == this) {
      FrameManager.activateWindow(this.softkeysId);
      FrameManager.dispatchEvent(this);
    }
  }
  
  /**
  * Collects the focusable widgets of the child and makes each of them a button, replacing the previous buttons.
  */
  public final void rebuildButtons() {
    final ObjectVector focusable = new ObjectVector();
    FrameManager.traverseTree(((SingleChildContainer) this).child, 3, focusable, true);
    if (buttons != null) {
      for (int i = 0; i < buttons.length; i++) {
        final WindowMenuItem button;
        (button = buttons[i]).component.removeListener(button);
        button.component.removeViewListener(button);
        button.component.removeStateListener(button);
      }
    }
    
    buttons = new WindowMenuItem[focusable.size()];
    for (int i = 0; i < focusable.size(); i++) {
      final Widget c = (Widget) focusable.elementAt(i);
      // only set a key listener where none is set yet
      if (c.getKeyListener() == null) {
        c.setKeyListener(this);
      }
      buttons[i] = new WindowMenuItem(this, c);
    }
    
    focusedButton = null;
    final Widget focus;
    if ((focus = FrameManager.getFocusedWidgetOf(this)) != null) {
      for (int i = 0; i < buttons.length; i++) {
        if (FrameManager.findFocusable(buttons[i].component) == focus) {
          focusedButton = buttons[i];
          break;
        }
      }
      if (!FrameManager.isDescendant(this, focus)) {
        FrameManager.focusIfPossible(this);
      }
    }
  }

  /**
  * Refresh tree structure of this <code>Window</code>. Should be called manually when any <code>Widget</code>s are
  * replaced or list of <code>Widget</code>s (tree shape) is changed.
  */
  public final void refreshButtons() {
    rebuildButtons();
  }

  /**
  * Returns id of focused button or -1 if none is focused.
  */
  public final int getFocusedId() {
    return focusedButton != null ? focusedButton.component.getId() : -1;
  }
  
  public boolean intersects(MouseEvent pointer) {
    if (getLayoutRoot().containsPoint(toLocalX(pointer.translatedX), toLocalY(pointer.translatedY))) {
      pressed = true;
      return true;
    }
    return super.intersects(pointer);
  }
  
  public boolean onPointerPressed(final MouseEvent e) {
    pressed = false;
    return super.onPointerPressed(e);
  }
  
  public boolean onPointerDragged(MouseEvent e) {
    final int localX = e.dx;
    final int localY = e.dy;
    if (pressed) {
      if (localX != 0 || localY != 0) {
        setPosition(getBounds().offsetX + localX, getBounds().offsetY + localY);
      }
      return true;
    } else {
      return super.onPointerDragged(e);
    }
  }
  
  public String toString() {
    String name = "Window ";
    if (title != null) {
      name += ClipUtil.debugString(title) + ' ';
    }
    name += "with id (" + getId() + "): " + getBounds().toShortString() + " sksId=" + softkeysId;
    return name;
  }
  
  public final void setChild(Widget child) {
    super.setChild(child);
    // Buttons are rebuilt whenever a new child is set.
    if (child != null) {
      rebuildButtons();
    }
  }
  
  /**
  * Updates the title label of the softkeys screen of this window.
  *
  * @see #onShow(boolean)
  * @see #useOwnLabel
  */
  public final void updateTitle() {
    final Widget softkey;
    if ((softkey = FrameManager.getDisplayable(softkeysId)) != null && softkey instanceof SoftkeyScreen) {
      final SoftkeyScreen screen = (SoftkeyScreen) softkey;
      SingleChildContainer root;
      final String text = !useOwnLabel && (root = (SingleChildContainer) getLayoutRoot()) != null && root.child != null ? null : title;
      screen.header.setText(text);
      screen.header.setHeight(screen.header.getLayout().getMaxCharHeight() + 3);
    }
  }
  
  public void onShow(boolean show) {
    super.onShow(show);
    if (show && buttons != null) {
      if (selectedId != -1) {
        for (int i = 0; i < buttons.length; i++) {
          if (buttons[i].component.getId() == selectedId) {
            FrameManager.focusIfPossible(buttons[i].component);
          }
        }
      } else if (FrameManager.getFocusedWidgetOf(this) == null) {
        if (buttons.length > 0) {
          FrameManager.focusIfPossible(buttons[0].component);
        }
      }
    }
    updateTitle();
  }
}
