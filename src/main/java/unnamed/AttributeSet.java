package unnamed;

import java.util.Vector;

/**
 * The table-list filter the user saved (GameSettingsForm) and the lobby adds to its table-list
 * request (TableManager): a list of Attributes, stored as {1 repeated Attribute}.
 */
public final class AttributeSet {

    public Attribute[] attributes = new Attribute[0];

    public final byte[] toByteArray() {
        MessageWriter writer = MessageWriter.newInstance();
        for (int i = 0; i < attributes.length; i++) {
            writer.writeByteArray(1, attributes[i].encode());
        }
        return writer.toByteArray();
    }

    public final void load(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        Vector found = new Vector();
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if ((tag >>> 3) == 1) {
                Attribute attribute = new Attribute();
                attribute.mergeFrom(reader.readBytes());
                found.addElement(attribute);
            } else {
                reader.skipField(tag);
            }
        }
        attributes = new Attribute[found.size()];
        found.copyInto(attributes);
    }
}
