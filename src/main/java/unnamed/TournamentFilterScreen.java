package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The filter of the tournament lists (screen 122): one editor per filter parameter the server
 * offers (op 5 → 6, e.g. the highest fee and free places only); OK empties the open tournament list
 * and asks it again with the values the editors show (TournamentListScreen.requestTournamentsList).
 */
public final class TournamentFilterScreen extends Window implements ItemEventListener {

    private final Hashtable editors = new Hashtable();

    public TournamentFilterScreen(int width, int height, String title, FilterParam[] params) {
        super(width, height, title);
        Indicator2 body = new Indicator2();
        for (int i = 0; params != null && i < params.length; i++) {
            Widget item = ParamFormFactory.createItem(params[i].param, editors, StoreNames.settingsScope, "1.0.0", false, null);
            if (item != null) {
                body.addChild(item);
            }
        }
        createButton(body, title, 122, -11, true);
    }

    /** The listener the window is shown with: the screen itself. */
    public final AuthListener getFilterWindow() {
        return this;
    }

    protected final void onKey(int key) {
    }

    public final void onItemEvent(int event, Widget sender, Widget item) {
        super.onItemEvent(event, sender, item);
        if (event == 7) {
            apply();
            closeWithResult(1);
        } else if (event == 8) {
            closeWithResult(0);
        }
    }

    private void apply() {
        Vector chosen = new Vector();
        for (Enumeration en = editors.keys(); en.hasMoreElements();) {
            Object editor = en.nextElement();
            ParamEntry entry = (ParamEntry) editors.get(editor);
            if (editor instanceof CheckBoxFrame) {
                entry.value = new Boolean(((CheckBoxFrame) editor).isChecked());
            } else if (editor instanceof ChoiceGroup) {
                entry.value = ParamFormFactory.getSelectedValue((ChoiceGroup) editor, entry);
            } else if (editor instanceof InputItem) {
                entry.value = ((InputItem) editor).editor.getText();
            }
            chosen.addElement(new Attribute(entry.name, ParamFormFactory.toStoredValue(entry), entry.kind));
        }
        Attribute[] filters = new Attribute[chosen.size()];
        chosen.copyInto(filters);
        Window list = Alerts.getWindow(119);
        if (!(list instanceof TournamentListScreen)) {
            list = Alerts.getWindow(114);
        }
        if (list instanceof TournamentListScreen) {
            ((TournamentListScreen) list).clearTournaments();
            ((TournamentListScreen) list).requestTournamentsList(filters);
        }
    }
}
