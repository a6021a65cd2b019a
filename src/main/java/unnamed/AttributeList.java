/*
 * Wraps an array of Attribute records as a repeated field 1 in one message, encoding each element
 * in turn and collecting them back into an array when decoding.
 */
package unnamed;

import java.util.Vector;

public final class AttributeList {
    
    public Attribute[] attributes;

    public AttributeList(Attribute[] filters) {
        this.attributes = filters;
    }

    public AttributeList() {
    }

    public final byte[] encode() {
        MessageWriter writer = MessageWriter.newInstance();
        // A null array encodes as an empty message; each element must be non-null and have a
        // credential set.
        if (attributes != null) {
            for (int i = 0; i < attributes.length; i++) {
                writer.writeByteArray(1, attributes[i].encode());
            }
        }
        return writer.toByteArray();
    }

    /**
     * The array is rebuilt on every call, so a message without field 1 leaves an empty array, not
     * null. An element missing a required field throws and leaves attributes unchanged.
     */
    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        Vector acc = new Vector();
        while (tag != 0) {
            switch (tag >>> 3) {
            case 1:
                Attribute attribute = new Attribute();
                attribute.mergeFrom(reader.readByteArray());
                acc.addElement(attribute);
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
        attributes = new Attribute[acc.size()];
        for (int i = 0; i < acc.size(); i++) {
            attributes[i] = (Attribute) acc.elementAt(i);
        }
    }
}
