/*
 * Reads and writes properties under a key prefix in a named store through Storage. Single values
 * pass through the shared Storage cache, keyed by prefix plus key. store and restore move whole
 * hashtables to and from the same store.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class PropertyStore {
    private String prefix;
    private String storeName;

    /**
     * Writes the entire table to the store in one call.
     */
    public final void store(Hashtable hashtable) {
        new StringBuffer().append("storeHashtable").append(prefix).toString();
        Storage.writeHashtable(prefix, storeName, hashtable, true);
        new StringBuffer().append("storeHashtable").append(prefix).toString();
        new StringBuffer().append("storeHashtable").append(prefix).toString();
    }

    /**
     * Copies every stored entry into the caller's table, overwriting equal keys. Keys that are
     * absent from storage keep their current values.
     */
    public final void restore(Hashtable hashtable) {
        new StringBuffer().append("restoreHashtable").append(prefix).toString();
        Hashtable stored = Storage.readHashtable(prefix, storeName, hashtable);
        Enumeration e = stored.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            hashtable.put(key, stored.get(key));
        }
        new StringBuffer().append("restoreHashtable").append(prefix).toString();
        new StringBuffer().append("restoreHashtable").append(prefix).toString();
    }

    /**
     * The cache key is prefix concatenated with key; for example, "ui." and "font" give "ui.font".
     * A null value drops the cached entry but is still passed to writeProperty.
     */
    public final void setProperty(String key, Object value) {
        new StringBuffer().append("storeProperty").append(prefix).toString();
        if (value == null) {
            Storage.getCache().remove(prefix + key);
        } else {
            Storage.cacheProperty(prefix, key, value);
        }
        Storage.writeProperty(prefix, storeName, key, value);
        new StringBuffer().append("storeProperty").append(prefix).toString();
        new StringBuffer().append("storeProperty").append(prefix).toString();
    }

    /**
     * A cached null counts as a miss. Whatever the read returns, including the default, is cached,
     * so later calls are served from the cache without reading the store again.
     */
    public final Object getProperty(String key, Object defaultValue) {
        new StringBuffer().append("restoreProperty").append(prefix).toString();
        Object cached;
        if ((cached = Storage.getCache().get(prefix + key)) != null) {
            new StringBuffer().append("restoreProperty").append(prefix).toString();
            new StringBuffer().append("restoreProperty").append(prefix).toString();
            return cached;
        }
        Object value = Storage.readProperty(prefix, storeName, key, defaultValue);
        Storage.cacheProperty(prefix, key, value);
        new StringBuffer().append("restoreProperty").append(prefix).toString();
        new StringBuffer().append("restoreProperty").append(prefix).toString();
        return value;
    }

    /**
     * Same lookup as getProperty.
     */
    public final Object get(String key, Object defaultValue) {
        return getProperty(key, defaultValue);
    }

    public PropertyStore(String prefix, String storeName) {
        this.prefix = prefix;
        this.storeName = storeName;
    }
}
