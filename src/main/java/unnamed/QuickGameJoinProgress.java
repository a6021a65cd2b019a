/*
 * Progress dialog for joining a quick game: each tick adds elapsed milliseconds up to 90 seconds,
 * turns them into a percent and pushes it into the bar, widening the bar's range if needed and
 * repainting only on change. Closing with result 0 logs the cancellation and sends request 11.
 */
package unnamed;

final class QuickGameJoinProgress extends ProgressTask {
  private int elapsed = 0;

  QuickGameJoinProgress(String message) {
    super(20, message);
  }

  protected final void onEvent(int delta) {
    super.onEvent(delta);

    // Once 90000 ms are reached, later ticks return before touching the bar, so the last value
    // stays.
    if (elapsed < 90000) {
      elapsed += delta;
    } else {
      return;
    }

    // Example: after 45000 ms, 45000*100/90000 gives 50 percent.
    int percent = ClipUtil.clamp((elapsed * 100) / 90000, 100);

    // clamp the value into the bar's range, then apply it only if something changed
    ProgressBar bar = progressBar;
    int value = Math.max(Math.min(percent, Integer.MAX_VALUE), bar.minValue);
    if (value > bar.maxValue) {
      value = bar.maxValue;
    }

    int min = bar.minValue;
    int max = bar.maxValue;
    if (min > max) {
      min = max;
    }
    if (value > max) {
      max = value;
    }
    if (value < min) {
      min = value;
    }

    if (value != bar.value || min != bar.minValue || max != bar.maxValue) {
      bar.value = value;
      bar.minValue = min;
      bar.maxValue = max;
      bar.invalidate();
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
