/*
 * Turns parameter definitions into input widgets. For each value widget it stores a ParamEntry in
 * a Hashtable supplied by the caller, so the widget's name, kind and current value can be found
 * later. Kind 4 gives a checkbox. Kinds 1 to 3 give a labelled choice list (flags 1) or a text
 * field (flags 2). The starting value comes from saved settings when the parameter is remembered
 * and the form is not custom; otherwise it comes from the definition's default. Kinds 1, 2, 3 and
 * 4 map to the Credential fields expiry, code, token and remember, and all converters here follow
 * that pairing.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
*              This class creates widgets for form parameters and positions
*               them on an Indicator2 container
*/

public final class ParamFormFactory implements ItemEventListener{

	/**
	 * Static, so it holds the index chosen by the most recent choice list built by any createItem
	 * call.
	 */
	public static int selectedIndex;
	
	/**
	 * Creates the widget for the given parameter depending on its
	 * data type.
	 */
	public static Widget createItem(ParamDef pd, Hashtable wm, String targetFarm, String applicationId, boolean custom, String groupKey) {
		Widget widget = null;
		
		ParamEntry entry = new ParamEntry();
		entry.name = pd.name;
		entry.kind = pd.kind;
		entry.parent = groupKey;		
		// An order of 0 leaves entry.section unchanged.
		if (pd.order != 0) {
			entry.section = pd.order;
		}
		
		// check whether the item should be hidden
		if (pd.visible != null && !pd.visible.booleanValue()) {
			// A hidden parameter returns null before any widget is made or put into wm, so callers
			// must skip null results.
			return null;
		}
		
		// A null editable value means enabled. A null nullable value means the value is not
		// remembered.
		boolean itemEnabled = (pd.editable != null) ? pd.editable.booleanValue() : true;
                boolean remember = (pd.nullable != null) ? pd.nullable.booleanValue() : false;
                entry.remember = remember;
                
		Widget item = null;
		switch (pd.kind) {

			case 4:
				CheckBoxFrame cbi = new CheckBoxFrame(pd.label, true);
                                cbi.setAlign(6);				
				// by default we set it as the form holds it
				boolean loadValue = (pd.defaultValue).remember;
				
				// see if it was saved
				if (remember && !custom) {
					// The saved value is read only for remembered, non-custom parameters. The
					// definition's default is passed as the fallback.
					loadValue = AppConfig.getBoolean(
						targetFarm, applicationId, pd.name, (pd.defaultValue).remember, true);
				}
				
				cbi.setChecked(loadValue);
				entry.value = new Boolean(loadValue);
				// pd.defaultValue is replaced by the value now shown, so the definition carries
				// the loaded value afterwards.
				pd.defaultValue = toStoredValue(entry);

				wm.put(cbi, entry);

				cbi.setFocusable(true);
				widget = cbi;
                                item = widget;
				cbi.setSelectable(true);
				break;

			case 1:
			case 2:
			case 3:
				// For kinds 1 to 3, the returned item is this container. The map key is the inner
				// choice group or field, not the container.
				item = new Indicator2();
				String[] strings = null;
				
				if (pd.flags == 1) {
					if (pd.hints != null && pd.hints.length > 0) {
						strings = pd.hints;
					} else {
						// display labels not given, use the values as strings
						strings = new String[pd.options.length];
						for (int i = 0; i < pd.options.length; i++) {
							strings[i] = valueToString(pd.options[i], pd.kind);
						}
					}
					for (int i = 0; i < pd.options.length; i++) {
						entry.values.addElement(pd.options[i]);
					}
					// Labels are copied from hints by option index, so hints needs at least as
					// many entries as options.
					if (pd.hints != null && pd.hints.length > 0) {
						entry.labels = new Vector();
						for (int i = 0; i < pd.options.length; ++i) {
							entry.labels.addElement(pd.hints[i]);
						}
					}
	                                           
					widget = ScreenFactory.createChoiceGroup(strings);
					
					widget.setAlign(33);
					widget.setWidth(160);
					String str = resolveDefaultValue(pd, remember, targetFarm, applicationId, custom);
					int index = -1;
					// The option is matched first against the resolved (possibly saved) value,
					// then against the definition default, then falls back to 0 with a logged
					// error. For example, with options 5, 10 and 15, a saved "12" and a default of
					// 10, the index is 1.
					for (int i = 0; i < pd.options.length; i++) {
						if (valueToString(pd.options[i], pd.kind).equals(str)) {
							index = i;
							break;
						}
					}
					
					if (index == -1) {
						// check to see if default value is in the possible list
						String defaultValue = valueToString(pd.defaultValue, pd.kind);
						for (int i = 0; i < pd.options.length; i++) {
							if (valueToString(pd.options[i], pd.kind).equals(defaultValue)) {
								index = i;
								break;
							}
						}
					}
					
					if (index == -1) {
						Table.logError("Couldn't determine infex from default"
							+ " value = " + valueToString(pd.defaultValue, pd.kind)
							+ " key = " + pd.name + " dataType = " + pd.kind);
								
						Table.logInfo("valuesSet = ");
						for (int i = 0; i < pd.options.length; i++) {
							Table.logInfo(valueToString(pd.options[i], pd.kind) + "\n");
						}
						index = 0;
					}
					((ChoiceGroup)widget).setSelectedIndex(index);
                                        selectedIndex=index;
					// entry.value is taken from the option at the chosen index, read from the
					// Credential field for its kind.
					if (pd.kind == 2) {
						entry.value = ((Credential)entry.values.elementAt(index)).code;
					} else if (pd.kind == 1) {
						entry.value = ((Credential)entry.values.elementAt(index)).expiry;
					} else { // String
						entry.value = ((Credential)entry.values.elementAt(index)).token;
					}
					if (pd.label != null) {
						Label lbl = ScreenFactory.createLabel(pd.label);
						lbl.setAlign(20);
						((Indicator2)item).addChild(lbl);
					}
					((Indicator2)item).addChild(widget);
				} else if (pd.flags == 2) {
                                        Label lbl = null;
					if (pd.label != null) {
						lbl = ScreenFactory.createLabel(pd.label);
						lbl.setAlign(20);
						((Indicator2)item).addChild(lbl);
					}
					// if string is "MIN_VALUE" then pass "" instead for textbox to work.
					String str = resolveDefaultValue(pd, remember, targetFarm, applicationId, custom);

					if (pd.kind == 2) {

						// toStoredValue turns an empty field back into Integer.MIN_VALUE, so an
						// unset integer keeps its value through a rebuild.
						if (Integer.parseInt(str) == Integer.MIN_VALUE) {
							str = "";
						}
					}
					
					widget=  new InputItem(str);
					((InputItem)widget).label=lbl;
					InputItem ptf =((InputItem)widget);
					// entry.value starts as the field's text, so for kinds 1 and 2 it is a String
					// that toStoredValue parses.
					entry.value = ptf.editor.getText();


					widget.setAlign(33);
					widget.setWidth(160);					
					if (pd.kind == 2 || pd.kind == 1) {

						((InputItem)widget).setConstraints(2);
					}


					if(entry.name.startsWith( "password" ) ) {
						((InputItem)widget).setConstraints(65536);
					}

                                        
					((Indicator2)item).addChild(widget);


					if (pd.minimum != null) {
						valueToString(pd.minimum, pd.kind);
					}
					if (pd.maximum != null) {
						valueToString(pd.maximum, pd.kind);
					}
				}
				// After either branch, pd.defaultValue holds the current value, so a later build
				// starts from it.
				pd.defaultValue = toStoredValue(entry);
				wm.put(widget, entry);

				break;

			default:
				Table.logError("Unknown params data type: " + pd.kind);
				break;
		}
		// An unknown kind leaves item null, so it returns null after logging, like a hidden
		// parameter.
		if (item != null) {
			item.setEnabled(itemEnabled);
		}
		return item;
	}

/**
 * Reads the saved setting for kinds 1 to 3, using the matching field of pd.defaultValue as the
 * fallback. A remembered parameter of any other kind returns the empty string.
 */
private static String resolveDefaultValue(ParamDef pd, boolean remember, String targetFarm, String applicationId, boolean custom) {
		
		String retVal = "";
		// by default we set it as the form holds it
					
		// see if it was saved
		if (remember && !custom) {
			int value;
			switch (pd.kind) {
				case 1:
					long hrValue = AppConfig.loadLong(
							targetFarm, applicationId, pd.name, (pd.defaultValue).expiry.longValue());
					retVal = String.valueOf(hrValue);
					Table.logInfo("load long: " + retVal);
					break;
				case 2:
					value = AppConfig.getSetting(
						targetFarm, applicationId, pd.name, (pd.defaultValue).code.intValue());
					retVal = String.valueOf(value);
					Table.logInfo("load int: " + retVal);
					break;
				case 3:
					String strValue = AppConfig.loadString(
						targetFarm, applicationId, pd.name, (pd.defaultValue).token);
					retVal = strValue;
					Table.logInfo("load String: " + retVal);
					break;
				default:
					break;
			}				
		} else {
			retVal = valueToString(pd.defaultValue, pd.kind);
		}
		return retVal;
	}
	
