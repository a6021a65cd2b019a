/*
 * Decodes a profile message with field numbers 1 to 7 into its fields, reading field 5 without
 * storing it and skipping unknown fields.
 */
package unnamed;

public final class ProfileInfo {
	public String name;
	public String category;
	public Integer sequence;
	public Boolean enabled;
	/**
	 * Unlike the other numeric fields, this one is a primitive, so it reads 0 when field 6 never
	 * arrives.
	 */
	public int offset;
	public String locale;

	public ProfileInfo() {
	}

	public final void mergeFrom(byte[] data) throws ProtocolException {
		MessageReader input = MessageReader.wrap(data);
		for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
			int fieldIndex = tag >>> 3;

			if (fieldIndex == 1) {
				this.name = input.readString();
				continue;
			} else if (fieldIndex == 2) {
				this.category = input.readString();
				continue;
			} else if (fieldIndex == 3) {
				// Wrapping values in objects lets a null mean the field was absent from the
				// message.
				this.sequence = new Integer(input.readInt32());
				continue;
			} else if (fieldIndex == 4) {
				this.enabled = new Boolean(input.readBool());
				continue;
			} else if (fieldIndex == 5) {
				input.readBool(); // value read and discarded
				continue;
			} else if (fieldIndex == 6) {
				this.offset = input.readEnum();
				continue;
			} else if (fieldIndex == 7) {
				this.locale = input.readString();
				continue;
			}
			input.skipField(tag);
		}
	}
}
