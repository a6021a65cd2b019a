package unnamed;

public final class HotkeySettings extends AppConfig
{
  public static void setHotkey(int slot, int value)
  {
    setInt("tp_settings", "1.0.0", new StringBuffer().append("hotkey").append(slot).toString(), value);
  }

  public static int getHotkey(int slot, int defaultValue)
  {
    return getInt("tp_settings", "1.0.0", new StringBuffer().append("hotkey").append(slot).toString(), defaultValue);
  }
}
