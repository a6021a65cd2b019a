package unnamed;

/**
* Turns a pointer press and a following release inside one {@link Widget} into a call of
* {@link ActivationListener#onActivate()} of the listener.
*/
public final class FocusHandler implements PointerListener {
  private Widget window;
  private AuthListener listener;
  private boolean focused = false;
  private boolean active;
  private boolean notifyOwner;
  
  public boolean enabled = true;
  
  public FocusHandler(final Widget window, AuthListener listener, boolean notifyOwner) {
    this.window = window;
    this.listener = listener;
    this.notifyOwner = notifyOwner;
    window.addViewListener(this);
    setActive(true);
  }
  
  /**
  * Enables or disables handling of pointer events and resets the pressed state. When <code>notifyOwner</code> is set,
  * also calls {@link Widget#setHittable(boolean)} of the widget.
  */
  public final void setActive(boolean enabled) {
    if (active != enabled) {
      active = enabled;
      if (notifyOwner) {
        window.setHittable(enabled);
      }
      focused = false;
    }
  }
  
  public final void onCancel(Widget sender) {
    if (active) {
      focused = false;
    }
  }
  
  public final void onDrag(Widget sender, MouseEvent e) {
    if (!active) {
      return;
    }
    if (sender != window) {
      return;
    }
    boolean enabled = this.enabled;
    if (enabled) {
      if (focused) {
        if (!sender.containsPointEvent(e)) {
          FrameManager.pointerCancelled();
        }
      }
    }
  }
  
  public final void onPress(Widget sender, MouseEvent e, boolean insideBy) {
    if (!active) {
      return;
    }
    if (!notifyOwner && insideBy) {
      return;
    }
    if (sender != window) {
      return;
    }
    if (sender.containsPointEvent(e)) {
      focused = true;
      FrameManager.vibrate2();
    }
  }
  
  public final void onRelease(Widget sender, MouseEvent e) {
    if (!active) {
      return;
    }
    if (sender == window && focused && sender.containsPointEvent(e)) {
      ((ActivationListener) listener).onActivate();
    }
    focused = false;
  }
}
