package unnamed;

/**
 * Tween with interpolation (including easing).
 * This class deals only with integer data values. Animation values are
 * calculated lazily (only during getValue calls)
 * 
 */
public final class Tween {

	private int from;
	private int to;
	private int easing;

	private int value;
	private boolean dirty = false;
	private boolean easingEnabled = true; // clamps elapsed time to duration

	int elapsed; // elapsed time
	int duration;

	public Tween() {
		reset(0, 0, 0, 0);
	}

	public final void reset(int easingType, int fromValue, int toValue,
			int durationTime) {
		easing = easingType;
		from = fromValue;
		to = toValue;
		duration = durationTime;
		setElapsed(0);
	}

	public final void setEasingEnabled(boolean enabled) {
		easingEnabled = enabled;
		dirty = false;
		return;
	}

	public final void setElapsed(int elapsed) {
		dirty = false;
		this.elapsed = elapsed;
	}

	public final boolean step(int elapsed) {
		if (this.elapsed <= duration) {
			setElapsed(this.elapsed + elapsed);
			return isFinished() ? false : true;
		}
		return false;
	}

	/**
	 * @return animation value
	 */
	public final int getValue() {
		if (!dirty) {
			dirty = true;
			double s = 0.0;
			int t = elapsed;
			int diff = to - from;
			if (duration > 0) {
				if (easingEnabled)
					t = ClipUtil.clamp(t, duration);

				switch (easing) {
				// quadratic easing in->out
				case 2:
					int duration8 = (duration << 1) / 5;
					if (t < duration8) {
						t = t * t / duration8;
					} else if (t > duration - duration8) {
						int rest = duration - t;
						t = duration - rest * rest / duration8;
					}
					s = (t * diff / duration + from);
					break;
				// sine easing out
				case 1:
					s = diff
							* Math.sin(((double) t) / ((double) duration)
									* (Math.PI / 2));
					s = (int) s + from;
					break;

				case 0: // linear easing
					s = (t * diff / duration + from);
					break;
				default:
					s = (elapsed < duration) ? from : to;
				}
			} else {
				s = to;
			}
			value = (int) s;
		}
		return value;
	}

	public final boolean isFinished() {
		return elapsed <= duration && duration != 0 ? false : true;
	}
}
