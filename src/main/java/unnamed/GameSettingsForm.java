/*
 * Builds a settings screen from filter parameter definitions, with one widget per table parameter
 * and per child node of the selected node list, seeded from stored bytes. settingsMap maps each
 * widget to its ParamEntry. Event 9 edits that entry, and a choice change serialises all entries
 * into settingsData and rebuilds the screen from it, refocusing the last edited key. Event 7
 * stores the bytes under the filter key, publishes the chosen game type and requests a fresh table
 * list. Event 8 closes and drops the in-memory bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class GameSettingsForm extends Window implements ItemEventListener
{

	/**
	 * Serialised attribute set. Rebuilds caused by field changes reuse it; every other loadTables
	 * call rereads it from storage.
	 */
	private byte[] settingsData;

	/**
	 * Injected into the "gametype" row in place of any stored value, refreshed from that row after
	 * each rebuild, and written back to TableManager on event 7.
	 */
	private String gameType = TableManager.selectedGameType;

	/**
	 * Name of the last edited parameter, used to restore focus after a rebuild.
	 */
	private String focusedKey;

	/**
	 * Keys are widgets and values are their ParamEntry objects; it is recreated on each loadTables
	 * call, so lookups only see the current widgets.
	 */
	private Hashtable settingsMap;

	private Indicator2 settingsGrid;
	
	private FilterParam[] tables;

	public GameSettingsForm(int w, int h, String title, FilterParam[] tables)
	{
		super(240, 292, title);

		loadTables(tables, false);
	}
	
	public final void setStyle(TiledImage style)
	{
		setWeight(4491451);
		resetColor(-11771289);
		setTraversable(false);
	}
	
	public final void loadTables(FilterParam[] tables, boolean fromFieldStateChanged)
	{
		this.tables = tables;
		if (tables == null || tables.length == 0)
		{
			Label noParametersMessage = new Label("NO PARAMETERS!!!");
			noParametersMessage.setAlign(3);
			ScreenFactory.getScreenButtons(-14);
			createButton(noParametersMessage, "_tablesfilter", 102, -14, true);
			return;
		}

		settingsMap = new Hashtable();

		settingsGrid = ScreenFactory.createBox();


		AttributeSet settings = new AttributeSet();
		// A rebuild from a field change keeps the bytes just written by saveSettings(false);
		// otherwise unsaved edits are discarded in favour of the stored copy.
		if (settingsData == null || fromFieldStateChanged == false)
		{
			settingsData = AppConfig.loadBytes(StoreNames.STORAGE_ID, "1.0.0", TableManager.getFilterKey());
		}

		if (settingsData != null)
		{
			try
			{
				// A parse failure is only printed, and row building continues.
				settings.load(settingsData);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		for (int i = 0; i < tables.length; i++)
		{
			// Each table adds its own parameter row, then the rows of the node list picked by
			// ParamFormFactory.selectedIndex, tagged with the table parameter's name as their
			// parent.
			addSettingRow(settingsData, settings, tables[i].param, null);
			if (tables[i].nodes.length > 0)
			{
				int idx =  ParamFormFactory.selectedIndex;
				NodeList nodeList = tables[i].nodes[idx]; 
				for (int j = 0; j < nodeList.nodes.length; j++)
				{
					addSettingRow(settingsData, settings, nodeList.nodes[j], tables[i].param.name);
				}
			}
		}

		// Picks up the current "gametype" entry so gameType matches the rebuilt widget.
		Enumeration keys = settingsMap.elements();
		while (keys.hasMoreElements())
		{
			ParamEntry item = (ParamEntry) keys.nextElement();
			if (item != null && item.name.equals("gametype"))
			{
				gameType = item.value.toString();
			}
		}

		ScreenFactory.getScreenButtons(-11);
		createButton(settingsGrid, "_tablesfilter", 102, -11, true);

		// Returns focus to the widget for the last edited key, or to the whole grid if that key
		// has no widget now.
		Widget visibleItem = findItem(focusedKey);
		if (visibleItem == null)
		{
			visibleItem = settingsGrid;
		}
		FrameManager.requestFocus(visibleItem);
	}

	/**
	 * A stored value overwrites the definition's defaultValue in place, so the ParamDef object
	 * itself carries the value into createItem. A null widget is returned without being added to
	 * the grid.
	 */
	private Widget addSettingRow(byte[] settingsData, AttributeSet settings, ParamDef newAttribute, String parentFilterCName)
	{
		// take the stored value for this parameter, if any
		if (settingsData != null)
		{
			for (int k = 0; k < settings.attributes.length; k++)
			{
				if (settings.attributes[k].name.equals(newAttribute.name))
				{
					newAttribute.defaultValue = settings.attributes[k].credential;
					break;
				}
			}
		}

		// saveSettings never writes "gametype", so this row always takes its value from gameType
		// instead.
		if (newAttribute.name.equals("gametype"))
		{
			Table.logInfo("set Game Type to " + gameType);
			newAttribute.defaultValue = new Credential(gameType, null);
		}

		// settingsMap is handed over here; the later lookups by widget (selectedValueOf, event 9)
		// and by key (findItem) read from it.
		Widget attrWidget = ParamFormFactory.createItem(newAttribute,
				settingsMap,StoreNames.STORAGE_ID, "1.0.0",
				false,
				parentFilterCName);
		

		if (attrWidget != null)
		{
			attrWidget.setAlign(2);
			SelectionGroup fws = new SelectionGroup(attrWidget);

			settingsGrid.addChild(fws);
		}

		return attrWidget;
	}

	private Widget findItem(String key)
	{
		return ParamFormFactory.findItemByKey(key, settingsMap);
	}

	private Object selectedValueOf(ChoiceGroup widget)
	{
		ParamEntry param = (ParamEntry) settingsMap.get(widget);
		return ParamFormFactory.getSelectedValue(widget, param);
	}

	public final void onItemEvent(int event, Widget item, Widget srcItem)
	{
		super.onItemEvent(event, item, srcItem);

		switch (event)
		{
			case 7:
			{
				// The game type is published before saving, and saveSettings(true) stores both the
				// bytes and the tlfversion setting.
				TableManager.selectedGameType = this.gameType;
				saveSettings(true);
				closeWithResult(0);
				// If the table list screen exists, its rows are cleared and it shows a loading
				// status before the new request goes out.
				TableListScreen tableListForm = (TableListScreen) Alerts.getScreen(8);
				if (tableListForm != null)
				{
					tableListForm.clearTables();
					tableListForm.setStatus("_loading");
				}

				GameServiceManager.requestTables(new Integer(11),
						TableManager.getTableListFilters(),
						new Boolean(true),
						new Integer(TableManager.tlfVersion));
				break;
			}

			case 8:
			{
				closeWithResult(0);
				// Cleared so a later rebuild rereads the stored bytes rather than the abandoned
				// edits.
				settingsData = null;
				break;
			}

			case 9:
			{
				// Widgets that are not in settingsMap are ignored.
				ParamEntry param = (ParamEntry) settingsMap.get(srcItem);
				if (param != null)
				{
					focusedKey = param.name;
					// Checkbox and text edits only update the entry; only choice changes trigger
					// reloadSettings.
					if (srcItem instanceof CheckBoxFrame)
					{
						param.value = new Boolean(((CheckBoxFrame) srcItem).isChecked());
					}
					else if (srcItem instanceof ChoiceGroup)
					{
						param.value = selectedValueOf((ChoiceGroup) srcItem);

						if (param.name.equals("gametype"))
						{
							gameType = param.value.toString();
							reloadSettings();
						}
						else if (param.name.equals("minplayers"))
						{
							int minPlayers = Integer.parseInt(param.value.toString());
							// A minplayers value of -1 skips both the range check and the rebuild.
							if (minPlayers != -1)
							{
								Widget maxPlayersItem = findItem("maxplayers");
								if (maxPlayersItem != null && maxPlayersItem instanceof ChoiceGroup)
								{
									int maxPlayers = ((Integer) selectedValueOf((ChoiceGroup) maxPlayersItem)).intValue();
									// Raises max to match min when min exceeds it, e.g. min 6 and
									// max 4 sets max to 6. The extra clause leaves min 2 with max
									// 1 unchanged.
									if (maxPlayers != -1 && minPlayers > maxPlayers && (minPlayers != 2 || maxPlayers >= 2))
									{
										setComboBoxValue(param.value, (ChoiceGroup) maxPlayersItem);
									}
								}
								reloadSettings();
							}
						}
						else if (param.name.equals("maxplayers"))
						{
							int maxPlayers = Integer.parseInt(param.value.toString());
							if (maxPlayers != -1)
							{
								Widget minPlayersItem = findItem("minplayers");
								if (minPlayersItem != null && minPlayersItem instanceof ChoiceGroup)
								{
									int minPlayers = ((Integer) selectedValueOf((ChoiceGroup) minPlayersItem)).intValue();
									// Lowers min to match max when max is below it, e.g. max 3 and
									// min 5 sets min to 3.
									if (minPlayers > maxPlayers)
									{
										setComboBoxValue(param.value, (ChoiceGroup) minPlayersItem);
									}
								}
								reloadSettings();
							}
						}
						else
						{
							reloadSettings();
						}
					}
					else if (srcItem instanceof InputItem)
					{
						param.value = ((InputItem) srcItem).editor.getText();
					}
				}
				break;
			}
		}
	}

	private void setComboBoxValue(Object val, ChoiceGroup comboBox)
	{
		ParamFormFactory.setComboBoxValue2(val,
				comboBox,
				(ParamEntry) settingsMap.get(comboBox));
	}

	private void reloadSettings()
	{
		saveSettings(false);
		loadTables(tables,true);
	}

	/**
	 * Converts every entry except "gametype" into an Attribute, in Hashtable enumeration order and
	 * not screen order, and stores the result as settingsData. The bytes reach persistent storage
	 * only when saveAsDefault is true. Each input editor is committed before its entry is
	 * converted.
	 */
	private void saveSettings(boolean saveAsDefault)
	{
		Enumeration keys = settingsMap.keys();
		ObjectVector v = new ObjectVector();
		while (keys.hasMoreElements())
		{
			Object widget = keys.nextElement();
			if (widget instanceof InputItem)
			{
				((InputItem) widget).editor.commit();
			}
			ParamEntry param = (ParamEntry) settingsMap.get(widget);
			if (!param.name.equals("gametype"))
			{
				Credential aVal = ParamFormFactory.toStoredValue(param);
				Attribute newAttr = new Attribute(param.name, aVal, param.kind);
				v.addElement(newAttr);
			}
		}

		AttributeSet settings = new AttributeSet();
		settings.attributes = new Attribute[v.size()];
		for (int i = 0; i < v.size(); i++)
		{
			settings.attributes[i] = (Attribute) (v.elementAt(i));
		}

		settingsData = settings.toByteArray();

		if (saveAsDefault)
		{
			AppConfig.saveBytes(StoreNames.STORAGE_ID,"1.0.0", TableManager.getFilterKey(), settingsData);
			AppConfig.setSetting(StoreNames.STORAGE_ID,"1.0.0", "tlfversion", TableManager.tlfVersion);
		}
	}

	protected final void onKey(int key)
	{
	}

}
