package unnamed;

/**
 * A screen with a header label and up to two softkey widgets, aligned 36 (left) and 40 (right).
 * Key codes -6 and -7 are forwarded to the matching widget as key 8. The screen fires event 7
 * (left) or 8 (right) on release, or when the widget reports event 1.
 */
public class SoftkeyScreen extends ViewGroup implements ItemEventListener
{
	private Widget leftSoftkey;
	private Widget rightSoftkey;
	Label header;
	/**
	 * While a forwarded release runs, event 1 from that softkey is ignored, so one press fires
	 * only one event.
	 */
	private boolean leftBusy;
	private boolean rightBusy;

	public SoftkeyScreen(final int width, final int height)
	{
        leftBusy = false;
        rightBusy = false;
        
		this.setSize2(width, height);
		header = new Label((byte)0);
		header.setAlign(33);
		header.setLayout(CompositeFont.getBoldMedium());
		header.textColor = -15304;
		this.addChild(header);
	}

	public void setLeftSoftkey(final Widget item)
	{
		this.replaceSoftkey(item, 36, this.leftSoftkey);
		leftSoftkey = item;
	}

	public void setRightSoftkey(final Widget item)
	{
		this.replaceSoftkey(item, 40, this.rightSoftkey);
		rightSoftkey = item;
	}

	/**
	 * Detaching the old widget's key listener before removing it stops it from reporting to this
	 * screen.
	 */
	private void replaceSoftkey(final Widget item, final int align, final Widget previous)
	{
		if (previous != null)
		{
			previous.setKeyListener(null);
			this.removeChild(previous);
		}
		if (item != null)
		{
			item.setAlign(align);
			item.setKeyListener(this);
			this.addChild(item);
		}
	}

	public final boolean handleKeyPressed(final int keyCode)
	{
		boolean handled = false;
		// Key codes -6 and -7 are consumed even when no softkey is set.
		if (keyCode == -6)
		{
			if (this.leftSoftkey != null)
			{
				this.leftSoftkey.handleKeyPressed(8);
			}
			handled = true;
		}
		else if (keyCode == -7)
		{
			if (this.rightSoftkey != null)
			{
				this.rightSoftkey.handleKeyPressed(8);
			}
			handled = true;
		}
		return handled;
	}

	public final boolean handleKeyReleased(final int keyCode)
	{
		boolean handled = false;
		if (keyCode == -6)
		{
			if (this.leftSoftkey != null)
			{
				this.leftBusy = true;
				this.leftSoftkey.handleKeyReleased(8);
				this.leftBusy = false;
				this.fireEvent(7);
			}
			handled = true;
		}
		else if (keyCode == -7)
		{
			if (this.rightSoftkey != null)
			{
				this.rightBusy = true;
				this.rightSoftkey.handleKeyReleased(8);
				this.rightBusy = false;
				this.fireEvent(8);
			}
			handled = true;
		}
		return handled;
	}

	public boolean handleKeyRepeated2(final int keyCode)
	{
		// Repeats of the softkey keys are consumed so they go no further.
		return keyCode == -6 || keyCode == -7;
	}

	public final void onItemEvent(final int eventType, final Widget source, final Widget target)
	{
		if (eventType == 1)
		{
			if (target == this.leftSoftkey && !this.leftBusy)
			{
				this.fireEvent(7);
			}
			else if (target == this.rightSoftkey && !this.rightBusy)
			{
				this.fireEvent(8);
			}
		}
	}

	public String toString()
	{
		return "SoftkeyScreen id=" + this.getId();
	}
}
