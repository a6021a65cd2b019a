/*
 * Builds a choice of AppConfig.LANGUAGES with the stored language preselected and answers item
 * events: one stores and loads the choice, the other leaves without saving.
 */
package unnamed;

/**
 * The language setting (310): a choice among the languages Strings knows; the choice is kept in
 * the settings store under "language".
 */
public class LanguageSettingsScreen extends Window implements ItemEventListener {
    private final String[] languages;
    private final ChoiceGroup choice;

    public LanguageSettingsScreen() {
        super("_lngstgscaption");
        ScreenFactory.getScreenButtons(-21);
        // With no stored setting, the language now in use is preselected.
        String current = (String) AppConfig.getDisplayConfig().get("language", Strings.getLanguage());
        languages = AppConfig.LANGUAGES;
        choice = ScreenFactory.createChoiceGroup(languages);
        // A stored value that is not in the list leaves the choice group's own default selection.
        for (int i = 0; i < languages.length; i++) {
            if (languages[i].equals(current)) {
                choice.setSelectedIndex(i);
            }
        }
        Indicator2 form = ScreenFactory.createBox();
        form.addChild(choice);
        createButton(form, "_lngstgscaption", 310, -21, true);
        expandHeight();
    }

    public void onItemEvent(int eventType, Widget sender, Widget target) {
        super.onItemEvent(eventType, sender, target);
        if (eventType == 7) {
            // The value is stored before it is loaded, and then the window closes with result 1;
            // event 8 closes with 0 and changes nothing.
            AppConfig.getDisplayConfig().setProperty("language", languages[choice.selectedIndex]);
            AppConfig.loadLanguage(languages[choice.selectedIndex]);
            closeWithResult(1);
        } else if (eventType == 8) {
            closeWithResult(0);
        }
    }

    protected void onKey(int keyCode) {
    }
}
