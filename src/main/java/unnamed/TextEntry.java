package unnamed;

/**
 * Encapsulates processing of key presses for text entry as a state machine.
 * Repeated presses of a digit key cycle through the characters of the current mode. When the hold time exceeds
 * 800 ticks, a key that is still held enters the digit itself, otherwise the pending character is committed.
 */
public final class TextEntry {
  // Receives the current character whenever it changes (onCharacter).
  private final CharacterListener listener;

  /** Mode labels used in UI. */
  public static String[] modeLabels = new String[] { "ABC", "abc", "АБВ", "абв", "@$#", "123" };
  /** Character tables for each mode. */
  private static String[] charTables =
  {
    " .,'?!\"1-()@/:_ABCDEFGHIJKLMNOPQRSTUVWXYZ",
    " .,'?!\"1-()@/:_abcdefghijklmnopqrstuvwxyz",
    " .,'?!\"1-()@/:_\u0410\u0411\u0412\u0413\u0414\u0415\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f",
    " .,'?!\"1-()@/:_\u0430\u0431\u0432\u0433\u0434\u0435\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f",
    " .,1:;!?-+=/*_()<>#$%'\"@",
    "0123456789",
  };
  /** Character offsets computed from {@link #charCounts}. */
  private static int[][] charOffsets = null;
  /** Number of characters for each key in each mode. All rows have the same length. */
  private final static int[][] charCounts = {
      { " ".length(), ".,'?!\"1-()@/:_".length(), 3, 3, 3, 3, 3, 4, 3, 4 },           // English uppercase
      { " ".length(), ".,'?!\"1-()@/:_".length(), 3, 3, 3, 3, 3, 4, 3, 4 },           // English lowercase
      { " ".length(), ".,'?!\"1-()@/:_".length(), 4, 4, 4, 4, 4, 4, 4, 4 },           // Russian uppercase
      { " ".length(), ".,'?!\"1-()@/:_".length(), 4, 4, 4, 4, 4, 4, 4, 4 },           // Russian lowercase
      { 1, 3, 2, 2, 3, 3, 2, 2, 2, 4 },             // Special characters
      { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, // numeric
  };

  private int mode = 1;
  private int holdTime = 0;
  private boolean holdEnabled = false;
  private int pendingKey = -1;
  private int pressCount = 0;
  private int currentChar = -1;
  private boolean charCommitted = false;
  /** Order in which {@link #nextMode()} cycles the modes. */
  private int[] cycleOrder = null;
  
  /**
   * Creates instance of object that can compute current char from digit key or processing alphanumeric key.
   * @param listener listener to notify about computed current character - first argument of <code>onCharacter(int, boolean)</code>.
   */
  public TextEntry(CharacterListener listener) {
    this.listener = listener;
  }
  
  private int getKeyLength(int key) {
    return isDigit(key) && mode != 5
    ? 1 + ((key >= '9' ? charTables[mode].length() - 1 : charOffsets[mode][key - '0' + 1] - 1) - getCharOffset(key) + 1) - (key == '1' ? 1 : 0)
    : 1;
  }

  /**
  Specifies whether specified key is one of the digit keys '0' to '9' (0x30 to 0x39 inclusive).
   */
  public static final boolean isDigit(int key) {
    return key >= '0' && key <= '9';
  }
  
  /**
   * Specifies whether specified key is a printable character (digit, numeric symbol, English alphabet, Russian alphabet)
   */
  public static final boolean isPrintable(int key) {
    return key >= 0x20 && key <= 0x7e || key >= 0x0410 && key <= 0x044f || key == 0x0451 || key == 0x0401;
  }

  private int getCharOffset(int key) {
    return charOffsets[mode][key - '0'];
  }

  private void updateCurrentChar() {
    int ch = -1;
    if (pendingKey != -1 && pressCount > 0) {
      int keyLength = getKeyLength(pendingKey);
      int index = (pressCount - 1) % keyLength;
      if (isDigit(pendingKey) && (index < keyLength - 1 || pendingKey == '1')) {
        int charIndex = getCharOffset(pendingKey) + index;
        ch = charTables[mode].charAt(charIndex);
      } else {
        ch = pendingKey;
      }
    }
    currentChar = ch;
  }

  private void commitChar() {
    charCommitted = false;
    updateCurrentChar();
    clear();
    if (listener != null) {
      listener.onCharacter(currentChar, true);
    }
  }

  public final synchronized boolean isIdle() {
    return pendingKey == -1;
  }
  
  public final synchronized void commitPending() {
    if (!isIdle()) {
      commitChar();
    }
  }
  
  /**
  Processes a key press or release. Pressing another key commits the pending character; repeated presses of a digit key
  cycle through its characters. The listener receives the current character.
  */
  public final synchronized void onKey(int key, boolean pressed) {
    if (pressed && (key != pendingKey || !charCommitted)) {
      // commit "pending" character (pressed on last iteration) if necessary
      if (pendingKey != -1 &&
          (key != pendingKey ||
          !((key >= '0' && key <= '9' || key == '#' || key == '*') && getKeyLength(key) >= 2))) {
        commitChar();
      }
      pendingKey = key;
      pressCount++;
      updateCurrentChar();
      if (listener != null) {
        listener.onCharacter(currentChar, false);
      }
    }
    if (!charCommitted) {
      holdTime = 0;
    }
    holdEnabled = pressed;
  }
  
  public final synchronized void onTick(int ticks) {
    if (!isIdle()) {
      holdTime += ticks;
      if (holdTime > 800) {
        if (holdEnabled && !charCommitted) {
          holdTime = 0;
          charCommitted = true;
          pressCount = getKeyLength(pendingKey);
          if (pendingKey == '1') {
            int start = getCharOffset('1');
            pressCount = charTables[mode].indexOf('1', start) - start + 1;
          }
          updateCurrentChar();
          if (listener != null) {
            listener.onCharacter(currentChar, false);
            return;
          }
        } else { // timeout expired
          commitChar();
        }
      }
    }
  }

  private synchronized void clear() {
    pendingKey = -1;
    pressCount = 0;
    holdEnabled = false;
    holdTime = 0;
  }

  public final void nextMode() {
    if (cycleOrder != null && cycleOrder.length > 0) {
      int index = -1;
      for (int i = 0; i < cycleOrder.length; i++) {
        if (cycleOrder[i] == mode) {
          index = i;
          break;
        }
      }
      setMode(cycleOrder[(index + 1) % cycleOrder.length]);
    } else {
      mode++;
      if (mode >= 6) {
        mode = 0;
      }
    }
  }

  public final void setCycleOrder(int[] cycleOrder) {
    this.cycleOrder = cycleOrder;
    if (cycleOrder != null && cycleOrder.length > 0) {
      boolean contains = false;
      for (int i = 0; i < cycleOrder.length; i++) {
        if (cycleOrder[i] == mode) {
          contains = true;
          break;
        }
      }
      if (!contains) {
        setMode(cycleOrder[0]);
      }
    }
  }
  
  /**
   * Returns current text entry mode.
   * @return mode index in range [0, 5].
   */
  public final int getMode() {
    return mode;
  }

  public final void setMode(int m) {
    if (m >= 0 & m < 6) {
      mode = m;
    }
  }
  
  public final String getLabel() {
    return modeLabels[mode];
  }

  static {
    int d2bLength = " ".length() + ".,'?!\"1-()@/:_".length();
    charOffsets = new int[charCounts.length][charCounts[0].length];
    for (int i = 0; i < charCounts.length; i++) {
      for (int j = 0, offset = 0; j < charCounts[0].length; j++) {
        charOffsets[i][j] = offset;
        offset += charCounts[i][j];
      }
    }
  }
}
