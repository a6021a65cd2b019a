/*
 * A preview screen that shows an image in the first cell of a one-column grid and, optionally, a
 * row of action buttons in the second cell. ImageLoaderThread decodes the image the first time the
 * form is shown; it reads imageData and writes imageView, which is why both are package-visible.
 * Event 8 closes the form and creates a CameraController with the stored listener.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SnapshotPreviewForm extends Window
{

    private GridLayout previewGrid;
	private AuthListener listener;

    Indicator imageView;
	byte[] imageData;

	private boolean loadStarted = false;

	public SnapshotPreviewForm(byte[] imageFile, AuthListener listener, Object[] items, int[] actions, AuthListener listener2)
	{
		this.imageData = imageFile;
		this.listener = listener;
		ScreenFactory.getScreenButtons(-14);
	
		Object[] buttonItems;

		int[] weights = {-200,-200-1};
		
		previewGrid = new GridLayout(new int[] {-200}, weights);

		imageView = new Indicator((Image) null);
		imageView.setAnchor(1);
		imageView.setScaleToFit(true);
		previewGrid.setCell(imageView, 0, 0);

		buttonItems = items;
		if (buttonItems != null && buttonItems.length > 0)
		{
			int[] itemIDs = actions;
			ActionButton[] itemsList = null;
			// When actions is given, it must match items in length, or an IllegalArgumentException
			// is thrown. Items that are not ActionButtons become buttons labelled with
			// String.valueOf.
			if (buttonItems != null && (itemIDs == null || buttonItems.length == itemIDs.length))
			{
				ActionButton[] actionItems = new ActionButton[buttonItems.length];
				for (int i = 0; i < buttonItems.length; i++)
				{
					if (buttonItems[i] instanceof ActionButton)
					{
						actionItems[i] = (ActionButton) buttonItems[i];
					}
					else
					{
						actionItems[i] = ScreenFactory.createActionButton(String.valueOf(buttonItems[i]));
					}
					
					if (itemIDs != null)
					{
						actionItems[i].setId(itemIDs[i]);
					}
					
					actionItems[i].setAlign(3);
				}
				itemsList = actionItems;
			}
			else
			{
				throw new IllegalArgumentException("Can't create buttons list");
			}
			
			ActionButton[] actions2 = itemsList;
			
			for (int i = 0; i < actions2.length; i++)
			{
				// Button keys go to listener2; listener is kept only for the CameraController
				// created on event 8.
				actions2[i].setKeyListener(listener2);
			}
			
			Indicator2 actionBar = ScreenFactory.createBox();
			actionBar.addChildren(actions2);
			previewGrid.setCell(actionBar, 0, 1);
		}

		addButton(previewGrid, "_snapshotpreviewcaption", 34, -14);

	}

	protected final void onKey(int key)
	{
	}

	public final void onShow(boolean show)
	{
		super.onShow(show);

		// loadStarted limits the form to one loader thread, however many times onShow runs.
		if (!loadStarted)
		{
			loadStarted = true;
			new ImageLoaderThread(this).start();
		}
	}

	public final void onItemEvent(int event, Widget item, Widget srcItem)
	{
		switch (event)
		{
			case 8:
			{
				closeWithResult(0);
				AuthListener listener2 = listener;
				new CameraController(listener2);
				
				break;
			}


		}
	}




}
