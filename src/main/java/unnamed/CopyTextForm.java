/*
 * A dialog whose event 7 copies the given input's text to the clipboard, skipping an empty one,
 * and closes with result 1, while event 8 closes with result 0.
 */
package unnamed;

final class CopyTextForm extends Window
{
	private final InputItem textField;

	CopyTextForm(int w, int h, String title, InputItem textField)
	{
		super(240, 292, title);
		this.textField = textField;
	}

	public final void onItemEvent(int event, Widget item, Widget srcItem)
	{
		super.onItemEvent(event, item, srcItem);

		switch (event)
		{
			case 7:
			{
				String textToCopy = textField.editor.getText();
				if (textToCopy.length() > 0)
				{
					AppConfig.copyToClipboard(textToCopy);
				}
				closeWithResult(1);
				break;
			}
			case 8:
			{
				closeWithResult(0);
				break;
			}

		}
	}

	protected final void onKey(int key)
	{
	}
}
