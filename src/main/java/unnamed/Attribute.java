/*
 * Converts a record of a name, a Credential, an integer kind and two optional strings to and from
 * a tagged binary message, using MessageWriter and MessageReader. encode nests the Credential as
 * its own sub-message under field 2. mergeFrom rebuilds that Credential and requires that fields
 * 1, 2 and 3 all appeared.
 */
package unnamed;

public final class Attribute {

    public String name;

    public Credential credential;

    public int kind;

    public String label;

    public String note;

    /**
     * Sets the three required fields and clears label and note, so encode writes only fields 1 to
     * 3.
     */
    public Attribute(String name, Credential credential, int kind) {
        this.name = name;
        this.credential = credential;
        this.kind = kind;
        this.label = null;
        this.note = null;
    }

    public Attribute() {
    
    }

    /**
     * credential must be non-null, since its members are read directly. Each of its four members
     * is written only when non-null, so an absent value is left out of the sub-message rather than
     * sent as zero.
     */
    public final byte[] encode() {
        MessageWriter writer;
        (writer = MessageWriter.newInstance()).writeString(1, name);

        Credential credential = this.credential;
        MessageWriter writer2 = MessageWriter.newInstance();
        if (credential.code != null) {
            writer2.writeInt32(1, credential.code);
        }
        if (credential.expiry != null) {
            writer2.writeInt64(2, credential.expiry.longValue());
        }
        if (credential.token != null) {
            writer2.writeString(3, credential.token);
        }
        if (credential.remember != null) {
            writer2.writeBool(4, credential.remember);
        }
        writer.writeByteArray(2, writer2.toByteArray());

        writer.writeEnum(3, kind);
        if (label != null) {
            writer.writeString(4, label);
        }
        if (note != null) {
            writer.writeString(5, note);
        }
        return writer.toByteArray();
    }

    /**
     * Fields absent from data keep their current values, so label and note survive a merge into a
     * used instance. For example, a message with only fields 1 and 3 leaves flags at 1|4 = 5; 5 &
     * 2 is 0, so the call throws.
     */
    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        int flags = 0;
        while (tag != 0) {
            // The field number is the tag shifted right by three bits; the low three bits hold the
            // wire type.
            switch (tag >>> 3) {
            case 1:
                name = reader.readString();
                flags = flags | 1;
                break;
            case 2:
                credential = new Credential();
                credential.mergeFrom(reader.readBytes());
                flags = flags | 2;
                break;
            case 3:
                kind = reader.readRawVarint32();
                flags = flags | 4;
                break;
            case 4:
                label = reader.readString();
                break;
            case 5:
                note = reader.readString();
                break;
            default:
                // Unknown field numbers are skipped, so extra fields in the input don't break
                // decoding.
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
        if ((flags & 4) != 4 || (flags & 1) != 1 || (flags & 2) != 2) {
            throw ProtocolException.requiredFieldMissing();
        }
    }
}
