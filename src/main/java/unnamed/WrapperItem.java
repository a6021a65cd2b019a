/*
 * A button whose content is an Indicator showing one frame of a TiledImage. It switches the
 * indicator to state 0 when the button looks pressed and to 1 otherwise. It paints only its
 * content, translated to its position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class WrapperItem extends ActionButton
{
	private Indicator indicator;

	public WrapperItem(final TiledImage spriteSource, final int frame)
	{
		super("");
		indicator = new Indicator(spriteSource);
		indicator.setFrame(frame);
		this.setPadding(0, 0, 0, 0);
		this.setContent(indicator, -2, -2, false);
	}

	protected final void setState(final int newState)
	{
		super.setState(newState);
		if (this.indicator != null)
		{
			this.indicator.setState(this.isPressedVisual() ? 0 : 1);
		}
	}

	public final void onPaint(final Graphics graphics)
	{
		if (!this.isVisible())
		{
			return;
		}
        
		final int x = this.getX();
		final int y = this.getY();
        
		graphics.translate(x, y);
		this.paintContent(graphics);
		graphics.translate(-x, -y);
        
		// After a paint in state 2, pendingState is set to 0.
		if (state == 2)
		{
			this.pendingState = 0;
		}
	}
}