	/**
	 * An unknown dataType gives the "Unhandled dataType" text instead of a value.
	 */
	public static String valueToString(Credential pv, int dataType) {
		Object res = "Unhandled dataType: " + dataType;
		switch (dataType) {
			case 2:
				res = pv.code;
				break;
			case 1:
				res = pv.expiry;
				break;
			case 3:
				res = pv.token;
				break;
		}
		return res.toString();
	}
			
	/**
	 * Uses the same mapping as valueToString but returns the field object itself, so comparisons
	 * use Integer, Long or String equality rather than text.
	 */
	public static Object valueAsObject(Credential pv, int dataType) {
		Object res = "Unhandled dataType: " + dataType;
		switch (dataType) {
			case 2:
				res = pv.code;
				break;
			case 1:
				res = pv.expiry;
				break;
			case 3:
				res = pv.token;
				break;
		}
		return res;
	}	
	
	/**
	 * Finds the selected label's text in the display list (the hints if set, otherwise the value
	 * strings) and returns the typed value at that index. It returns null when nothing is selected
	 * or no text matches.
	 */
	public static Object getSelectedValue(ChoiceGroup cb, ParamEntry entry) {
		
		Vector values = null;
		
		if (entry.labels != null) {
			values = entry.labels; // Display list
		} else {
		
			values = new Vector();
			for (int i=0; i<entry.values.size();i++) {
				values.addElement(valueToString((Credential)entry.values.elementAt(i), entry.kind));
			}
		}
		
		Label item = cb.getSelectedItem();
		String str = null;
		if (item != null) {
			str = item.text ;
		}
		
		for (int i=0;i<values.size();i++) {
			if (values.elementAt(i).toString().equals(str)) {
				return valueAsObject((Credential)entry.values.elementAt(i), entry.kind);
			}
		}
		return null;
	}
	
