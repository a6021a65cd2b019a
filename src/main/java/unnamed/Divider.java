/*
 * Paints a separator that fills its parent's width and is 3 px tall by default. In the orientation
 * the constructor sets, it draws a one-pixel top line, a middle band coloured by getWeight(), and
 * a one-pixel bottom line.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Divider extends Widget
{
	private int orientation;

	public Divider()
	{
        orientation = -1;
		orientation = 0;
		setFillWidth(true);
		setHeight(3);
	}

	public final void onPaint(final Graphics graphics)
	{
		if (this.isOnScreen(graphics))
		{
			final int left = this.getBounds().getLeft();
			final int top = this.getBounds().getTop();
			final int right = this.getBounds().getRight();
			final int bottom = this.getBounds().getBottom();
			final int width = this.getBounds().width;
			final int height = this.getBounds().height;
			if (orientation == 0)
			{
				ClipUtil.fillRect(graphics, left, top, width, 1, 0);
				// With the default height of 3, the band between the two lines is exactly one row.
				if (height > 2)
				{
					ClipUtil.fillRect(graphics, left, top + 1, width, height - 2, this.getWeight());
				}
				// The bottom line is drawn only when the bottom edge differs from the top, so it
				// does not overwrite the top line.
				if (top != bottom)
				{
					ClipUtil.fillRect(graphics, left, bottom, width, 1, -5329234);
				}
			}
			else
			{
				ClipUtil.fillRect(graphics, left, top, 1, height, 0);
				if (width > 2)
				{
					ClipUtil.fillRect(graphics, left + 1, top, width, width - 2, this.getWeight());
				}
				if (top != bottom)
				{
					ClipUtil.fillRect(graphics, right, top, 1, height, -5329234);
				}
			}
		}
	}

	protected final void onEvent(final int elapsed)
	{
	}
}
