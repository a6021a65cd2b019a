/*
 * Scrolls a label's text sideways when it is wider than the label, moving it by the Tween's value.
 * Each cycle waits INITIAL_PAUSE (2000 ms), scrolls the overflow at SCROLL_SPEED (50 px/s), holds
 * for END_PAUSE (1000 ms), then resets to the start. Attaching or changing the text restarts the
 * cycle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollingLabel extends Label implements AuthListener
{
	private static int INITIAL_PAUSE;
	private static int END_PAUSE;
	private static int SCROLL_SPEED;
	private int pauseTimer;
	private int endTimer;
	private Tween scroller;

	public ScrollingLabel(final String text)
	{
        super(text);
        scroller = new Tween();
        this.resetScroll();
	}

	public final void onAttach(final Widget widget)
	{
		this.resetScroll();
	}

	public final void onDetach(final Widget widget)
	{
        // Sets pauseTimer to -1 and moves the text back to its start position.
        this.pauseTimer = -1;
        this.endTimer = 0;
        
		if (scroller != null && scroller.elapsed != 0)
		{
			this.scroller.setElapsed(0);
			this.invalidate();
		}
	}

	public final void onFocusLost(final Widget widget)
	{
	}

	private void resetScroll()
	{
		this.pauseTimer = ScrollingLabel.INITIAL_PAUSE;
        this.endTimer = 0;
        
		if (scroller != null && scroller.elapsed != 0)
		{
			this.scroller.setElapsed(0);
			this.invalidate();
		}
	}

	public final void onEvent(final int elapsed)
	{
		final int overflow;
		// Text that fits leaves all timers untouched, so nothing scrolls.
		if ((overflow = this.layout.getStringWidth(this.localizedText) - this.getWidth()) > 0)
		{
			if (this.endTimer > 0)
			{
				this.endTimer -= elapsed;
				if (this.endTimer <= 0)
				{
					this.resetScroll();
				}
			}
			else if (this.pauseTimer >= 0)
			{
				this.pauseTimer -= elapsed;
				if (this.pauseTimer < 0)
				{
					// The duration is the overflow divided by the speed. Example: an overflow of
					// 100 px takes 100 * 1000 / 50 = 2000 ms.
					this.scroller.reset(2, 0, overflow, overflow * 1000 / ScrollingLabel.SCROLL_SPEED);
					// pauseTimer is now negative by the time that overran the pause, and that time
					// is carried into the first step.
					this.scroller.step(-this.pauseTimer);
					this.invalidate();
				}
			}
			else
			{
				this.scroller.step(elapsed);
				this.invalidate();
				if (this.scroller.isFinished())
				{
					this.endTimer = ScrollingLabel.END_PAUSE;
				}
			}
		}
	}

	public final void onPaint(final Graphics graphics)
	{
		if (!this.isVisible())
		{
			return;
		}
		if (!ClipUtil.intersectsClip(graphics, this.getBounds()))
		{
			return;
		}
		if (this.isActive() && showShadow)
		{
			ClipUtil.fillRectArgb(graphics, this.getBounds(), -620776);
		}
		graphics.setColor(textColor);
		if (this.layout != null)
		{
			// The clip is saved and narrowed only when the text overflows, and it is restored on
			// both the normal and the exception path.
			final boolean clipped = this.layout.getStringWidth(this.localizedText) - this.getWidth() > 0;
			if (clipped)
			{
				ClipUtil.saveClip(graphics);
				ClipUtil.clipTo(graphics, this.getBounds());
			}
			try
			{
				final int value = scroller.getValue();
				this.layout.drawString(graphics, this.getBounds().getLeft() - value, this.getBounds().getTop(), 0, this.localizedText);
			}
			catch (Throwable t)
			{
				if (clipped)
				{
					ClipUtil.restoreClip(graphics);
				}
                
				throw t;
			}
			if (clipped)
			{
				ClipUtil.restoreClip(graphics);
			}
		}
	}

	public final boolean setText(final String s)
	{
		final boolean text;
		if (text = super.setText(s))
		{
			this.resetScroll();
		}
		return text;
	}

	static
	{
		ScrollingLabel.INITIAL_PAUSE = 2000;
		ScrollingLabel.END_PAUSE = 1000;
		ScrollingLabel.SCROLL_SPEED = 50;
	}
}