	/**
	 * Finds the widget whose ParamEntry has the given key.
	 */
	public static Widget findItemByKey(String pk, Hashtable wm) {

		// A linear scan. If several entries share a name, which widget is returned depends on the
		// Hashtable's enumeration order.
		for (Enumeration keys = wm.keys(); keys.hasMoreElements();) {
			
			Widget item = (Widget) keys.nextElement();
			ParamEntry entry = (ParamEntry) wm.get(item);
			if (entry != null) {
				if (entry.name.equals(pk)) {
					return item;
				}
				
			}
		}
		return null;
	}	
	
	/**
	 * Matches with equals on typed objects, so the value must be an Integer for kind 2 and a Long
	 * for kind 1; an Integer 10 never matches a Long 10. With no match or a null entry, the
	 * selection and the entry stay unchanged.
	 */
	public static void setComboBoxValue2(Object value, ChoiceGroup cb, ParamEntry entry) {
		Table.logInfo( "setChoiceGroupValue(" + value + ")");
		
		if (entry != null) {
			
			for (int i=0;i<entry.values.size();i++) {
				Object valueAtI = valueAsObject((Credential)entry.values.elementAt(i), entry.kind);
				if (value.equals(valueAtI)) {
					entry.value = value;
					cb.setSelectedIndex(i);
					return;
				}
			}
		}
	}
	
	/**
	 * Builds a new Credential with only the field for entry.kind set. For kind 2, "" becomes
	 * Integer.MIN_VALUE and "42" becomes 42. An unknown kind gives a Credential with no field set.
	 */
	public static Credential toStoredValue(ParamEntry entry) {
		
		Credential item = new Credential();
		
		String scratch;
		
		switch (entry.kind) {
			case 1:
				item.expiry = new Long(Long.parseLong(entry.value.toString()));
				break;
			case 2:
				scratch = entry.value.toString();
				
				int integer = Integer.MIN_VALUE;
				
				if (scratch.length() > 0) {
					integer = Integer.parseInt(scratch);
				}
				item.code = new Integer(integer);
				break;
			case 3:
				item.token = (String) entry.value;
				break;
			case 4:
				item.remember = (Boolean) entry.value;
				break;
			default:
				break;
		}
		return item;
	}
        
 /**
  * Acts only on command 2 when the source window's result is 1; the source must be a Window for
  * the cast.
  */
 public final void onItemEvent( int command, Widget component, Widget source ) {
      
        switch( command ) {
            case 2: {

                Window window = (Window)source;
                switch( window.result ) {
                    
                    case 1: {
                    BuyContentWindow.sendSms(null, null);
                        break;
                    }
                  
                }
                break;
            }
        }
    }
}
