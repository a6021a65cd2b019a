/*
 * Decodes a message holding a nested ProfileInfo, a byte payload and a timestamp. Fields 2, 5, 6
 * and 7 are read but not stored, which keeps the reader aligned, and unknown fields are skipped.
 */
package unnamed;

public final class Envelope {
	public ProfileInfo info;
	public byte[] payload;
	public Long timestamp;

	public Envelope() {
	}

	public final void mergeFrom(byte[] data) throws ProtocolException {
		MessageReader input = MessageReader.wrap(data);
		for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
			int fieldIndex = tag >>> 3;

			if (fieldIndex == 1) {
				// A repeated field 1 replaces info with a fresh ProfileInfo, so only the last
				// occurrence is kept.
				this.info = new ProfileInfo();
				this.info.mergeFrom(input.readBytes());
				continue;
			} else if (fieldIndex == 2) {
				input.readInt32(); // value read and discarded
				continue;
			} else if (fieldIndex == 3) {
				this.payload = input.readBytes();
				continue;
			} else if (fieldIndex == 4) {
				this.timestamp = new Long(input.readInt64());
				continue;
			} else if (fieldIndex == 5) {
				input.readInt64(); // value read and discarded
				continue;
			} else if (fieldIndex == 6) {
				input.readInt64(); // value read and discarded
				continue;
			} else if (fieldIndex == 7) {
				input.readInt64(); // value read and discarded
				continue;
			}
			input.skipField(tag);
		}
	}
}
