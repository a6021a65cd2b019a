package unnamed;

final class QuickGameJoinProgress extends ProgressTask {
  private int elapsed = 0;

  QuickGameJoinProgress(String message) {
    super(20, message);
  }

  protected final void onEvent(int delta) {
    super.onEvent(delta);

    if (elapsed < 90000) {
      elapsed += delta;
    } else {
      return;
    }

    int percent = ClipUtil.clamp((elapsed * 100) / 90000, 100);

    // clamp the value into the bar's range, then apply it only if something changed
    ProgressBar bar = progressBar;
    int value = Math.max(Math.min(percent, Integer.MAX_VALUE), bar.minimum);
    if (value > bar.maximum) {
      value = bar.maximum;
    }

    int min = bar.minimum;
    int max = bar.maximum;
    if (min > max) {
      min = max;
    }
    if (value > max) {
      max = value;
    }
    if (value < min) {
      min = value;
    }

    if (value != bar.value || min != bar.minimum || max != bar.maximum) {
      bar.value = value;
      bar.minimum = min;
      bar.maximum = max;
      bar.onRangeChanged();
    }
  }

  public final void onClosed() {
    super.onClosed();

    if (result == 0) {
      Table.logInfo("Join to quick game was cancelled");
      
      GameServiceManager.sendRequest(new Integer(11));
    }
  }
}
