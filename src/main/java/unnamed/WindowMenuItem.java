/*
 * Turns one widget of a Window into a button. The constructor registers the item as the widget's
 * key, pointer and state listener. Gaining and losing focus update the owner's focusedButton and
 * the widget's owner. A press of the select key followed by any key release activates the button.
 * A pointer press activates it, or, while FrameManager is running, an armed release does.
 * Activation passes the widget id to the owner's handleKey. If the widget is no longer attached,
 * the owner rebuilds all its buttons.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
* Button of a {@link Window}: tracks key and pointer input of one focusable widget and activates it.
*/
public final class WindowMenuItem implements WidgetStateListener, PointerListener, WidgetPainter, Interceptor {
  /** Window to which this item belongs. */
  private final Window owner;
  
  /** Widget handled as a button. */
  public Widget component;
  
  /** Marks that select-key has been pressed down, but still waiting for release. */
  private boolean pendingSelect = false;
  /** Set when a pointer press landed inside the widget. */
  private boolean armed = false;
  
  public WindowMenuItem(final Window owner, Widget component) {
    this.owner = owner;
    pendingSelect = false;
    armed = false;
    this.component = component;
    // The widget is marked attached here. onAttached later treats a detached state as a signal to
    // rebuild.
    component.setAttached(true);
    this.component.addListener(this);
    this.component.addViewListener(this);
    this.component.addStateListener(this);
    this.component.setHittable(true);
  }

  public final void onActive(final Widget sender) {
    owner.focusedButton = this;
    component.setOwner(this);
    component.invalidate();
  }
  
  /**
   * Clearing pendingSelect stops a select key that was pressed before focus left from activating
   * on release.
   */
  public final void onInactive(final Widget sender) {
    if (owner.focusedButton == this) {
      owner.focusedButton = null;
    }
    pendingSelect = false;
    sender.setOwner(null);
    component.invalidate();
  }
  
  public final boolean onPress(final Widget sender, final int key) {
    // Parsed as (key '5' and fiveKeySelects) or key 8. Key 8 always selects.
    if (key == '5' && owner.fiveKeySelects || key == 8) {
      pendingSelect = true;
    }
    return false;
  }
  
  /**
   * Any key release completes a pending select. The flag is cleared before activate runs.
   */
  public final boolean onRelease(Widget sender, int key) {
    if (pendingSelect) {
      pendingSelect = false;
      activate();
    }
    return false;
  }
  
  public final boolean onRepeat(final Widget sender, final int keyCode) {
    return false;
  }
  
  public final void onDrag(Widget sender, MouseEvent pointer) {
  }
  
  public final void onPress(final Widget sender, final MouseEvent pointer, boolean outOfBounds) {
    // The press must be inside the widget, have outOfBounds set, and the widget must be visible in
    // the hierarchy.
    if (!sender.containsPointEvent(pointer) || !outOfBounds || !FrameManager.isVisibleInHierarchy(sender)) {
      return;
    }
    
    armed = true;
    
    boolean handled = false;
    // While running, a press only focuses the widget and vibrates, leaving activation to
    // onRelease, which needs armed. Otherwise an active widget activates on the press, and an
    // inactive one is focused.
    if (FrameManager.isRunning()) {
      FrameManager.requestFocus(sender);
      FrameManager.vibrate2();
      return;
    }
    
    if (sender.isActive()) {
      handled = true;
      activate();
    }
    
    if (!handled) {
      FrameManager.requestFocus(sender);
    }
  }
  
  public final void onRelease(final Widget sender, final MouseEvent pointer) {
    if (sender != component) {
      return;
    }
    // Activation needs running, no pending repaint, an active and visible widget, the point
    // inside, and an earlier armed press. armed is cleared in every case.
    if (FrameManager.isRunning() && !FrameManager.isRepaintRequested()) {
      if (sender.isActive() && sender.containsPointEvent(pointer) && FrameManager.isVisibleInHierarchy(sender) && armed) {
        activate();
      }
    }
    armed = false;
  }
  
  public final void onCancel(final Widget sender) {
    armed = false;
  }
  
  public final void onAttached(final Widget sender) {
    if (!sender.isAttached()) {
      System.out.println(">>>WindowFrame.MenuItem.onSetFocusable() lost");
      owner.rebuildButtons();
    }
  }
  
  public final void paint(Widget c, final Graphics gr) {
    if (!c.isInitialized()) {
      c.paintBackground(gr);
      ClipUtil.drawBevel(gr, c.getBounds(), -344791, -2396907, -2926836, -7787501);
      // The layout hint is set only around onPaint, and finally clears it even if painting throws.
      try {
        c.setLayoutHint();
        c.onPaint(gr);
      } finally {
        c.clearLayoutHint();
      }
    } else {
      c.onPaint(gr);
    }
  }
  
  /**
  * Passes the id of the widget to the owner window as a key.
  */
  private void activate() {
    owner.handleKey(component.getId());
  }
}
