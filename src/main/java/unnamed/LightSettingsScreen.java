/*
 * Settings form with one "_lght" check box stored under the key "light". Loading the values either
 * asks MusicPlayer for its player or stops it, depending on the stored flag.
 */
package unnamed;

import java.util.Hashtable;

public final class LightSettingsScreen extends HashtableFormScreen {
    private CheckBoxFrame lightItem;

    public LightSettingsScreen() {
        Indicator2 list = ScreenFactory.createBox();

        // The field is built before save() runs in the constructor.
        lightItem = HashtableFormScreen.createField("_lght");
        HashtableFormScreen.addRow(list, lightItem);


        createButton(list, "_lght", 350, -21, true);

        save();
        expandHeight();
    }

    protected final void storeValues(Hashtable values) {
        lightItem.setChecked( ((Boolean)values.get("light")) );
    }

    protected final Hashtable collectValues() {
        Hashtable values = new Hashtable();

       // The default is FALSE, whatever the box shows.
       values.put("light", Boolean.FALSE);
       return values;
    }

    protected final Object readValue(String key) {
        if (key.equals("light")) {
            // Reads the live box state, not the stored value.
            return toBoolean(lightItem.isChecked());
        }
        return null;
    }

    protected final void onValuesLoaded(Hashtable values) {
        // Unboxing the stored value throws NullPointerException if "light" is missing. When it is
        // true, the player is only fetched; when it is false, it is stopped.
        if( (Boolean) values.get("light"))
            MusicPlayer.getPlayer();
        else
            MusicPlayer.getPlayer().stop();
    }
}
