/*
 * Decodes up to three optional int32 values from fields 1, 2 and 3. Each stays null if its field
 * is absent, and a repeated field keeps the last value read.
 */
package unnamed;

public final class Range {
	public Integer start;
	public Integer end;
	public Integer step;

	public Range() {
	}

	public final void mergeFrom(byte[] data) throws ProtocolException {
		MessageReader input = MessageReader.wrap(data);
		for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
			int fieldIndex = tag >>> 3;

			if (fieldIndex == 1) {
				this.start = new Integer(input.readInt32());
				continue;
			} else if (fieldIndex == 2) {
				this.end = new Integer(input.readInt32());
				continue;
			} else if (fieldIndex == 3) {
				this.step = new Integer(input.readInt32());
				continue;
			}
			input.skipField(tag);
		}
	}
}
