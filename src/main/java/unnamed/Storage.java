/*
 * Every access opens the record store, works on its single record and closes it again, so nothing
 * stays open between calls. Readers decode the whole record into a fresh Hashtable through load;
 * writers change that table and write it all back through save, so writing one key rewrites every
 * key in the store. Only cacheProperty and writeHashtable fill the cache; readProperty and
 * writeProperty neither read nor fill it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Properties kept in record stores for PropertyStore: each store holds one record, a table of
 * prefixed keys to Boolean, Integer, Long or String values. Values read or written are also kept
 * in a cache under prefix + key.
 */
public final class Storage {
    /**
     * Keyed by prefix + key; getCache hands out this same table, not a copy.
     */
    private static final Hashtable cache = new Hashtable();

    private Storage() {
    }

    public static Hashtable getCache() {
        return cache;
    }

    public static void cacheProperty(String prefix, String key, Object value) {
        // Hashtable rejects null values, so a null is skipped and any earlier cached value for the
        // key stays.
        if (value != null) {
            cache.put(prefix + key, value);
        }
    }

    public static Object readProperty(String prefix, String storeName, String key, Object defaultValue) {
        // A missing key gives defaultValue; a stored null cannot occur because writeProperty
        // removes the key instead.
        Object value = load(storeName).get(prefix + key);
        return value != null ? value : defaultValue;
    }

    public static void writeProperty(String prefix, String storeName, String key, Object value) {
        Hashtable table = load(storeName);
        if (value == null) {
            table.remove(prefix + key);
        } else {
            table.put(prefix + key, value);
        }
        save(storeName, table);
    }

    /** The entries of the store under the prefix (prefix removed); defaults where none is stored. */
    public static Hashtable readHashtable(String prefix, String storeName, Hashtable defaults) {
        // Defaults go in first so stored values override them key by key, e.g. prefix "g1." with a
        // stored "g1.limit" replaces the default under "limit"; keys under other prefixes are
        // ignored.
        Hashtable result = new Hashtable();
        for (Enumeration e = defaults.keys(); e.hasMoreElements(); ) {
            Object key = e.nextElement();
            result.put(key, defaults.get(key));
        }
        Hashtable table = load(storeName);
        for (Enumeration e = table.keys(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            if (key.startsWith(prefix)) {
                result.put(key.substring(prefix.length()), table.get(key));
            }
        }
        return result;
    }

    /**
     * Stores the entries under the prefix, next to the store's other entries (several settings
     * screens share one store), and caches them as writeProperty's callers do. keepOpen: the
     * store is opened for each call here, so it changes nothing.
     */
    public static void writeHashtable(String prefix, String storeName, Hashtable values, boolean keepOpen) {
        Hashtable table = load(storeName);
        for (Enumeration e = values.keys(); e.hasMoreElements(); ) {
            Object key = e.nextElement();
            // Stored keys absent from values keep their entries; only the given ones are replaced.
            table.put(prefix + key, values.get(key));
            cacheProperty(prefix, (String) key, values.get(key));
        }
        save(storeName, table);
    }

    private static Hashtable load(String storeName) {
        Hashtable table = new Hashtable();
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // A new, empty store has no record and yields an empty table.
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                // Record layout: an int entry count, then for each entry a UTF key, a type byte
                // and the value; 'b', 'i' and 'l' decode as Boolean, Integer and Long, any other
                // byte as a UTF string.
                for (int count = in.readInt(); count > 0; count--) {
                    String key = in.readUTF();
                    switch (in.readByte()) {
                        case 'b':
                            table.put(key, in.readBoolean() ? Boolean.TRUE : Boolean.FALSE);
                            break;
                        case 'i':
                            table.put(key, new Integer(in.readInt()));
                            break;
                        case 'l':
                            table.put(key, new Long(in.readLong()));
                            break;
                        default:
                            table.put(key, in.readUTF());
                    }
                }
            }
        } catch (RecordStoreException e) {
            // On a failure the entries decoded so far are still returned, so a later write saves
            // just those.
            FrameManager.getLogger().onError("Storage: can't read " + storeName + ": " + e);
        } catch (IOException e) {
            FrameManager.getLogger().onError("Storage: can't read " + storeName + ": " + e);
        } finally {
            close(store);
        }
        return table;
    }

    private static void save(String storeName, Hashtable table) {
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // The count is taken from the same table the loop walks, so it matches the entries
            // written; their order is irrelevant because load rebuilds a table.
            out.writeInt(table.size());
            for (Enumeration e = table.keys(); e.hasMoreElements(); ) {
                String key = (String) e.nextElement();
                Object value = table.get(key);
                out.writeUTF(key);
                if (value instanceof Boolean) {
                    out.writeByte('b');
                    out.writeBoolean(((Boolean) value).booleanValue());
                } else if (value instanceof Integer) {
                    out.writeByte('i');
                    out.writeInt(((Integer) value).intValue());
                } else if (value instanceof Long) {
                    out.writeByte('l');
                    out.writeLong(((Long) value).longValue());
                } else {
                    // Anything else is saved as its toString text and loads back as a String, not
                    // as its original type.
                    out.writeByte('s');
                    out.writeUTF(value.toString());
                }
            }
            // The record is fully encoded before the store opens, so an encoding error, such as a
            // UTF string over 65535 bytes, leaves the stored record untouched.
            byte[] data = bytes.toByteArray();
            store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() > 0) {
                // Record IDs start at 1, so the first record addRecord creates in a fresh store is
                // ID 1, the one this class reads and overwrites.
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            FrameManager.getLogger().onError("Storage: can't write " + storeName + ": " + e);
        } catch (IOException e) {
            FrameManager.getLogger().onError("Storage: can't write " + storeName + ": " + e);
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                // A failing close is ignored; the record was already read or written by then.
                store.closeRecordStore();
            } catch (RecordStoreException e) {
                // already closed
            }
        }
    }
}
