/*
 * Shows a captcha image with a refresh button, an input field and an OK button, and passes the
 * typed answer to the listener in the given holder. Two flags, always read and written under the
 * frame manager's lock, track the exchange: captchaPending while a received image is on screen,
 * and captchaSent while a ca request is running. Showing the screen or pressing refresh goes
 * through dismissIfReady, which asks for a new captcha only when neither flag is set.
 * onCaptchaReceived and the operation callbacks move the flags.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class CaptchaScreen
  extends Window
  implements CaptchaListener
{
  /**
   * True from the moment an image arrives until a forced refresh drops it; while true, showing the
   * screen again does not fetch another.
   */
  private boolean captchaPending = false;
  /**
   * True from the start of a ca request until an image arrives or the request is cancelled
   * successfully; while true, no second request is sent.
   */
  private boolean captchaSent = false;
  private Indicator captchaImage;
  private Label captchaLabel;
  private InputItem captchaInput;
  private ListenerHolder listenerHolder;
  /**
   * Filled on first use by loadClass, which maps "ca" to CaptchaListener.
   */
  private static Class caClass;
  
  public CaptchaScreen(ListenerHolder holder)
  {
    this.listenerHolder = holder;
    ScreenFactory.getScreenButtons(-14);
    CaptchaScreen screen = this;
    ViewGroup content = ScreenFactory.createBox();
    ViewGroup inputGroup = new Indicator2();
    screen.captchaLabel = new MultiLineText("_captcha");
    screen.captchaLabel.setAlign(20);
    inputGroup.addChild(screen.captchaLabel);
    screen.captchaInput = new InputItem("");
    screen.captchaInput.setConstraints(2);
    screen.captchaInput.label = screen.captchaLabel;
    screen.captchaInput.setAlign(33);
    screen.captchaInput.setWidth(160);
    inputGroup.addChild(screen.captchaInput);
    content.addChild(new SelectionGroup(inputGroup));
    ViewGroup imageGroup;
    (imageGroup = new Indicator2()).setPadding(2, 2, 2, 2);
    screen.captchaImage = new Indicator((Image)null);
    screen.captchaImage.setAlign(3);
    screen.captchaImage.setWidth(120);
    screen.captchaImage.setHeight(60);
    ActionButton refreshButton = ScreenFactory.createActionButton("_rfrsh", 1, 3);
    imageGroup.appendChild(screen.captchaImage).appendChild(refreshButton);
    content.addChild(new SelectionGroup(imageGroup));
    content.appendChild(ScreenFactory.createActionButton("_ok", 2, 3));
    createButton(content, "_entercaptcha", 31, -14, true);
  }
  
  protected final void onKey(int index) {}
  
  public final void onCaptchaReceived(Image image, String text)
  {
    synchronized (FrameManager.getLock())
    {
      // A null text keeps the label's current text.
      if (text != null) {
        this.captchaLabel.setText(text);
      }
      this.captchaImage.setImage(image);
      // The old answer is cleared because it belonged to the replaced image.
      this.captchaInput.setValue("");
      this.captchaPending = true;
      this.captchaSent = false;
    }
  }
  
  /**
   * Sends a ca request only when neither flag is set. With force true, a shown image is dropped
   * first, but only if no request is running, so repeated refresh presses send at most one request
   * at a time.
   */
  private void dismissIfReady(boolean force)
  {
    synchronized (FrameManager.getLock())
    {
      if ((force) && (this.captchaPending) && (!this.captchaSent)) {
        this.captchaPending = false;
      }
      if ((!this.captchaPending) && (!this.captchaSent)) {
        RegistrationManager.sendCaRequest(this);
      }
    }
  }
  
  public final void onShow(boolean firstTime)
  {
    super.onShow(firstTime);
    // Not forced, so returning to the screen with an image already shown does not fetch a new one.
    dismissIfReady(false);
  }
  
  public final void onOperationStarted(Class requestClass)
  {
    synchronized (FrameManager.getLock())
    {
      this.captchaSent = true;
    }
  }
  
  public final void onOperationCancelled(Class requestClass, boolean success)
  {
    // Only a successful cancellation of the ca request clears the flag, which lets dismissIfReady
    // send again.
    if (success) {
      synchronized (FrameManager.getLock())
      {
        // The ca class is looked up by name once and cached.
        if (requestClass == (caClass == null ? (caClass = loadClass("ca")) : caClass)) {
          this.captchaSent = false;
        }
      }
    }
  }
  
  public final void onItemEvent(int event, Widget source, Widget target)
  {
    super.onItemEvent(event, source, target);
    switch (event)
    {
    case 1: 
      int id = target.getId();
      CaptchaScreen screen = this;
      switch (id)
      {
      case 1: 
        screen.dismissIfReady(true);
        return;
      case 2: 
        // The raw editor text is handed to the holder's listener; the screen stays open and
        // neither flag changes.
        String captcha = screen.captchaInput.editor.getText();
        screen.listenerHolder.listener.onCaptchaEntered(captcha);
        return;
      }
      return;
    case 8: 
      closeWithResult(0);
      return;
    }
  }
  
  /**
   * Turns a missing class into NoClassDefFoundError, so callers need no checked-exception
   * handling.
   */
  private static Class loadClass(String className)
  {
    try
    {
      // "ca" is the captcha listener role, CaptchaListener
      return "ca".equals(className) ? CaptchaListener.class : Class.forName("unnamed." + className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
