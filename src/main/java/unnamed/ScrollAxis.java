/*
 * Tracks a scroll offset clamped against `range`. It fires event 9 whenever the offset changes and
 * stores the previous offset in lastOffset for listeners. A pointer that hits the widget sets
 * `dragging`, and scrollBy turns pixel movement along the track into offset movement.
 */
package unnamed;

public abstract class ScrollAxis extends Widget
{
	int range = 0;
	int offset = 0;
	int lastOffset = 0;
	private boolean dragging = false;

	public final boolean setOffset(int newOffset)
	{
		int oldOffset = offset;
		offset = ClipUtil.clampToRange(newOffset, range);
        
		final boolean changed = oldOffset != offset;
		if (changed)
        {
			invalidate();
			// lastOffset is written before event 9 fires, so handlers can compute the step as
			// offset - lastOffset.
			lastOffset = oldOffset;
            
			fireEvent(9);
		}
        
		return changed;
	}

	public final void setRange(int newRange)
	{
		if (range != newRange)
        {
			range = newRange;
			final int previousOffset = offset;
			// Re-applies the current offset so that it is clamped against the new range.
			setOffset(previousOffset);
			invalidate();
		}
	}

	// Length of the thumb: the visible share of the content, never below 3.
	protected final int getScrollStep()
	{
		int step = 0;
		if (range != 0)
        {
			final int length = this.getContentLength();
			// Example: length 100 and range 300 give 10000 / 400 = 25.
			if ((step = length * length / (length + range)) > length)
			{
				step = length;
			}
		}

		if (step < 3)
        {
			step = 3;
		}

		return step;
	}

	protected abstract int getContentLength();

	public final boolean intersects(MouseEvent event)
    {
		dragging = this.containsPointEvent(event);
		return dragging;
	}

	public final boolean intersects(int x, int y)
    {
		dragging = this.containsPoint(x, y);
		return dragging;
	}

	public final boolean onPointerPressed(MouseEvent event)
    {
		dragging = false;
		return super.onPointerPressed(event);
	}

	protected final void scrollBy(int delta)
    {
		if (dragging)
        {
			final int track = this.getBounds().height - this.getScrollStep();
			// Scales movement along the free track to content offset. With height 100 and thumb
			// 25, the track is 75; with range 300, a delta of 15 gives 15 * 300 / 75 = 60.
			if (setOffset(delta * range / track + offset)) {
				fireEvent(14);
			}
		}

	}

	public boolean onPointerDragged(MouseEvent event)
    {
		return dragging;
	}
}
