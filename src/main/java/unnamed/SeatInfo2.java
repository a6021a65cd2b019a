/*
 * Decodes a record with an id, a label, two separate lists of Attribute records and a list of
 * integers. Fields 4 and 5 both hold Attribute records but fill different arrays.
 */
package unnamed;

import java.util.Vector;

public final class SeatInfo2 {

    public String id;

    public String label;

    public Attribute[] attributes;

    private Attribute[] extraAttributes;

    public int[] values;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        Vector acc = new Vector();
        Vector acc2 = new Vector();
        Vector acc3 = new Vector();
        while (tag != 0) {
            switch (tag >>> 3) {
            case 1:
                id = reader.readString();
                break;
            case 2:
                label = reader.readString();
                break;
            // Field 3 is read as a string and dropped; it only advances the reader.
            case 3:
                reader.readString();
                break;
            case 4:
                Attribute attribute = new Attribute();
                attribute.mergeFrom(reader.readByteArray());
                acc.addElement(attribute);
                break;
            case 5:
                Attribute attribute2 = new Attribute();
                attribute2.mergeFrom(reader.readByteArray());
                acc2.addElement(attribute2);
                break;
            // One integer is read for each field-6 tag and kept in order, duplicates included:
            // three tags carrying 7, 7 and 9 give values {7, 7, 9}.
            case 6:
                Integer value = new Integer(reader.readInt32());
                acc3.addElement(value);
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
        // All three arrays are rebuilt on each merge and are empty when their field was absent; if
        // an Attribute throws earlier, none of them is touched.
        extraAttributes = new Attribute[acc2.size()];
        for (int i = 0; i < acc2.size(); i++) {
            extraAttributes[i] = (Attribute) acc2.elementAt(i);
        }
        attributes = new Attribute[acc.size()];
        for (int i = 0; i < acc.size(); i++) {
            attributes[i] = (Attribute) acc.elementAt(i);
        }
        // Unboxed into a primitive array so callers never handle Integer objects.
        values = new int[acc3.size()];
        for (int i = 0; i < acc3.size(); i++) {
            values[i] = ((Integer) acc3.elementAt(i)).intValue();
        }
    }
}
