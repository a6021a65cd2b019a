package unnamed;

/**
 * Per-child layout information associated with LinearLayout.
 */
@SuppressWarnings("serial")
public final class LinearLayoutParams extends LayoutParams {
    int start;
    int end;
    int size;
    boolean matchParentPending;
	public LinearLayoutParams(int width, int height) {
		super(width, height);
	}
}
