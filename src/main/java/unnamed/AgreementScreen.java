/*
 * Shows the agreement text with an accept button (id 2) above a read button (id 1), under a title.
 * Read opens the rules address through the shell's platform query and leaves the screen open.
 * Accept closes it with result 1, and event 8 closes it with result 0.
 */
package unnamed;

public final class AgreementScreen
  extends Window
{
  public AgreementScreen()
  {
    ScreenFactory.getScreenButtons(-22);
    MultiLineText agreementText = new MultiLineText("_agrmnttxt");
    agreementText.setAlign(20);
    ActionButton readButton = ScreenFactory.createActionButton("_readagrmnt", 1, 3);
    ActionButton acceptButton = ScreenFactory.createActionButton("_acceptagreement", 2, 3);
    Indicator2 layout = new Indicator2();
    layout.setPadding(5, Config.getPlatformType(), 5, 10);
    layout.setSpacing(5);
    layout.appendChild(agreementText).appendChild(acceptButton).appendChild(readButton);
    createButton(layout, "_agrmnttitle", 10, -22, true);
  }
  
  public final void onItemEvent(int event, Widget source, Widget target)
  {
    switch (event)
    {
    case 1: 
      int id = target.getId();
      if (id == 1)
      {
        Shell.showPlatformQuery(AppConfig.rulesUrl);
        return;
      }
      if (id == 2) {
        closeWithResult(1);
      }
      return;
    case 8: 
      closeWithResult(0);
      return;
    }
  }
  
  protected final void onKey(int index) {}
}
