/*
 * Holds an optional issue time, set either by the constructor or by mergeFrom from int64 field 2.
 * Field 1 is read as a string and dropped, and other fields are skipped.
 */
package unnamed;

public final class Ticket {
	public Long issuedAt;

	public Ticket(Long issuedAt) {
		this.issuedAt = issuedAt;
	}

	public Ticket() {
	}

	public final void mergeFrom(byte[] data) throws ProtocolException {
		MessageReader input = MessageReader.wrap(data);
		for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
			int fieldIndex = tag >>> 3;

			if (fieldIndex == 1) {
				input.readString(); // value read and discarded
				continue;
			} else if (fieldIndex == 2) {
				this.issuedAt = new Long(input.readInt64());
				continue;
			}
			input.skipField(tag);
		}
	}
}
