/*
 * Parses a message as int32 fields 1 and 2 and int64 fields 3 and 4, skipping other field numbers;
 * any ProtocolException from the reader propagates to the caller.
 */
package unnamed;

public final class Summary {
	// reads all fields and discards them
	public static void mergeFrom(byte[] data) throws ProtocolException {
		MessageReader input = MessageReader.wrap(data);
		for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
			int fieldIndex = tag >>> 3;
			if (fieldIndex == 1) {
				input.readInt32();
			}
			else if (fieldIndex == 2) {
				input.readInt32();
			}
			else if (fieldIndex == 3) {
				input.readInt64();
			}
			else if (fieldIndex == 4) {
				input.readInt64();
			}
			else {
				input.skipField(tag);
			}
		}
	}
}
