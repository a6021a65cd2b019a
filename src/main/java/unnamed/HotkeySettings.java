/*
 * Stores and reads an integer hotkey per slot under the key "hotkey" plus the slot number, for
 * example "hotkey3" for slot 3.
 */
package unnamed;

public final class HotkeySettings extends AppConfig
{
  public static void setHotkey(int slot, int value)
  {
    setSetting("tp_settings", "1.0.0", new StringBuffer().append("hotkey").append(slot).toString(), value);
  }

  public static int getHotkey(int slot, int defaultValue)
  {
    return getSetting("tp_settings", "1.0.0", new StringBuffer().append("hotkey").append(slot).toString(), defaultValue);
  }
}
