/*
 * Supplies the table's context menu in four groups, numbered 0 to 3 to match getItemCount, each
 * built from the current table's state, and runs the chosen action by matching its name. The
 * sit-out checkbox is shared state: group 2 creates it and the _sitout action flips it, so that
 * group must be built before the action runs. handleCommand also accepts names that getMenuItems
 * never builds here.
 */
package unnamed;

import java.util.Vector;

public class TableMenu extends Request implements ItemEventListener
{
	private CheckBoxFrame checkBox;

	public TableMenu()
	{
		super.register(getId(), this);
	}

	public Vector getMenuItems(int vectorId, Object param)
	{		
		Vector menuItems = new Vector();
		CompositeFont font = CompositeFont.getMedium();
		Table currTable = TableManager.getCurrentTable();
								
		switch(vectorId)
		{
			case 0:			
				menuItems.addElement(new MenuAction("_invtplrs", font, (byte) 0));
				
				// The team invite appears only for tables whose details pass
				// ParamReader.isCommand. It is dropped when the first other place sits at table
				// seat 1; a place still at the default -1, or no other place at all, keeps it.
				if (currTable != null && ParamReader.isCommand(currTable.tableInfo.details)){
					Spectator seat = firstOtherSeat(currTable);
					if (seat == null || seat.tableSeat != 1)
						menuItems.addElement(new MenuAction("_invtteamplrs", font, (byte) 0));
				}
				
				menuItems.addElement(new MenuAction("_plrsingame", font, (byte) 0));
				break;
			case 1:
				// Drawn offers and capitulation are listed only while a mode-two game is running.
				if (currTable != null && currTable.isModeTwo() && currTable.isGameRunning())
				{
					menuItems.addElement(new MenuAction("_offerdrawn", font, (byte) 0));
					menuItems.addElement(new MenuAction("_capitulate", font, (byte) 0));
				}
				break;
			case 2:
				if (currTable != null && currTable.isModeTwo())
				{
					Spectator spec = currTable.findPlaceByNumber(currTable.playerPlaceNumber);
					if (spec != null)
					{
						// A fresh checkbox replaces the previous one each time this group is
						// built, and it is checked when the player's place is sitting out.
						checkBox = new CheckBoxFrame("");		
						checkBox.setAlign(6);
						checkBox.setChecked(spec.sittingOut);
						MenuAction mi = new MenuAction(checkBox, "_sitout", font);
						mi.enabled = false;
						menuItems.addElement(mi);
					}					
				}
				break;
			case 3:
				menuItems.addElement(new MenuAction("_gameprops", font));
				break;
		}
		return menuItems;
	}
	
	public void handleCommand( MenuAction command, Object param ) {
		
		String action = command.name;
		String table2 = null;
		
		if( action.equals("_sendmsg") ) {
			Table curr_table = TableManager.getCurrentTable();
			
			if (!curr_table.isModeTwo())//sending allowed only in mode 2
			{
				curr_table.view.showMessage("_info", "_sendingerr", -1, 2000);
				return;
			}
			
			Alerts.openScreen(220);
			Alerts.showScreenById( 220, true, 16, false );
		} else if( action.equals("_plrsingame") ) {
			if(UserSession.canProceed()) {
				Table table = TableManager.getCurrentTable();
				final PlayerListScreen plr = PlayerListScreen.createForPlayers(table);
				Alerts.pushScreen(plr, null);
				Alerts.showScreen(plr, true, 16, false);
			}
		} else if( action.equals("_invtplrs") ) {
			if(UserSession.canProceed()) {
				MainMenu.showOnlinePlayers();
			}
		} else if( action.equals("_invtteamplrs") ) {
			table2 = "";
			Table curr_table = TableManager.getCurrentTable();		
			PlaceInfo[] items = curr_table.tableInfo.items;
			// invite the first player other than myself
			if (items != null) {				
				Table t = TableManager.getCurrentTable();
				for (int i = 0; i < items.length; i++)
					if (items[i].id.intValue() != t.playerPlaceNumber){
						table2 = items[i].profile.name;
						break;
					}			
			}
			// If items is null or no other place is found, the invite goes out with table2 still
			// at its initial value.
			GameServiceManager.sendInvite(table2, curr_table.tableInfo.id);
		} else if( action.equals("_sitout") ) {			
			Table curr_table = TableManager.getCurrentTable();
			if(curr_table != null) {
				Spectator sp = (Spectator)curr_table.findPlaceByNumber(curr_table.playerPlaceNumber);
				if (sp != null)
				{
					// The local flag and the checkbox flip before the request is sent, and the
					// flag sent is the new value. A ready player who returns from sitting out also
					// gets a root position update.
					sp.sittingOut = !sp.sittingOut;
					checkBox.setChecked(!checkBox.isChecked());						
					GameServiceManager.sendSitOut(curr_table.tableInfo.id, new Integer(sp.place), new Boolean(sp.sittingOut));
					
					if (sp.ready && !sp.sittingOut)
						curr_table.view.updateRootPosition();
				}
			}
		} else if( action.equals("_addjmbuyin") ) {
			Table curr_table = TableManager.getCurrentTable();
			
			if(curr_table != null) {
				Spectator sp = (Spectator)curr_table.findPlaceByNumber(curr_table.playerPlaceNumber);
				curr_table.queueBuyInScreen(sp);
			}
		} else if( action.equals("_gameprops") ) {
			final Window window = Alerts.openScreen(800);
			Alerts.showScreen( window, false, 16, true );
		}
	}
		
	/**
	 * Uses the same rule as the _invtteamplrs loop: it picks the first listed place whose id
	 * differs from the player's own. It returns null when the list is missing or holds only the
	 * player.
	 */
	public static Spectator firstOtherSeat(Table table) {
		final PlaceInfo[] items = table.tableInfo.items;
		if(items == null) return null;
		for(int i = 0; i < items.length; i++) {
			if(items[i].id.intValue() != table.playerPlaceNumber) {
				return (Spectator)table.findPlaceByNumber(items[i].id.intValue());
			}
		}
		return null;
	}
	
	public final int getItemCount()
	{
		return 4;
	}	
}
