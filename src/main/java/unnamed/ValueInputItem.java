/*
 * A dialog holding one input field. It records the editor's starting text so isModified can
 * compare against it. Event 8 closes with result 0 and event 7 closes with result 1, the events
 * SoftkeyScreen fires for the right and left softkeys.
 */
package unnamed;

public final class ValueInputItem extends Window
{
	public InputItem input;
	private String originalText;

	public ValueInputItem(final String value, final String labelText)
	{
		ScreenFactory.getScreenButtons(-11);
		final Indicator2 list = ScreenFactory.createBox();
		input = ScreenFactory.createInputField(list, labelText, true);
		this.createButton(list, null, 29, -11, false);
		input.setValue(value);
		// The text is read back from the editor after setValue, so the comparison uses the
		// editor's own form of the value.
		originalText = input.editor.getText();
		this.expandHeight();
	}

	protected final void onKey(final int keyCode)
	{
	}

	/** The dialog was closed with OK (result 1). */
	public final boolean isConfirmed()
	{
		return result == 1;
	}

	public final boolean isModified()
	{
		return !input.editor.getText().equals(originalText);
	}

	public final void onItemEvent(final int eventType, final Widget source, final Widget target)
	{
		if (eventType == 8)
		{
			closeWithResult(0);
		}
		else if (eventType == 7)
		{
			closeWithResult(1);
		}
	}
}
