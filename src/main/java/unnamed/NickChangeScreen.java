package unnamed;

public final class NickChangeScreen
  extends Window
{
  private InputItem nickField;
  private ActionButton changeButton;
  private ActionButton skipButton;
  private MultiLineText nickLabel;
  private MultiLineText hintLabel;
  
  public NickChangeScreen()
  {
    String text = MessageTemplate.format("_nickfmtinfo", new String[] { "3", "10" });
    this.nickLabel = new MultiLineText(text);
    this.nickField = new InputItem("");
    this.nickField.setTitle("_nick");
    this.nickField.setAlign(3);
    this.nickField.setMaxLength(10);
    this.nickField.setBordered(false);
    this.nickField.setPreferredWidth(10 * this.nickField.getLayout().getCharWidth());
    this.changeButton = ScreenFactory.createSimpleButton("_changenick");
    this.changeButton.setAlign(1);
    this.changeButton.setId(1);
    this.skipButton = ScreenFactory.createSimpleButton("_skip");
    this.skipButton.setAlign(1);
    this.skipButton.setId(2);
    this.buttonsId = -17;
    text = MessageTemplate.format("_firsttimenickchangehint", new String[] { UserSession.getNick() });
    this.hintLabel = new MultiLineText(text);
    setMargins(getMarginLeft(), Config.getPlatformType(), getMarginRight(), getMarginBottom());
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
    selectionGroup.setMargins(1, 1, 1, 2);
    group.addChild(selectionGroup);
    group.addChild(screen.changeButton);
    group.addChild(screen.skipButton);
    ScreenFactory.getScreenButtons(screen.buttonsId);
    screen.createButton(group, "_createnick", 14, screen.buttonsId, true);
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
      handleAction(((Window)target).result);
      return;
    case 8: 
      close(0);
      return;
    }
  }
  
  private void handleAction(int action)
  {
    switch (action)
    {
    case 1: 
      this.nickField.textBox.getText();
      Alerts.showProgress(AppConfig.sendingSuffix, this);
      return;
    case 2: 
    case 3: 
      Alerts.showScreen(Alerts.createScreen(13), true, Alerts.defaultMode, true);
      close(1);
      return;
    }
  }
  
  protected final void onItemSelected(int index) {}
}
