package unnamed;

public final class ValueInputItem extends Window
{
	public InputItem valueField;
	private String originalText;

	public ValueInputItem(final String value, final String labelText)
	{
		ScreenFactory.setValue2(-11);
		final Indicator2 list = ScreenFactory.createItemList();
		valueField = ScreenFactory.createInputField(list, labelText, true);
		this.addButton(list, null, 29, -11, false);
		valueField.setValue(value);
		originalText = ("" + value).trim();
		this.expandHeight();
	}

	protected final void onKey(final int keyCode)
	{
	}

	public final boolean isModified()
	{
		return !valueField.editor.getText().equals(originalText);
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
