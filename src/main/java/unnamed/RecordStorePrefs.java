/*
 * Stores typed preference values as separate records and finds each one by key through an
 * in-memory index that mirrors the index record. The constructor loads that index only when the
 * stored version matches and the stored checksum equals one recomputed over the data. A checksum
 * mismatch wipes and recreates the store; a version mismatch leaves the index empty, so every
 * getter returns its default. Each put or remove rewrites the index when keys change, then
 * recomputes and stores the checksum, so the header records agree with the data after every write.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Key/value store on top of a record store: record 1 holds the version,
 * record 2 a checksum of the data records, record 3 the key index.
 */
public final class RecordStorePrefs implements AuthListener
{
    // stored byte values for true and false ('T', 'F')
    private static byte[] booleanBytes = { 84, 70 };
    
    private String name;
    
    /**
     * Version read from record 1; set to the current version whenever writeVersion rewrites the
     * header.
     */
    private String storedVersion = "";
    
    private String version = "";
    
    private RecordStore store;
    
    /**
     * Maps each key to its record id; loaded from record 3 and written back by writeIndex.
     */
    private Hashtable records;
    
    public RecordStorePrefs(final String s, final String version) {
        this.version = "";
        this.store = null;
        this.records = null;
        this.name = s;
        this.version = version;
        this.records = new Hashtable();
        try {
            if (this.store == null) {
                this.store = RecordStore.openRecordStore(s, true);
            }
            // A new store gets its three header records in this order, so addRecord gives them ids
            // 1, 2 and 3; all later reads and writes depend on those ids.
            if (this.store.getNumRecords() == 0) {
                this.writeVersion();
                this.writeChecksum(0);
                this.writeIndex();
                System.out.println(new StringBuffer().append("record store is empty: name=").append(s).toString());
            }
            else {
                this.storedVersion = "";
                final byte[] record;
                if ((record = this.store.getRecord(1)) != null && record.length > 0) {
                    this.storedVersion = new String(record);
                }
                // On a version mismatch nothing more is read, so the index stays empty and old
                // data records cannot be reached through this object.
                if (!this.storedVersion.equals(version)) {
                    System.out.println(new StringBuffer().append("record store is old version: ").append(this.storedVersion).append(" name=").append(s).toString());
                }
                else {
                    final byte[] record2;
                    // The stored checksum is two bytes, low byte first: bytes 0x34 and 0x12 read
                    // as 0x1234.
                    final int n = (record2 = this.store.getRecord(2))[0] & 0xFF | record2[1] << 8 & 0xFF00;
                    final int computeChecksum;
                    if (n != (computeChecksum = this.computeChecksum())) {
                        System.out.println(new StringBuffer().append("openRecordStore(").append(s).append(") checksum mismatch: got ").append(n).append(", calc ").append(computeChecksum).append(" name=").append(s).toString());
                        // A checksum mismatch throws away the whole store and starts over empty.
                        this.onDisconnected();
                    }
                    else {
                        final byte[] record3;
                        if ((record3 = this.store.getRecord(3)) != null) {
                            final ByteArrayInputStream base = new ByteArrayInputStream(record3);
                            // The index is a series of pairs, each a UTF key followed by an int
                            // record id, read until the record is used up.
                            for (DataInputStream dataInputStream = new DataInputStream(base); base.available() > 0; this.records.put(dataInputStream.readUTF(), new Integer(dataInputStream.readInt()))) {}
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("openRecordStore(").append(s).append(") error: ").append(ex.toString()).toString());
            ex.printStackTrace();
        }
    }
    
    /**
     * Closes and deletes the store, then recreates it with new header records and an empty index;
     * does nothing once close has set store to null.
     */
    public final void onDisconnected() {
        if (this.store != null) {
            try {
                this.store.closeRecordStore();
                RecordStore.deleteRecordStore(this.name);
                this.records.clear();
                this.store = RecordStore.openRecordStore(this.name, true);
                this.writeVersion();
                this.writeChecksum(0);
                this.writeIndex();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    private int computeChecksum() throws RecordStoreException, IOException {
        final ByteArrayOutputStream base = new ByteArrayOutputStream();
        int n = 0;
        final RecordEnumeration recordEnumeration;
        // Record ids are collected and sorted so the data is always joined in ascending id order,
        // whatever order the enumeration returns.
        final int[] ids = new int[(recordEnumeration = this.store.enumerateRecords(null, null, false)).numRecords()];
        int n2 = 0;
        while (recordEnumeration.hasNextElement()) {
            ids[n2] = recordEnumeration.nextRecordId();
            ++n2;
        }
        MathUtil.sortInts(ids);
        for (int i = 0; i < ids.length; ++i) {
            final int n3;
            // Ids 1 and 2 (version and checksum) are left out; the index record 3 is included, so
            // any change to the keys also changes the checksum.
            if ((n3 = ids[i]) > 2) {
                final byte[] record;
                // RecordStore.getRecord returns null for an empty record, so such records add
                // nothing; n notes whether any data was seen.
                if ((record = this.store.getRecord(n3)) != null) {
                    n = 1;
                    base.write(record);
                }
            }
        }
        // When there is no data at all the result is 0, the same value a new store writes.
        if (n == 0) {
            return 0;
        }
        return MathUtil.checksum(base.toByteArray());
    }
    
    private void writeChecksum(final int n) throws RecordStoreException {
        // Only the low 16 bits are stored, low byte first, matching how the constructor reads them
        // back.
        final byte[] array = { (byte)n, (byte)(n >>> 8) };
        // Once record 2 exists it is overwritten; otherwise the add is expected to get id 2, which
        // is true when only the version record exists.
        if (this.store.getNumRecords() >= 2) {
            this.store.setRecord(2, array, 0, array.length);
        }
        else {
            this.store.addRecord(array, 0, array.length);
        }
    }
    
    private void writeIndex() throws RecordStoreException, IOException {
        final ByteArrayOutputStream base = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(base);
        final Enumeration keys = this.records.keys();
        while (keys.hasMoreElements()) {
            final String s = (String)keys.nextElement();
            dataOutputStream.writeUTF(s);
            dataOutputStream.writeInt(((Integer)this.records.get(s)).intValue());
        }
        final byte[] byteArray = base.toByteArray();
        // Same rule as the checksum: record 3 is overwritten once it exists, and otherwise the add
        // takes id 3.
        if (this.store.getNumRecords() >= 3) {
            this.store.setRecord(3, byteArray, 0, byteArray.length);
        }
        else {
            this.store.addRecord(byteArray, 0, byteArray.length);
        }
    }
    
    private void writeVersion() throws RecordStoreException {
        final byte[] bytes = this.version.getBytes();
        if (this.store.getNumRecords() > 0) {
            this.store.setRecord(1, bytes, 0, bytes.length);
        }
        else {
            this.store.addRecord(bytes, 0, bytes.length);
        }
        this.storedVersion = this.version;
    }
    
    public final boolean getBoolean(final String s, final boolean b) {
        final byte byte1;
        // -1 means a missing or unreadable key, so a stored byte of -1 also returns the default;
        // any other byte counts as true only if it equals the stored true value.
        if ((byte1 = this.getByte(s, (byte)(-1))) == -1) {
            return b;
        }
        return byte1 == RecordStorePrefs.booleanBytes[0];
    }
    
    public final byte getByte(final String s, byte byte1) {
        final Integer n;
        if ((n = (Integer)this.records.get(s)) == null) {
            return byte1;
        }
        try {
            final byte[] record;
            // Only a one-byte record is read as a byte; records of any other length give the
            // default.
            if ((record = this.store.getRecord(n.intValue())) != null && record.length == 1) {
                byte1 = record[0];
            }
        }
        catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        return byte1;
    }
    
    public final int getInt(final String s, int int1) {
        final byte[] bytes;
        // The value is used only when the record is exactly 4 bytes; getLong likewise needs
        // exactly 8.
        if ((bytes = this.getBytes(s, null)) != null && bytes.length == 4) {
            try {
                int1 = MathUtil.bytesToInt(bytes);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return int1;
    }
    
    public final long getLong(final String s, long long1) {
        final byte[] bytes;
        if ((bytes = this.getBytes(s, null)) != null && bytes.length == 8) {
            try {
                long1 = MathUtil.bytesToLong(bytes);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return long1;
    }
    
    public final String getString(final String s, String string) {
        final byte[] bytes;
        if ((bytes = this.getBytes(s, null)) != null) {
            try {
                string = MathUtil.bytesToString(bytes);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return string;
    }
    
    /**
     * The default is returned when the key is unknown or when reading the record throws.
     */
    public final byte[] getBytes(final String s, final byte[] array) {
        final Integer n;
        if ((n = (Integer)this.records.get(s)) == null) {
            return array;
        }
        byte[] record = array;
        try {
            record = this.store.getRecord(n.intValue());
        }
        catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        return record;
    }
    
    public final void putBoolean(final String s, final boolean b) {
        this.putByte(s, b ? RecordStorePrefs.booleanBytes[0] : RecordStorePrefs.booleanBytes[1]);
    }
    
    public final void putByte(final String s, final byte b) {
        final Integer n = (Integer)this.records.get(s);
        final byte[] array = { b };
        try {
            if (n != null) {
                final int n2 = n.intValue();
                this.store.setRecord(n2, array, 0, array.length);
            }
            else {
                // For a new key, the record is added first and the id addRecord returns is then
                // written into the index, so the index never names a record that was not added.
                final int nextRecordID = this.store.addRecord(array, 0, array.length);
                this.records.put(s, new Integer(nextRecordID));
                this.writeIndex();
            }
            // Every write recomputes the checksum over all data records, so each write costs time
            // in proportion to everything stored.
            this.writeChecksum(this.computeChecksum());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public final void putInt(final String s, final int n) {
        try {
            this.putBytes(s, MathUtil.intToBytes(n));
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public final void putLong(final String s, final long n) {
        try {
            this.putBytes(s, MathUtil.longToBytes(n));
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public final void putString(final String s, final String s2) {
        try {
            this.putBytes(s, MathUtil.stringToBytes(s2));
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * The typed putters encode their value through MathUtil and end up here, with the same new-key
     * ordering as putByte.
     */
    public final void putBytes(final String s, final byte[] array) {
        final Integer n = (Integer)this.records.get(s);
        try {
            if (n != null) {
                final int n2 = n.intValue();
                this.store.setRecord(n2, array, 0, array.length);
            }
            else {
                final int nextRecordID = this.store.addRecord(array, 0, array.length);
                this.records.put(s, new Integer(nextRecordID));
                this.writeIndex();
            }
            this.writeChecksum(this.computeChecksum());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Unknown keys are ignored; otherwise the record, its index entry and the checksum are updated
     * together.
     */
    public final void remove(final String s) {
        final Integer n = (Integer)this.records.get(s);
        try {
            if (n != null) {
                final int n2 = n.intValue();
                this.store.deleteRecord(n2);
                this.records.remove(s);
                this.writeIndex();
                this.writeChecksum(this.computeChecksum());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * After this, store is null, so onDisconnected does nothing.
     */
    public final void close() {
        try {
            if (this.store != null) {
                this.store.closeRecordStore();
                this.store = null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
