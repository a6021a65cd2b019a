package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;

public final class DebugForm
{
  protected DebugForm()
  {
    System.out.println("Bootstrap initialization...");
    GameServiceManager.init();
    RoomUtil.init();
    TournamentService.getInstance().init();
    int amount = Integer.parseInt(Strings.translate("_mgamount"));
    GameSettings.gameAmount = amount;
    Font font = Font.getFont(0, 0, 8);
    Fonts.get(3).setFont(font);
    Fonts.get(4).setFont(font);
    SoundSettings.setSoundVolume(SoundSettings.getSoundVolume(), true);
    RoomUtil.postInit();
  }
  
  public DebugForm(Display display, String message)
  {
    String text = message;
    String title = "Debug";
    Display currentDisplay = display;
    DebugForm self = this;
    currentDisplay.getCurrent();
    Form form = new Form(title);
    form.append(text);
    Command okCommand = new Command("OK", 4, 1);
    Command clearCommand = new Command("Clear", 1, 2);
    Command writeFileCommand = new Command("Write File", 1, 3);
    Command clearProfilingCommand = new Command("Clear Profiling Info", 1, 4);
    form.addCommand(okCommand);
    form.addCommand(clearCommand);
    form.addCommand(writeFileCommand);
    form.addCommand(clearProfilingCommand);
    form.setCommandListener(new LogCommandListener(okCommand, self, clearCommand, form, writeFileCommand, clearProfilingCommand));
    FrameManager.setDisplayable(form);
    try
    {
      // Blocks until the command listener notifies this object.
      synchronized (self)
      {
        self.wait();
      }
    }
    catch (Exception e) {}
    FrameManager.restoreDisplayable();
  }
}
