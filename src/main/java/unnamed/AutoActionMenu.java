/*
 * Builds the table's context menus for each menu id and handles their commands. For menu 2 in mode
 * two, it adds auto-blind and auto-muck check boxes seeded from the table. Selecting one of those
 * boxes flips it and sends the new value to the game service as a table attribute. Any id this
 * class does not handle falls back to TableMenu, and getMenuItems must build a box before
 * handleCommand can toggle it.
 */
package unnamed;

import java.util.Vector;

public final class AutoActionMenu extends TableMenu
{
  /**
   * Stays null until menu 2 is built for a non-SNG table in mode two, so the _autoblind command
   * depends on that build having run.
   */
  private CheckBoxFrame autoBlindBox;
  private CheckBoxFrame autoMuckBox;

  /**
   * Ids 0 and 1, and the early returns for 2 and 3, use a fresh Vector. Menu 2 in mode two on a
   * non-SNG table extends the parent's list instead. Every other path returns super's list.
   */
  public final Vector getMenuItems(int menuId, Object context)
  {
    Vector items = new Vector();
    switch (menuId)
    {
    case 2:
      Table table = TableManager.getCurrentTable();
      // An SNG table gets only auto-muck, and only in mode two; otherwise its menu is empty rather
      // than the parent's.
      if (((PokerTable)table).isSngTab())
      {
        if (table.isModeTwo())
        {
          this.autoMuckBox = new CheckBoxFrame("");
          this.autoMuckBox.setAlign(6);
          this.autoMuckBox.setChecked(((PokerTable)table).isAutoMuck());
          MenuAction muckAction = new MenuAction(this.autoMuckBox, "_automuck", CompositeFont.getMedium());
          muckAction.enabled = false;
          items.insertElementAt(muckAction, 0);
          return items;
        }
        return items;
      }
      else if (table.isModeTwo())
      {
        Vector parentItems = super.getMenuItems(menuId, context);
        this.autoBlindBox = new CheckBoxFrame("");
        this.autoBlindBox.setAlign(6);
        this.autoBlindBox.setChecked(((PokerTable)table).isAutoBlind());
        MenuAction blindAction = new MenuAction(this.autoBlindBox, "_autoblind", CompositeFont.getMedium());
        blindAction.enabled = false;
        parentItems.insertElementAt(blindAction, 0);
        this.autoMuckBox = new CheckBoxFrame("");
        this.autoMuckBox.setAlign(6);
        this.autoMuckBox.setChecked(((PokerTable)table).isAutoMuck());
        MenuAction muckAction = new MenuAction(this.autoMuckBox, "_automuck", CompositeFont.getMedium());
        muckAction.enabled = false;
        // Both items are inserted at index 0, so auto-muck ends up first and auto-blind second,
        // ahead of the parent's items.
        parentItems.insertElementAt(muckAction, 0);
        return parentItems;
      }
      break;
    case 0:
      CompositeFont font = CompositeFont.getMedium();
      Table currentTable = TableManager.getCurrentTable();
      String currencyCode = currentTable.getCurrencyCode();
      items.addElement(new MenuAction("_invtplrs", font, (byte)0));
      Spectator otherSeat;
      // The team invite needs a command in the table details, and either no other seat or one
      // whose tableSeat is not 1. The assignment runs only after the first check passes.
      if ((ParamReader.isCommand(currentTable.tableInfo.details)) && (((otherSeat = firstOtherSeat(currentTable)) == null) || (otherSeat.tableSeat != 1))) {
        items.addElement(new MenuAction("_invtteamplrs", font, (byte)0));
      }
      items.addElement(new MenuAction("_sendmsg", font, (byte)0));
      items.addElement(new MenuAction("_plrsingame", font, (byte)0));
      // _addjmbuyin needs a currency, a seated local player (playerPlaceNumber not -1), and a
      // table that is neither SNG nor ordinary.
      if ((currencyCode != null) && (currentTable.playerPlaceNumber != -1) && (!((PokerTable)currentTable).isSngTab()) && (!((PokerTable)currentTable).isOrdinaryTab())) {
        items.addElement(new MenuAction("_addjmbuyin", font, (byte)0));
      }
      return items;
    case 1:
      return items;
    case 3:
      if (TableManager.getCurrentTable().isModeOne()) {
        return items;
      }
      break;
    }
    return super.getMenuItems(menuId, context);
  }

  public final void handleCommand(MenuAction action, Object context)
  {
    String name = action.name;
    Table table;
    // Each check box branch flips its box first, so the Boolean sent in the Credential is the new
    // state.
    if (name == "_autoblind")
    {
      this.autoBlindBox.setChecked(!this.autoBlindBox.isChecked());
      table = TableManager.getCurrentTable();
      Credential credential = new Credential(null, new Boolean(this.autoBlindBox.isChecked()));
      Attribute attribute = new Attribute("autoBlind", credential, 4);
      GameServiceManager.sendAttribute(table.tableInfo.id, attribute);
    }
    else if (name == "_automuck")
    {
      this.autoMuckBox.setChecked(!this.autoMuckBox.isChecked());
      table = TableManager.getCurrentTable();
      Credential credential = new Credential(null, new Boolean(this.autoMuckBox.isChecked()));
      Attribute attribute = new Attribute("autoMuck", credential, 4);
      GameServiceManager.sendAttribute(table.tableInfo.id, attribute);
    }
    else
    {
      // Other commands go to TableMenu first. _sitout also sends a table event while it is the
      // current table's betting turn.
      super.handleCommand(action, context);
      if (name.equals("_sitout"))
      {
        PokerTable pokerTable;
        if (((pokerTable = (PokerTable)TableManager.getCurrentTable()) != null) && (pokerTable.isBetTurn()))
        {
          Report report = new Report();
          report.version = 1;
          report.total = new Long(0L);
          report.level = new Integer(1007);
          GameServiceManager.sendTableEvent(pokerTable.getGameContext().id, report.encode());
        }
      }
    }
  }
}
