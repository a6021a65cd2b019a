/*
 * Holds two separate jobs. The protected constructor runs a startup sequence: service and room
 * setup, starting the tournament service, and reading the game amount from a translated string. It
 * then gives font slots 3 and 4 the same small system font, writes the sound volume back and runs
 * room post-init. The public constructor shows a debug form with the given message and blocks the
 * calling thread until the OK command notifies it. After that it restores the previous
 * displayable.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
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
    TournamentService.getInstance().start();
    // Integer.parseInt throws NumberFormatException if the translated _mgamount text is not a
    // number, which stops the rest of the setup.
    int amount = Integer.parseInt(Strings.translate("_mgamount"));
    GameSettings.gameAmount = amount;
    // MIDP font face 0 is SYSTEM, style 0 is PLAIN and size 8 is SMALL.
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
    // Command type 4 is Command.OK and type 1 is Command.SCREEN; the last argument is the priority
    // that orders the commands.
    Command okCommand = new Command("OK", 4, 1);
    Command clearCommand = new Command("Clear", 1, 2);
    Command writeFileCommand = new Command("Write File", 1, 3);
    Command clearProfilingCommand = new Command("Clear Profiling Info", 1, 4);
    form.addCommand(okCommand);
    form.addCommand(clearCommand);
    form.addCommand(writeFileCommand);
    form.addCommand(clearProfilingCommand);
    form.setCommandListener(new LogCommandListener(okCommand, self, clearCommand, form, writeFileCommand, clearProfilingCommand));
    // The form is displayed before waiting, because the OK command can only arrive from the shown
    // form.
    FrameManager.setDisplayable(form);
    try
    {
      // Blocks until the command listener notifies this object.
      synchronized (self)
      {
        // Object.wait requires holding this object's monitor. The listener's notifyAll on the same
        // object ends the wait.
        self.wait();
      }
    }
    catch (Exception e) {}
    // Reached after OK, or after any exception ends the wait.
    FrameManager.restoreDisplayable();
  }

  /**
   * Commands of the debug report form (DebugForm): OK releases the form's waiting thread, Clear empties
   * the program's log and the form, Write File saves the log to a file (TextLog.saveLog) and shows the
   * outcome, Clear Profiling Info clears the text the form shows.
   */
  static final class LogCommandListener implements CommandListener {
      private final Command okCommand;
      /**
       * Must be the object the DebugForm constructor waits on, or OK would not release it.
       */
      private final Object waiter;
      private final Command clearCommand;
      private final Form form;
      private final Command writeFileCommand;
      private final Command clearProfilingCommand;

      LogCommandListener(Command okCommand, Object waiter, Command clearCommand, Form form,
              Command writeFileCommand, Command clearProfilingCommand) {
          this.okCommand = okCommand;
          this.waiter = waiter;
          this.clearCommand = clearCommand;
          this.form = form;
          this.writeFileCommand = writeFileCommand;
          this.clearProfilingCommand = clearProfilingCommand;
      }

      public void commandAction(Command command, Displayable displayable) {
          if (command == okCommand) {
              synchronized (waiter) {
                  // notifyAll must be called while holding the waiter's monitor, as Java requires.
                  waiter.notifyAll();
              }
          } else if (command == clearCommand) {
              Shell.getLogger().entries.removeAllElements();
              form.deleteAll();
          } else if (command == writeFileCommand) {
              // Whatever saveLog returns is appended with a newline, so each press adds one
              // outcome line under the existing items.
              form.append(Shell.getLogger().saveLog("log.txt") + "\n");
          } else if (command == clearProfilingCommand) {
              form.deleteAll();
          }
      }
  }
}
