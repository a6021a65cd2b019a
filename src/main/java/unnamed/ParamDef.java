/*
 * Decodes a parameter description: a name and kind, which must both be present, plus an optional
 * label and flags. It also holds Credential values for the default, minimum and maximum, repeated
 * Credential options, repeated string hints, an order value and three optional Boolean switches.
 * The Boolean fields stay null when absent, so callers can tell a missing setting from false.
 */
package unnamed;

import java.util.Vector;

public final class ParamDef {

    public String name;

    public String label;

    public int kind;

    /**
     * Read from field 4; it is separate from the local flags2, which only records which required
     * fields were seen.
     */
    public int flags;

    public Credential defaultValue;

    public Boolean nullable;

    public Credential minimum;

    public Credential maximum;

    public Credential[] options;

    public String[] hints;

    public int order;

    public Boolean visible;

    public Boolean editable;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        // Bit 1 marks name as seen and bit 2 marks kind.
        int flags2 = 0;
        Vector acc = new Vector();
        Vector acc2 = new Vector();
        while (tag != 0) {
            switch (tag >>> 3) {
            case 1:
                name = reader.readString();
                flags2|= 1;
                break;
            case 2:
                label = reader.readString();
                break;
            case 3:
                kind = reader.readEnum();
                flags2 |= 2;
                break;
            case 4:
                flags = reader.readEnum();
                break;
            case 5:
                defaultValue = new Credential();
                defaultValue.mergeFrom(reader.readByteArray());
                break;
            // Wrapped in a Boolean so that an absent field 6 leaves null instead of false.
            case 6:
                nullable = new Boolean(reader.readBool()); 
                break;
            case 7:
                minimum = new Credential();
                minimum.mergeFrom(reader.readByteArray());
                break;
            case 8:
                maximum = new Credential();
                maximum.mergeFrom(reader.readByteArray());
                break;
            case 9:
                Credential option = new Credential();
                option.mergeFrom(reader.readByteArray());
                acc.addElement(option);
                break;
            case 10:
                acc2.addElement(reader.readString());
                break;
            case 11:
                order = reader.readEnum();
                break;
            case 12:
                visible = new Boolean(reader.readBool()); 
                break;
            case 13:
                editable = new Boolean(reader.readBool()); 
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
        // Checked before options and hints are built, so on failure those arrays keep their
        // previous values while the scalar fields read so far are already overwritten. Example: a
        // message with only field 1 leaves flags2 at 1, 1 & 2 is 0, and the call throws.
        if ((flags2 & 2) != 2 || (flags2 & 1) != 1) {
            throw ProtocolException.requiredFieldMissing();
        }
        // Both arrays are rebuilt in arrival order on every successful merge, and are empty when
        // no field 9 or 10 appeared.
        options = new Credential[acc.size()];
        for (int i = 0; i < acc.size(); i++) {
            options[i] = (Credential) acc.elementAt(i);
        }
        hints = new String[acc2.size()];
        for (int i = 0; i < acc2.size(); i++) {
            hints[i] = (String) acc2.elementAt(i);
        }
    }
}
