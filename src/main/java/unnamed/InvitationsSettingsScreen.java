/*
 * Settings form with one check box for whether game invitations are allowed, kept through
 * HashtableFormScreen under the key "allowinvitstogame". readValue reads the live box, while
 * collectValues yields the default value.
 */
package unnamed;

import java.util.Hashtable;

public final class InvitationsSettingsScreen extends HashtableFormScreen {

    public static final Boolean defaultAllowInvites = Boolean.TRUE;

    private CheckBoxFrame allowInvitesItem;

    public InvitationsSettingsScreen() {
        InvitationsSettingsScreen screen = this;
        Indicator2 list = ScreenFactory.createBox();

        // The box starts checked from defaultAllowInvites before save() runs.
        screen.allowInvitesItem = HashtableFormScreen.createCheckField("_allowinvitstogame", defaultAllowInvites);
        HashtableFormScreen.addRow(list, screen.allowInvitesItem);

        createButton(list, "_invitationssettingsscreencaption", 361, -21, true);

        save();
        expandHeight();
    }

    protected final Hashtable collectValues() {
        Hashtable values = new Hashtable();
        // Holds the default under the key, not the state of the box.
        values.put("allowinvitstogame", defaultAllowInvites);
        return values;
    }

    protected final void storeValues(Hashtable values) {
        // A value that is not a Boolean throws ClassCastException here.
        this.allowInvitesItem.setChecked( ((Boolean) values.get("allowinvitstogame")) );
    }

    protected final void onValuesLoaded(Hashtable values) {
    }

    /**
     * Only "allowinvitstogame" is known; any other key gives null.
     */
    protected final Object readValue(String key) {

        if (key.equals("allowinvitstogame")) {
            return toBoolean(allowInvitesItem.isChecked());
        }
        return null;
    }

}
