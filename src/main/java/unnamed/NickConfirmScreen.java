/*
 * Final registration step: shows the login with a change button, a nick field, a nick-check
 * button, a suggestions area and an inviter field. Action ids drive the flow: 1 changes the login,
 * 3 (from event 7) and 5 send the registration with login, nick, password and inviter, 4 checks
 * the nick, and 10 upward pick a suggestion. Check results arrive in onResult, which refills the
 * suggestion buttons. Registration outcomes arrive in onFailure, where code 1 completes
 * registration. Event 8 aborts registration.
 */
package unnamed;

public final class NickConfirmScreen
  extends Window
  implements RegistrationResultListener, FailureListener
{
  private InputItem nickField;
  private InputItem inviteField;
  /**
   * Holds only the suggestion buttons; it is emptied and refilled on each check result.
   */
  private Indicator2 layout2;
  /** Free nicks the server offered for a taken one; shown as buttons in layout2. */
  private String[] suggestions;
  
  public NickConfirmScreen()
  {
    ScreenFactory.getScreenButtons(-11);
    Window window = this;
    NickConfirmScreen screen = this;
    Indicator2 layout = ScreenFactory.createBox();
    ViewGroup content = layout;
    layout.setValue2(0);
    String loginText = AppConfig.getPlayerName();
    loginText = MessageTemplate.format("_confirmregloginlabel", new String[] { loginText });
    MultiLineText loginLabel = new MultiLineText(loginText);
    loginLabel.setWrapText(false);
    ActionButton changeButton = ScreenFactory.createActionButton("_change", 1, 3);
    content.addChild(new SelectionGroup(new Widget[] { loginLabel, changeButton }, 5));
    screen.nickField = NetworkConnectAction.buildMessagePanel(content, MessageTemplate.format("_nickfmtinfo", new String[] { "3", "10" }), null);
    screen.nickField.setId(6);
    content.addChild(ScreenFactory.createActionButton("_checknick", 4, 3));
    screen.layout2 = new Indicator2();
    content.addChild(screen.layout2);
    screen.inviteField = NetworkConnectAction.buildMessagePanel(content, "_invtr:", null);
    String inviter = AppConfig.getInviter();
    // A preset inviter is shown read-only; an empty one leaves the field editable.
    if (inviter.length() > 0)
    {
      screen.inviteField.setValue(inviter);
      screen.inviteField.setReadOnly(true);
    }
    content.addChild(ScreenFactory.createActionButton("_nextstep", 5, 3));
    ViewGroup wrapped = ScrollWrapper.wrap(content);
    screen.createButton(wrapped, "_confirmregcaption", 22, -11, true);
    // Initial focus goes to the nick field, whose id was set to 6.
    window.selectedId = 6;
  }
  
  protected final void onKey(int index) {}
  
  public final void onItemEvent(int event, Widget source, Widget target)
  {
    if (event == 1) {
      handleAction(target.getId());
    }
    if (event == 7) {
      handleAction(3);
    }
    if (event == 8) {
      Dealer.abortRegistration();
    }
  }
  
  private void handleAction(int action)
  {
    if (action == 1)
    {
      Dealer.changeLogin();
      closeWithResult(0);
      return;
    }
    if ((action == 3) || (action == 5))
    {
      RegistrationManager.sendCeRequest(this, AppConfig.getPlayerName(), this.nickField.editor.getText(), AppConfig.getPassword(), this.inviteField.editor.getText());
    }
    else if (action == 4)
    {
      RegistrationManager.checkNick(this, this.nickField.editor.getText());
    }
    else if (action >= 10 && this.suggestions != null && action - 10 < this.suggestions.length)
    {
      // a suggested nick was chosen
      this.nickField.setValue(this.suggestions[action - 10]);
      FrameManager.requestFocus(this.nickField);
    }
  }
  
  /**
   * Code 1 is the success case: it clears the stored inviter, marks the player registered and
   * shows the server message. Closing that message closes this screen with result 1 and finishes
   * registration.
   */
  public final void onFailure(ErrorInfo2 response)
  {
    String nick;
    if (response != null)
    {
      synchronized (FrameManager.getLock())
      {
        switch (response.code)
        {
        case 1: 
          AppConfig.setInviter("");
          AppConfig.setRegistered(true);
          Alerts.showMessage("_regsuccesscaption", response.message, new RegistrationCloseListener(this));
          break;
        // Code 9 only refocuses the nick. Code 8 re-checks the typed nick to refresh the
        // suggestions, then refocuses. Other codes and a null response do nothing.
        case 9: 
          FrameManager.requestFocus(this.nickField);
          break;
        case 8: 
          nick = this.nickField.editor.getText();
          RegistrationManager.checkNick(this, nick);
          FrameManager.requestFocus(this.nickField);
        }
      }
    }
  }
  
  public final void onResult(ErrorInfo2 response, String[] offered)
  {
    if (response != null)
    {
      // Any code other than 10 returns focus to the nick and replaces the buttons with the offered
      // nicks. Code 10 shows the server message and clears the suggestions.
      if (response.code != 10)
      {
        synchronized (FrameManager.getLock())
        {
          FrameManager.requestFocus(this.nickField);
          this.suggestions = offered;
          // Old buttons are removed before new ones are added, so ids 10 upward match positions in
          // the new array.
          layout2.removeAllChildren();
          showSuggestions();
          rebuildButtons();
        }
        return;
      }
      Alerts.showMessage("_registration", response.message, null);
      this.suggestions = null;
      layout2.removeAllChildren();
      rebuildButtons();
    }
  }

  /** One button per suggested nick (ids 10, 11, ...). */
  private void showSuggestions()
  {
    // A null array adds no buttons.
    for (int i = 0; this.suggestions != null && i < this.suggestions.length; i++) {
      this.layout2.addChild(ScreenFactory.createActionButton(this.suggestions[i], 10 + i, 3));
    }
  }
  
  public final void onOperationStarted(Class requestClass) {}
  
  public final void onOperationCancelled(Class requestClass, boolean success) {}
}
