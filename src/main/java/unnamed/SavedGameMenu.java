/*
 * Lists five saved-game slots from a preferences record store, plus an autosave entry in mode 2.
 * Each slot's label comes from its stored name. In mode 1 a chosen slot only triggers an error
 * message on the current table; in mode 2 its stored bytes are parsed into a SeatSet. The store
 * and the mode are static and shared by every instance, and onClosed closes that shared store.
 */
package unnamed;

import java.io.IOException;

public final class SavedGameMenu extends Window implements ItemEventListener
{
	private static String storeName = "";

	/**
	 * This field is static, so the constructor's this.mode writes a value shared by all instances,
	 * and the most recently built menu decides how onKey behaves.
	 */
	private static int mode;
	private static RecordStorePrefs recordStore = null;

	public SavedGameMenu(String name, int mode)
	{
		super(name);
				
		this.mode = mode;

		openStore();

		ScreenFactory.getScreenButtons(-11);
		final ViewGroup buttons = ScreenFactory.createBox();
		Widget button;

		for(int slot = 1; slot <= 5; slot++)
		{
			// Item ids run from 1001 to 1005; slot 3 gets id 1003, and its label is read from key
			// "sn1003".
			final int recId = slot + 1000;
			String str = recordStore == null ? "" : recordStore.getString("sn" + recId, "");
			boolean enabled = true;
			
			if( str.length() == 0 )
			{
				str = Strings.get("_empty") + " " + slot;
				// An empty slot stays selectable only in mode 1.
				enabled = mode == 1;
			}
			
			(button = Alerts.getInstance().createMenuItem(str, null, slot + 1000)).setEnabled(enabled);
			button.setPadding(10, 1, 1, 1);
			buttons.addChild(button);
		}
		
		if(mode == 2){//autosave link
			button = Alerts.getInstance().createMenuItem("_autosave", null, 1006);
			button.setPadding(10, 1, 1, 1);
			buttons.addChild(button);
		}

		createButton(buttons, name, 131, -11, true);

		expandHeight();
	}
	
	private static void openStore(){
		recordStore = VipExpiryListener.createTextListener(storeName, "1.0.0");	
	}

	public final void setStyle(TiledImage style)
	{
		setBackgroundColor(0x4488BB);
		resetColor(0xFF4C6267);
		setTraversable(false);
	}
	
	public static void autoSave()
	{
		SavedGameMenu.openStore();
		Table.logInfo("auto saving game with slot id " + 1006);
		recordStore.close();
		recordStore = VipExpiryListener.createTextListener(storeName, "1.0.0");
		recordStore.close();
	}

	public final void onClosed()
	{
		recordStore.close();
	}

	public final void onItemEvent(int event, Widget item, Widget widget2)
	{
		switch(event)
		{
			case 7:
				handleKey(this.getFocusedId());
				break;
			case 8:
				Alerts.setScreenVisible(getId(), true);
				break;
		}
	}

	protected final void onKey(int key)
	{
		Table.logInfo(">>>>>>>>>>> pressed item " + key);
		
		switch(mode)
		{
			case 1:
				Table table = TableManager.getCurrentTable();
				if (table != null){
					String label = "_err";
					String message = "_gamesavederr";
					Alerts.setScreenVisible( 131, true);
					Alerts.setScreenVisible( 4095, true);
					table.view.showMessage( label, message, -1, 2000);
				}else
					Table.logError("========>>> Can't find table for game saving!!!");				
								
				break;
				
			case 2:
				// The key is the item id, so item 1003 reads "sd1003". A null result means nothing
				// is stored there, and the method returns before parsing.
				byte[] storedBytes = recordStore.getBytes("sd" + key, (byte[]) null);
				
				if(storedBytes == null) {
					Table.logInfo ("No saved game in slot " + key);
					return;
				}
				SeatSet seat = new SeatSet();
				try{		
					seat.mergeFrom(storedBytes);
					Alerts.setScreenVisible(131, false);
				}catch (IOException e){
					// A parse failure is only logged, so screen 131 stays visible.
					Table.logError("Error loading game from slot " + key + ": " + e);
					e.printStackTrace();
				}								
				break;
				
			default:
				Table.logError ("SavingLoadingMenu(): Wrong window mode: " + mode);
				break;

		}
	}
}
