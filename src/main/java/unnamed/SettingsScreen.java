/*
 * Chat settings form with two checkboxes, one for showing statuses and one for notifications of
 * private messages, bound to the base form's hashtable by setting key. collectValues provides the
 * defaults (false and true, matching the checkbox initial states), storeValues pushes a table into
 * the boxes, and readValue reads the box states back by key.
 */
package unnamed;

import java.util.Hashtable;

public final class SettingsScreen extends HashtableFormScreen {
	private CheckBoxFrame showStatusesBox;
	private CheckBoxFrame notifyPrivateBox;

	public SettingsScreen() {
		Indicator2 container;
		container = ScreenFactory.createBox();
		showStatusesBox = HashtableFormScreen.createCheckField("_imshowstatuses", false);
		HashtableFormScreen.addRow(container, showStatusesBox);
		notifyPrivateBox = HashtableFormScreen.createCheckField("_imnotifyprivatemsgs", true);
		HashtableFormScreen.addRow(container, notifyPrivateBox);
		addSectionTitle(container, "_chatstgscaption", 360, -21, true);
		save();
		expandHeight();
	}

	protected final Hashtable collectValues() {
		Hashtable entries;
		(entries = new Hashtable()).put(SettingKeys.showStatuses, Boolean.FALSE);
		entries.put(SettingKeys.notifyPrivateMessages, Boolean.TRUE);
		return entries;
	}

	protected final void storeValues(Hashtable values) {
		showStatusesBox.setChecked((Boolean) values.get(SettingKeys.showStatuses));
		notifyPrivateBox.setChecked((Boolean) values.get(SettingKeys.notifyPrivateMessages));
	}

	protected final void onValuesLoaded(Hashtable values) {
	}

	protected final Object readValue(String id) {
		if (id.equals(SettingKeys.showStatuses)) {
			return HashtableFormScreen.toBoolean(showStatusesBox.isChecked());
		} else if (id.equals(SettingKeys.notifyPrivateMessages)) {
			return HashtableFormScreen.toBoolean(notifyPrivateBox.isChecked());
		}
		// Keys other than the two chat settings have no value here.
		return null;
	}

}
