/*
 * Asks for a login and starts the login check through Dealer. The field is prefilled with the
 * digits of the current country's detail. The screen registers for user-property changes at
 * construction and for connection events on first show. closeWithResult removes both
 * registrations, and result 2 (event 8) also aborts registration. A country change rewrites the
 * label and the prefix, and an authenticated change to true closes the screen with result 1.
 */
package unnamed;

public final class LoginCheckScreen
  extends Window
  implements UserPropertyListener, ConnectionListener
{
  private InputItem loginField;
  private MultiLineText loginLabel;
  
  public LoginCheckScreen()
  {
    ScreenFactory.getScreenButtons(-14);
    LoginCheckScreen screen = this;
    ViewGroup content = ScreenFactory.createBox();
    screen.loginLabel = new MultiLineText("");
    screen.loginLabel.setAlign(20);
    ActionButton changeButton = ScreenFactory.createActionButton("_change", 1, 33);
    content.addChild(new SelectionGroup(new Widget[] { screen.loginLabel, changeButton }, 5));
    screen.loginField = NetworkConnectAction.buildUserInfoPanel(content, "_logininfo:");
    content.addChild(ScreenFactory.createActionButton("_nextstep", 2, 3));
    MultiLineText freeText = new MultiLineText("_regisfree");
    freeText.setAlign(2);
    content.addChild(freeText);
    // Runs before the property listener is added, so the label shows the session's country, or the
    // not-defined placeholder, from the start.
    screen.updateCountry(null);
    UserSession.addUserPropertiesListener(screen);
    ViewGroup wrapped = ScrollWrapper.wrap(content);
    screen.createButton(wrapped, "_enteryourlogin", 11, -14, true);
  }
  
  protected final void onKey(int index) {}
  
  public final void onItemEvent(int event, Widget source, Widget target)
  {
    super.onItemEvent(event, source, target);
    switch (event)
    {
    case 1: 
      int id = target.getId();
      LoginCheckScreen screen = this;
      switch (id)
      {
      case 1: 
        // The change button posts RegistrationManager.handler2 to the item event bus instead of
        // handling the change here.
        ItemEventBus.post(RegistrationManager.handler2);
        return;
      case 2: 
        // An empty field shows an error and puts focus back on the field instead of starting a
        // check.
        if (screen.loginField.hasValue())
        {
          Dealer.checkLogin(screen.loginField.editor.getText());
        }
        else
        {
          Alerts.showMessage("_err", "_errenterlogin", null);
          FrameManager.requestFocus(screen.loginField);
        }
        return;
      }
      return;
    case 8: 
      closeWithResult(2);
      return;
    }
  }
  
  /**
   * A null argument falls back to the session's country, then to a placeholder profile, so the
   * label always has a title.
   */
  private void updateCountry(PlayerProfile country)
  {
    if (country == null)
    {
      country = UserSession.getCountry();
      if (country == null) {
        country = new PlayerProfile("_countrynotdefined", "", "", new Integer(0));
      }
    }
    synchronized (FrameManager.getLock())
    {
      this.loginLabel.setText("_cntry: " + country.title);
      // Keep only the digits of the country's detail as the login prefix.
      StringBuffer digits = new StringBuffer();
      if (country.detail != null) {
        for (int i = 0; i < country.detail.length(); i++)
        {
          char c = country.detail.charAt(i);
          if ((c >= '0') && (c <= '9')) {
            // For example, a detail of "+7 (1)" gives the prefix "71".
            digits.append(c);
          }
        }
      }
      String prefix = digits.toString();
      boolean focused = this.loginField.isFocused();
      // An empty prefix leaves the field untouched, so a country with no digits does not erase
      // what was typed.
      if (prefix.length() != 0)
      {
        // When the field is being edited, the editor commits first and editing restarts after the
        // value is replaced, so the prefix replaces the committed text.
        if (focused) {
          this.loginField.editor.commit();
        }
        this.loginField.setValue(prefix);
        if (focused) {
          this.loginField.startEditing();
        }
      }
    }
  }
  
  public final void onPropertyChanged(String name, Object value)
  {
    // Names are compared by reference, so only the identical string object matches, not an equal
    // string built at runtime.
    if (name == "country")
    {
      updateCountry((PlayerProfile)value);
    }
    else if (name == "authenticated")
    {
      Boolean authenticated = (Boolean)value;
      if (authenticated.booleanValue())
      {
        Shell.getLogger().info("[CheckRegistrationScreen] User is authenticated - destroying the window");
        closeWithResult(1);
      }
    }
  }
  
  /**
   * Result 2 aborts registration first. A failure there is logged and swallowed, so the listeners
   * are still removed and the window still closes.
   */
  public final void closeWithResult(int result)
  {
    try
    {
      if (result == 2) {
        Dealer.abortRegistration();
      }
    }
    catch (Throwable e)
    {
      Shell.getLogger().error("[CheckRegistrationScreen] error upon destroying: " + e);
      e.printStackTrace();
    }
    UserSession.removeUserPropertiesListener(this);
    NetworkManager.removeConnectionListener(this);
    super.closeWithResult(result);
  }
  
  public final void onShow(boolean firstTime)
  {
    super.onShow(firstTime);
    // Runs on every show while no country is known, first or not.
    if (UserSession.getCountry() == null) {
      ItemEventBus.post(ItemEventBus.defaultListener);
    }
    // Connection listening starts only on the first show. Later shows refocus the field, or pass
    // the screen to FrameManager.isUnhandled while no country is known.
    if (firstTime)
    {
      NetworkManager.addConnectionListener(this);
      FrameManager.requestFocus(this.loginField);
      return;
    }
    if (UserSession.getCountry() == null)
    {
      FrameManager.isUnhandled(this);
      return;
    }
    FrameManager.requestFocus(this.loginField);
  }
  
  /**
   * Losing the connection handler closes the screen with result 0, which does not abort
   * registration.
   */
  public final void unbindHandler()
  {
    closeWithResult(0);
  }
  
  public final void bindHandler() {}
}
