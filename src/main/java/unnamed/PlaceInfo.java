/*
 * Decodes a place record with an optional id, a nested ProfileInfo, an optional flag and a list of
 * Attribute records.
 */
package unnamed;

import java.util.Vector;

public final class PlaceInfo {

    public Integer id;

    public ProfileInfo profile;

    public Boolean flag;

    public Attribute[] attributes;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        Vector acc = new Vector(); 
        while (tag != 0) {
            switch (tag >>> 3) {
            case 1:
                id = new Integer(reader.readInt32());
                break;
            case 2:
                profile = new ProfileInfo();
                profile.mergeFrom(reader.readByteArray());
                break;
            case 3:
                flag = new Boolean(reader.readBool());
                break;
            // Fields 4 and 5 are read as booleans and dropped, so they advance the reader but set
            // no member.
            case 4:
                reader.readBool();
                break;
            case 5:
                reader.readBool();
                break;
            // Each Attribute must carry its name, credential and kind, or the whole merge throws.
            case 6:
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
        // attributes is replaced on every completed merge; without field 6 it becomes an empty
        // array.
        attributes = new Attribute[acc.size()];
        for (int i = 0; i < acc.size(); i++) {
            attributes[i] = (Attribute) acc.elementAt(i);
        }
    }
}
