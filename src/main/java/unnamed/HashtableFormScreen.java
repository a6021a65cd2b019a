package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base of the settings screens. Each screen names its settings and their defaults
 * (collectValues), shows stored values in its fields (storeValues), reads a field back
 * (readValue) and applies saved values (onValuesLoaded). The values live in the settings store
 * (AppConfig.getDisplayConfig(), the store FrameManager.getPersistStorage() reads): save() loads
 * them into the form when it opens; confirming the form (result 1) writes every field back and
 * applies it.
 */
public abstract class HashtableFormScreen extends Window {
    protected HashtableFormScreen() {
        ScreenFactory.getScreenButtons(-21);
    }

    protected abstract Hashtable collectValues();

    protected abstract void storeValues(Hashtable values);

    protected abstract void onValuesLoaded(Hashtable values);

    protected abstract Object readValue(String key);

    /** Loads the stored values (defaults where none is stored) into the form. */
    protected final void save() {
        Hashtable values = collectValues();
        AppConfig.getDisplayConfig().restore(values);
        storeValues(values);
    }

    /** Writes every field to the store and applies the values. */
    protected final void commit() {
        Hashtable values = collectValues();
        Hashtable read = new Hashtable();
        Enumeration keys = values.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Object value = readValue(key);
            read.put(key, value != null ? value : values.get(key));
        }
        AppConfig.getDisplayConfig().store(read);
        onValuesLoaded(read);
    }

    public void onItemEvent(int eventType, Widget sender, Widget target) {
        super.onItemEvent(eventType, sender, target);
        if (eventType == 7) {
            closeWithResult(1);
        } else if (eventType == 8) {
            closeWithResult(0);
        }
    }

    public void closeWithResult(int result) {
        if (result == 1) {
            commit();
        }
        super.closeWithResult(result);
    }

    protected void onKey(int keyCode) {
    }

    public final void addSectionTitle(Widget content, String caption, int id, int softkeysId, boolean doNotAttachLabel) {
        createButton(content, caption, id, softkeysId, doNotAttachLabel);
    }

    public static CheckBoxFrame createCheckField(String key, boolean checked) {
        return ScreenFactory.createCheckBox(key, checked, true);
    }

    public static CheckBoxFrame createField(String key) {
        return createCheckField(key, false);
    }

    public static void addRow(ViewGroup form, CheckBoxFrame field) {
        form.addChild(field);
    }

    public static void addItem(ViewGroup form, CheckBoxFrame field) {
        addRow(form, field);
    }

    public static Boolean toBoolean(boolean value) {
        return value ? Boolean.TRUE : Boolean.FALSE;
    }
}
