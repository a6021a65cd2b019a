/*
 * Lets the user replace the current nick, shown in a hint, with a new one of at most 10
 * characters. Change (id 1) stores the typed nick, shows progress and sends it as a profile update
 * with this screen as listener. onRankChanged then saves the nick to the session on code 1 and
 * moves on as Skip does, or shows an update error. Skip (id 2) and action 3 open screen 13 and
 * close this one with result 1.
 */
package unnamed;

public final class NickChangeScreen
  extends Window implements RankListener
{
  private InputItem nickField;
  private ActionButton changeButton;
  private ActionButton skipButton;
  private MultiLineText nickLabel;
  private MultiLineText hintLabel;
  /** The nick sent to the server, taken when the server accepts it. */
  private String pendingNick;
  
  public NickChangeScreen()
  {
    // The rule message is filled with the literal bounds 3 and 10; only the maximum of 10 is
    // applied to the field below.
    String text = MessageTemplate.format("_nickfmtinfo", new String[] { "3", "10" });
    this.nickLabel = new MultiLineText(text);
    this.nickField = new InputItem("");
    this.nickField.setCaption("_nick");
    this.nickField.setAlign(3);
    this.nickField.setMaxLength(10);
    this.nickField.setBordered(false);
    // Wide enough for the 10-character maximum, measured with the widest character of the field's
    // layout.
    this.nickField.setWidth(10 * this.nickField.getLayout().getMaxCharWidth());
    this.changeButton = ScreenFactory.createActionButton("_changenick");
    this.changeButton.setAlign(1);
    this.changeButton.setId(1);
    this.skipButton = ScreenFactory.createActionButton("_skip");
    this.skipButton.setAlign(1);
    this.skipButton.setId(2);
    this.softkeysId = -17;
    text = MessageTemplate.format("_firsttimenickchangehint", new String[] { UserSession.getNick() });
    this.hintLabel = new MultiLineText(text);
    setPadding(getPaddingLeft(), Config.getPlatformType(), getPaddingRight(), getPaddingBottom());
    NickChangeScreen screen = this;
    Indicator2 layout = new Indicator2();
    ViewGroup group = layout;
    layout.setSpacing(5);
    Indicator2 fieldsGroup = new Indicator2();
    if (screen.hintLabel != null) {
      fieldsGroup.addChild(screen.hintLabel);
    }
    fieldsGroup.addChild(screen.nickLabel);
    fieldsGroup.addChild(screen.nickField);
    SelectionGroup selectionGroup = new SelectionGroup(fieldsGroup);
    selectionGroup.setPadding(1, 1, 1, 2);
    group.addChild(selectionGroup);
    group.addChild(screen.changeButton);
    group.addChild(screen.skipButton);
    ScreenFactory.getScreenButtons(screen.softkeysId);
    screen.createButton(group, "_createnick", 14, screen.softkeysId, true);
  }
  
  public final void onItemEvent(int event, Widget source, Widget target)
  {
    super.onItemEvent(event, source, target);
    switch (event)
    {
    case 1: 
      handleAction(target.getId());
      return;
    case 2: 
      // Event 2 comes from a window that closed; its result is used as an action id, so a window
      // closing with 1, 2 or 3 acts like the matching action.
      handleAction(((Window)target).result);
      return;
    case 8: 
      closeWithResult(0);
      return;
    }
  }
  
  private void handleAction(int action)
  {
    switch (action)
    {
    case 1: 
      // Saved so that onRankChanged stores exactly what was sent, even if the field changes
      // meanwhile.
      this.pendingNick = this.nickField.editor.getText();
      Alerts.showProgress(AppConfig.sendingSuffix, this);
      // the nick goes to the server as the profile's nick (service 4 op 3)
      ProfileData profile = new ProfileData();
      profile.nick = this.pendingNick;
      ServerRequestSender.updateProfile(profile, this);
      return;
    case 2: 
    // Neither button has id 3, so this case is reached through a window result.
    case 3: 
      Alerts.showScreen(Alerts.createScreen(13), true, Alerts.defaultMode, true);
      closeWithResult(1);
      return;
    }
  }
  
  protected final void onKey(int index) {}

  /** The server's answer to the nick change: 1 = changed, then the extra-info step follows. */
  public final void onRankChanged(int code)
  {
    // Any code other than 1 keeps the old nick, and this screen stays open for another try.
    if (code == 1) {
      UserSession.setNick(this.pendingNick);
      handleAction(2);
    } else {
      Alerts.showAlert("_prflupdateerr", "_prflupdateerrmsg", null);
    }
  }

  public final void onOperationStarted(Class operation) {}

  public final void onOperationCancelled(Class operation, boolean byService) {}
}
