/*
 * Shows one child through a padded viewport and scrolls it with a vertical axis (a ProgressBar2,
 * visible only when the child is taller than the area) and a horizontal axis. A change of axis
 * offset arrives as event 9 in onItemEvent, which moves the child to the negative offsets.
 * onMeasure2 derives both ranges and measures again whenever vertical scrollability flips, because
 * the bar's width is then added to or removed from the right padding. Scrolling comes from keys,
 * pointer drags with a Tween-driven fling, and syncToComponent. After layout, syncToComponent
 * brings the focused widget into view, guarded by `syncPending`, which layout and bounds changes
 * clear.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollPane extends SingleChildContainer implements ItemEventListener, Interceptor
{
	/**
	 * True when the child's measured height exceeds the padded height; this controls bar
	 * visibility and the extra right padding.
	 */
	private boolean vScrollable;
	private ScrollAxis vScroll;
	private ScrollAxis hScroll;
	/**
	 * The caller's own right padding, before the bar width is added.
	 */
	private int baseWidth;
	private boolean active;
	/**
	 * Bits 0x10 / 0x20 force the vertical offset to 0 or to range, and 4 / 8 do the same
	 * horizontally, instead of following focus.
	 */
	private int scrollFlags;
	private Widget lastFocused;
	private boolean edgeScrollEnabled;
	private boolean dragScroll;
	private boolean autoWidth;
	private boolean autoHeight;
	/**
	 * Integer.MIN_VALUE means no vertical offset is waiting for the next onLayout.
	 */
	private int pendingOffset;
	/**
	 * Content position of the last synced component. Manual scrolls subtract from it so a later
	 * resync does not undo them.
	 */
	private int syncOffsetY;
	private Widget syncComponent;
	/**
	 * One four-slot argument vector reused by every instance for the tree traversal in
	 * syncToComponent.
	 */
	private static ObjectVector sharedArgs;
	private long lastDragTime;
	private int dragTimeDelta;
	/**
	 * Holds the last vertical drag step (mouseEvent.dy), which onPointerReleased turns into fling
	 * velocity.
	 */
	private int dragDeltaX;
	private Tween flingScroller;
	/**
	 * Starts at -1, so every bit is set and both edge keys count as consumed until requestScrollUp
	 * narrows it to 0x10.
	 */
	private int focusFlags;
	private boolean syncPending;

	public ScrollPane()
	{
		this(null);
	}

	public ScrollPane(final Widget widget)
	{
		this(widget, -1, -1);
	}

	public ScrollPane(final Widget child, final int width, final int height)
	{
        vScrollable = false;
        baseWidth = 0;
        active = false;
        scrollFlags = 0;
        lastFocused = null;
        edgeScrollEnabled = false;
        dragScroll = true;
        autoWidth = true;
        autoHeight = true;
        pendingOffset = Integer.MIN_VALUE;
        syncOffsetY = 0;
        syncComponent = null;
        lastDragTime = 0L;
        dragTimeDelta = 0;
        dragDeltaX = 0;
        flingScroller = new Tween();
        focusFlags = -1;
        syncPending = false;
        
		vScroll = new ProgressBar2();
		hScroll = new HScrollBar();
		super.setWidth(width);
		super.setHeight(height);
		vScroll.setAlign(8);
		vScroll.setVisible(false);
		vScroll.setParent(this);
		// Routes key events from the bars to onPress, onRelease and onRepeat.
		vScroll.setKeyListener(this);
		hScroll.setParent(this);
		hScroll.setKeyListener(this);
		this.setChild(child);
	}

	public final void setScrollFlags(final int flags)
	{
		scrollFlags = flags;
	}

	public final void setPadding(final int left, final int top, int right, final int bottom)
	{
		// Example: a right padding of 4 with a 6 px bar showing becomes 10, so the child area
		// excludes the bar.
		baseWidth = right;
		if (vScrollable)
		{
			right += this.vScroll.getMeasuredWidth();
		}
		super.setPadding(left, top, right, bottom);
	}

	public final int getScrollOffset()
	{
		return this.vScroll.offset;
	}

	public final void scrollHorizontal(final int delta)
	{
		if (delta != 0)
        {
			hScroll.setOffset(hScroll.offset + delta);
		}
	}

	public final boolean scrollVertically(final int delta)
	{
		return applyVerticalScroll(delta, false);
	}

	private boolean applyVerticalScroll(final int delta, final boolean keepSyncOffset)
	{
		if (delta != 0)
        {
			// Manual scrolls move the recorded sync position by the same amount. Sync-driven
			// scrolls pass true so the record stays put. The return value is false when clamping
			// left the offset unchanged.
			if (!keepSyncOffset)
            {
				syncOffsetY -= delta;
			}
			
			return vScroll.setOffset(vScroll.offset + delta);
		}
        
		return false;
	}

	public final void setPendingOffset(final int offset)
	{
		pendingOffset = offset;
	}

	public final int getVScrollRange()
	{
		return this.vScroll.range;
	}

	private int availableWidth()
	{
		return this.getMeasuredWidth() - this.getHorizontalPadding();
	}

	private int availableHeight()
	{
		return this.getMeasuredHeight() - this.getVerticalPadding();
	}

	public final void onPaint(final Graphics g)
	{
		if (!this.isVisible())
        {
			return;
		}
        
		// The default paint is used only when there is nothing to scroll; horizontal overflow
		// alone still takes the clipped path.
		if (child == null || !vScrollable && child.getWidth() <= this.availableWidth())
        {
			super.onPaint(g);
			return;
		}
        
		this.paintBackground(g);
		this.paintBackground2(g);
		ClipUtil.saveClip(g);
		final int x = this.getX();
		final int y = this.getY();
		try
        {
			g.clipRect(x + this.getPaddingLeft(), y + this.getPaddingTop(), this.getBounds().width - this.getHorizontalPadding(), this.getBounds().height - this.getVerticalPadding());
            
			if (g.getClipWidth() > 0 && g.getClipHeight() > 0)
            {
				g.translate(x, y);
				this.paintContent(g);
				g.translate(-x, -y);
			}
            
			ClipUtil.restoreClip(g);
		}
		catch (Throwable local)
        {
			ClipUtil.restoreClip(g);
			throw local;
		}

		g.translate(x, y);
		// This runs after the clip is restored, so the bar, which sits in the right padding, is
		// not cut off by the content clip.
		FrameManager.pushClip(this.vScroll, g);
		g.translate(-x, -y);
	}

	/**
	 * Returns the shift that brings [start, end] into [viewStart, viewStart + viewLength). With
	 * view 0..100, start 90 and end 119 give 119 - 99 = 20, and start -10 gives -10. When the item
	 * is longer than the view and starts above it, its start is shown.
	 */
	public static int clampScroll(final int start, final int end, final int viewStart, final int viewLength)
	{
		int delta = 0;
        
		final int startOffset = start - viewStart;
		final int endOffset = end - viewStart;
        
		if (startOffset < 0)
        {
			delta = startOffset;
		}
		else if (endOffset >= viewLength)
        {
			delta = endOffset - (viewLength - 1);
		}
        
		return delta;
	}

	public final void setFocusedComponent(final Widget widget)
	{
		this.syncToComponent(widget, true);
	}

	private void syncToComponent(final Widget component, final boolean checkFocus)
	{
		// Any scroll flag overrides focus tracking completely.
		if (this.scrollFlags != 0)
		{
			if ((this.scrollFlags & 0x10) == 16)
			{
				this.vScroll.setOffset(0);
			}
			else if ((this.scrollFlags & 0x20) == 32)
			{
				this.vScroll.setOffset(this.vScroll.range);
			}
			if ((this.scrollFlags & 4) == 4)
			{
				hScroll.setOffset(0);
			}
			else if ((this.scrollFlags & 8) == 8)
			{
				hScroll.setOffset(hScroll.range);
			}
		}
		else if (component != null && !syncPending || component != this.lastFocused)
		{
			// The sync is skipped while the pane itself is focused (when checkFocus is set) or
			// while a fling is still running.
			if ((!checkFocus || !this.isFocused()) && component != null && this.flingScroller.isFinished())
			{
				if (this.syncComponent != component)
				{
					final int offsetX = component.getOffsetX(this) - this.getPaddingLeft();
					final int offsetY = component.getOffsetY(this) - this.getPaddingTop();
					// Temporarily shifts the component's bounds into the pane's content space,
					// measured from inside the padding, so clampScroll can test it against
					// 0..available size. The shift is undone below.
					component.getBounds().translate(offsetX, offsetY);
					final Rect bounds = component.getBounds();
					final int left = bounds.getLeft();
					final int top = bounds.getTop();
					final int deltaY = clampScroll(top, top + (bounds.height - 1), 0, this.availableHeight());
					final int deltaX = clampScroll(left, left + (bounds.width - 1), 0, this.availableWidth());
					this.applyVerticalScroll(deltaY, true);
					this.scrollHorizontal(deltaX);
					component.getBounds().translate(-offsetX, -offsetY);
					this.syncComponent = component;
					this.syncOffsetY = component.getOffsetY(this) + component.getBounds().getTop();
					// the message is built but never printed
					new StringBuffer().append("###SAVING### lastSynchronizationComponentPosY=").append(this.syncOffsetY).toString();
				}
				else
				{
					// For a component already synced, the view scrolls by how far it moved since
					// it was recorded. Example: recorded 120 and now 150 scroll down by 30.
					final int componentOffsetY = component.getOffsetY(this) + component.getBounds().getTop();
					final int viewDeltaY = this.syncOffsetY - componentOffsetY;
					new StringBuffer().append("viewDeltaY=").append(viewDeltaY).toString();
					new StringBuffer().append("lastSynchronizationComponentPosY=").append(this.syncOffsetY).toString();
					new StringBuffer().append("componentOffsetY=").append(componentOffsetY).toString();
					this.applyVerticalScroll(-viewDeltaY, true);
				}
				if (this.vScrollable)
				{
					ScrollPane.sharedArgs.setSize(4);
					ScrollPane.sharedArgs.setElementAt(Boolean.TRUE, 0);
					ScrollPane.sharedArgs.setElementAt(null, 1);
					ScrollPane.sharedArgs.setElementAt(component, 2);
					ScrollPane.sharedArgs.setElementAt(null, 3);
					// The slots read below are filled by FrameManager.traverseTree. If slot 0
					// comes back null, an empty slot 1 scrolls to the top, and otherwise an empty
					// slot 3 scrolls to the bottom.
					FrameManager.traverseTree(this, 10, ScrollPane.sharedArgs, true);
					if (ScrollPane.sharedArgs.firstElement() == null)
					{
						if (ScrollPane.sharedArgs.elementAt(1) == null)
						{
							this.applyVerticalScroll(-this.vScroll.offset, false);
						}
						else if (ScrollPane.sharedArgs.elementAt(3) == null)
						{
							this.applyVerticalScroll(this.vScroll.range - this.vScroll.offset, false);
						}
					}
					// Clears the widget slots so the shared vector keeps no widget references
					// between calls.
					ScrollPane.sharedArgs.setElementAt(null, 1);
					ScrollPane.sharedArgs.setElementAt(null, 2);
					ScrollPane.sharedArgs.setElementAt(null, 3);
				}
				this.lastFocused = component;
				// Marks the sync as done until onBoundsChanged or requestLayout clears the flag.
				syncPending = true;
			}
			else
			{
				// A skipped sync leaves the flag clear so the next onLayout retries it.
				syncPending = false;
				this.lastFocused = component;
			}
		}
	}

	public final void setDragScroll(final boolean dragScroll)
	{
		this.dragScroll = dragScroll;
	}

	public final boolean intersects(final MouseEvent mouseEvent)
	{
		// Any new touch stops a running fling.
		this.resetFling();
		boolean handled = false;
		this.active = this.containsPointEvent(mouseEvent);
		if (this.active)
		{
			this.translateGraphics(mouseEvent);
			try
			{
				// Tests the bar in the pane's translated coordinates first, so a press on the bar
				// is not passed to the child.
				if (vScroll.containsPointEvent(mouseEvent))
				{
					vScroll.intersects(mouseEvent);
					handled = true;
				}
			}
			finally
			{
				this.untranslateGraphics(mouseEvent);
			}
			if (!handled)
			{
				handled = super.intersects(mouseEvent);
			}
		}
		return handled;
	}

	public final boolean onPointerPressed(final MouseEvent mouseEvent)
	{
		this.translateGraphics(mouseEvent);
		try
		{
            this.active = false;
			// Clears the bar's dragging flag along with `active`.
			this.vScroll.onPointerPressed(mouseEvent);
		}
		finally
		{
			this.untranslateGraphics(mouseEvent);
		}
		return super.onPointerPressed(mouseEvent);
	}

	public final void onPointerReleased(final MouseEvent mouseEvent)
	{
		if (active)
		{
			if (dragScroll && vScroll.intersects(mouseEvent.getAdjustedX() - this.getX(), mouseEvent.getAdjustedY() - this.getY()))
			{
				this.resetFling();
			}
			else if (this.lastDragTime != 0L)
			{
				// A fling starts only if the release comes within 250 ms of the last drag move and
				// the move had a positive time step. Example: dy 12 over 20 ms gives -600 px/s,
				// continuing the upward scroll that a downward drag produces.
				if (System.currentTimeMillis() - this.lastDragTime < 250L && this.dragTimeDelta > 0)
				{
					if (Config.isKineticScrollingEnabled())
					{
						final int velocity = -this.dragDeltaX * 1000 / this.dragTimeDelta;
						this.flingScroller.reset(2, velocity, 0, 1500);
						this.flingScroller.setEasingEnabled(true);
					}
					else
					{
						this.resetFling();
					}
				}
				else
				{
					this.resetFling();
				}
			}
		}
		// The child always sees the release, whether or not the pane scrolled.
		if (this.child != null)
		{
			this.child.onPointerReleased(mouseEvent);
		}
        
        this.active = false;
	}

	public final void requestScrollUp()
	{
		// After this, only key code 1 counts as consumed at an edge.
		this.focusFlags = 16;
	}

	private void resetFling()
	{
		this.flingScroller.reset(0, 0, 0, 0);
		this.dragDeltaX = 0;
		this.lastDragTime = 0L;
		this.dragTimeDelta = 0;
	}

	protected final void onEvent(final int elapsed)
	{
		super.onEvent(elapsed);
		if (!this.flingScroller.isFinished())
		{
			this.flingScroller.step(elapsed);
			// Applies velocity over the frame time; 600 px/s over 16 ms scrolls 9 px. The fling
			// stops as soon as clamping leaves the offset unchanged.
			if (!applyVerticalScroll(this.flingScroller.getValue() * elapsed / 1000, false))
			{
				this.resetFling();
			}
		}
	}

	public final boolean onPointerDragged(final MouseEvent mouseEvent)
	{
		boolean handled = false;
        
		if (active)
        {
			if (dragScroll)
            {
				this.translateGraphics(mouseEvent);
                
				try
                {
					if (vScroll.intersects(mouseEvent.getAdjustedX(), mouseEvent.getAdjustedY()))
                    {
						vScroll.onPointerDragged(mouseEvent);
						handled = true;
					}
				}
                finally
                {
					this.untranslateGraphics(mouseEvent);
				}
			}
            
			if (!handled)
            {
				// The child gets the drag first, and the pane scrolls only if the child did not
				// handle it.
				boolean scroll = !(handled = super.onPointerDragged(mouseEvent));
                
				if (dragScroll)
                {
					if (FrameManager.isRunning() && (hScroll.range > 0 || vScroll.range > 0))
                    {
						final int distanceX = mouseEvent.translatedX + mouseEvent.dx - mouseEvent.getAdjustedX();
						final int distanceY = mouseEvent.translatedY + mouseEvent.dy - mouseEvent.getAdjustedY();
						
                        // Movement of more than 10 px (squared distance above 100) cancels the
                        // pending repaint request. Scrolling then proceeds only while a repaint is
                        // still requested.
                        if (distanceX * distanceX + distanceY * distanceY > 100)
                        {
							FrameManager.cancelRepaintRequest();
						}
                        
						scroll &= FrameManager.isRepaintRequested();
					}
                    
					if (scroll)
                    {
						// Content moves opposite to the offset, so subtracting the pointer step
						// makes it follow the finger.
						this.applyVerticalScroll(-mouseEvent.dy, false);
						this.scrollHorizontal(-mouseEvent.dx);
						this.dragDeltaX = mouseEvent.dy;
                        
						if (this.lastDragTime != 0L)
                        {
							// The time step is recorded only from the second drag move on, since
							// the first has no previous timestamp.
							this.dragTimeDelta = (int)(mouseEvent.timestamp - this.lastDragTime);
						}
                        
						this.lastDragTime = mouseEvent.timestamp;
					}
				}
			}
		}
        
		return handled;
	}

	public final void onItemEvent(final int eventType, final Widget source, final Widget target)
	{
		if (eventType == 9)
		{
			if (child != null)
            {
				final int x = -hScroll.offset;
				final int y = -vScroll.offset;
				child.setPosition(x, y);
                
				this.invalidate();
			}
		}
		else if (eventType == 14)
		{
			if (target == vScroll)
			{
				// Subtracts the bar-driven scroll from the sync record, matching
				// applyVerticalScroll with keepSyncOffset false.
				syncOffsetY -= vScroll.offset - vScroll.lastOffset;
			}
		}
	}

	public final void setIntercepting(final boolean enabled)
	{
		this.edgeScrollEnabled = enabled;
	}

	private boolean handleKeyScroll(final int keyCode)
	{
		int delta = 0;
		boolean atEdge = false;
        
		if (this.edgeScrollEnabled && FrameManager.isVisibleInHierarchy(this))
		{
			if (keyCode == 1)
			{
				// Scrolling is 20 px per key. When the pane is at an edge, the matching focusFlags
				// bit still reports the key as consumed.
				atEdge = ((this.focusFlags & 0x10) != 0x0);
				delta = -20;
			}
			else if (keyCode == 6)
			{
				atEdge = ((this.focusFlags & 0x20) != 0x0);
				delta = 20;
			}
		}
        
		final boolean scrolled = applyVerticalScroll(delta, false);
		if (atEdge || scrolled)
			return true;
		return false;
	}

	public final boolean handleKeyPressed(final int keyCode)
	{
		// The pane's own scrolling gets the key before the container's handling.
		if (!this.handleKeyScroll(keyCode) && !super.handleKeyPressed(keyCode))
			return false;
		return true;
	}

	public final boolean onPress(final Widget source, final int keyCode)
	{
		return this.handleKeyScroll(keyCode);
	}

	public final boolean onRelease(final Widget source, final int keyCode)
	{
		return false;
	}

	public final boolean handleKeyRepeated2(final int keyCode)
	{
		return this.handleKeyScroll(keyCode);
	}

	public final boolean onRepeat(final Widget source, final int keyCode)
	{
		return this.handleKeyScroll(keyCode);
	}

	protected final void onMeasure2(final int widthSpec, final int heightSpec)
	{
        // Each pass measures the child with the current padding. If vScrollable flips, the bar is
        // shown or hidden and the padding updated, and the pass repeats because the child's
        // available width changed.
        while (true)
        {
            // the top two bits of a spec hold the mode, the rest the size
            final int widthMode = widthSpec & 0xc0000000;
            final int heightMode = heightSpec & 0xc0000000;
            int width = 0;
            // Mode 0 leaves the size at 0 so that only a -2 (wrap) layout size or the child's
            // measurement supplies it.
            if (widthMode != 0)
            {
                width = widthSpec & 0x3fffffff;
            }
            int height = 0;
            if (heightMode != 0)
            {
                height = heightSpec & 0x3fffffff;
            }
            
            final boolean wasVScrollable = this.vScrollable;
            // Horizontal scrolling is reset to 0 before every measure.
            this.scrollHorizontal(-hScroll.offset);
            
            Widget child;
            
            if ((child = this.child) != null)
            {
                final LayoutParams layoutParams = this.child.getLayoutParams();
                int childWidthSpec;
                // A child with an explicit width (not -1) while autoWidth is on is measured from a
                // zero parent spec rather than the pane's own.
                if (layoutParams.width != -1 && autoWidth)
                {
                    childWidthSpec = ViewGroup.makeMeasureSpec(0, this.getHorizontalPadding(), layoutParams.width);
                }
                else
                {
                    childWidthSpec = ViewGroup.makeMeasureSpec(widthSpec, this.getHorizontalPadding(), layoutParams.width);
                }
                
                int childHeightSpec;
                if (layoutParams.height != -1 && autoHeight)
                {
                    childHeightSpec = ViewGroup.makeMeasureSpec(0, this.getVerticalPadding(), layoutParams.height);
                }
                else
                {
                    childHeightSpec = ViewGroup.makeMeasureSpec(heightSpec, this.getVerticalPadding(), layoutParams.height);
                }
                
                child.measure(childWidthSpec, childHeightSpec);
                
                final LayoutParams ownParams = this.getLayoutParams();
                
                if (ownParams.width == -2)
                {
                    width = child.getMeasuredWidth() + this.getHorizontalPadding();
                }
                if (ownParams.height == -2)
                {
                    height = child.getMeasuredHeight() + this.getVerticalPadding();
                }
                
                // The height is never smaller than getPriority().
                this.setMeasuredDimension2(Widget.resolveSize(Math.max(0, width), widthSpec), Widget.resolveSize(Math.max(this.getPriority(), height), heightSpec));
            }
            else
            {
                super.onMeasure2(widthSpec, heightSpec);
            }
            
            if (child != null)
            {
                this.vScrollable = (child.getMeasuredHeight() > this.availableHeight());
                
                int vScrollRange = 0;
                
                if (this.vScrollable)
                {
                    vScrollRange = child.getMeasuredHeight() - this.availableHeight();
                }
                
                vScroll.setRange(vScrollRange);
                
                // This range can come out negative when the child is narrower than the area;
                // ScrollAxis clamps offsets against it.
                final int hScrollRange = child.getMeasuredWidth() - this.availableWidth();
                hScroll.setRange(hScrollRange);
            }
            
            if (this.vScrollable)
            {
                // Gives the bar the full padded height and a width spec reduced by the left
                // padding plus baseWidth.
                final int spec = ViewGroup.makeMeasureSpec(widthSpec, this.getPaddingLeft() + this.baseWidth, vScroll.getLayoutParams().width);
                final int spec2 = ViewGroup.makeMeasureSpec(heightSpec, this.getVerticalPadding(), vScroll.getLayoutParams().height);
                vScroll.measure(spec, spec2);
            }
            
            if (wasVScrollable == this.vScrollable)
            {
                break;
            }
            
            vScroll.setVisible(this.vScrollable);
            this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.baseWidth, this.getPaddingBottom());
        }
	}

	protected final void onLayout(final boolean changed, final int left, final int top, final int width, final int height)
	{
		Widget child;
		if ((child = this.child) != null)
        {
			int x = this.getPaddingLeft();
			int y = this.getPaddingTop();
            
			// A child smaller than the padded area is placed by its own alignment instead of at
			// the padding origin.
			if (child.getMeasuredWidth() < width - this.getHorizontalPadding())
            {
				x = this.computeHorizontalAlign(child.getAlign(), width, child.getMeasuredWidth());
			}
            
			if (child.getMeasuredHeight() < height - this.getVerticalPadding())
            {
				y = this.computeVerticalAlign(child.getAlign(), height, child.getMeasuredHeight());
			}
            
			child.setBounds(x, y, child.getMeasuredWidth(), child.getMeasuredHeight());
			// Places the bar at the right edge, inside the caller's baseWidth padding.
			vScroll.setBounds(width - baseWidth - vScroll.getMeasuredWidth(), this.getPaddingTop(), vScroll.getMeasuredWidth(), vScroll.getMeasuredHeight());
			child.setPosition(-hScroll.offset, -vScroll.offset);
		}
        
		if (!syncPending)
		{
			// A last-focused widget no longer under this pane is dropped before resyncing.
			if (!FrameManager.isDescendant(this, this.lastFocused))
			{
				this.lastFocused = null;
				syncPending = true;
			}
			this.syncToComponent(this.lastFocused, false);
		}
		if (pendingOffset != Integer.MIN_VALUE)
		{
			// Applied after layout so the offset is clamped against the newly measured range; the
			// sentinel is then restored.
			vScroll.setOffset(pendingOffset);
			pendingOffset = Integer.MIN_VALUE;
		}
	}

	protected final void onBoundsChanged()
	{
		syncPending = false;
	}

	public final void requestLayout()
	{
		super.requestLayout();
		syncPending = false;
	}

	public final void requestFocus()
	{
		final ScrollPane screen;
		// Uses super.getScreen(), not this class's override, to find an enclosing pane. When this
		// pane is focused, that pane scrolls this one into view.
		if (this.isFocused() && (screen = super.getScreen()) != null)
		{
			screen.syncToComponent(this, true);
		}
	}

	public final ScrollPane getScreen()
	{
		return this;
	}

	protected final void activate()
	{
		super.activate();
		// The bar is held in a field rather than set as the child, so it has to be activated
		// explicitly.
		vScroll.activate();
	}

	public final void disableAutoWidth()
	{
		if (autoWidth)
		{
			autoWidth = false;
			// Requests a new layout only when the setting actually changes.
			this.requestLayout();
		}
	}

	static
	{
		sharedArgs = new ObjectVector();
	}
}
