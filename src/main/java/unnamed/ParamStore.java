/*
 * saveParams walks the table and writes each value through the AppConfig setter for its type,
 * reducing a Credential to one of its fields first; values of any other type are skipped.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps the values entered in the create-table form (GameCreationScreen) as the next defaults, one
 * record-store value per parameter name, where ParamFormFactory.createItem reads them back.
 */
public final class ParamStore {

    private ParamStore() {
    }

    public static void saveParams(String store, String version, Hashtable values, boolean keepOpen) {
        for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            Object value = values.get(key);
            // A Credential is saved as its first non-null field in the order expiry, code, token,
            // else remember, and that value then goes through the type checks below.
            if (value instanceof Credential) {
                Credential c = (Credential) value;
                value = c.expiry != null ? (Object) c.expiry : c.code != null ? (Object) c.code
                        : c.token != null ? (Object) c.token : (Object) c.remember;
            }
            if (value instanceof Boolean) {
                // Only the boolean setter is given keepOpen.
                AppConfig.setBoolean(store, version, key, ((Boolean) value).booleanValue(), keepOpen);
            } else if (value instanceof Long) {
                AppConfig.saveLong(store, version, key, ((Long) value).longValue());
            } else if (value instanceof Integer) {
                AppConfig.setSetting(store, version, key, ((Integer) value).intValue());
            } else if (value instanceof String) {
                AppConfig.setString(store, version, key, (String) value);
            }
        }
    }
}
