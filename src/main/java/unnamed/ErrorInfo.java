/*
 * Decodes an error code and message from a tagged message; code is read as a raw varint, and
 * unknown field numbers are skipped.
 */
package unnamed;

public final class ErrorInfo {
	public int code;
	public String message;

	public final void mergeFrom(byte[] data) throws ProtocolException {
		MessageReader input = MessageReader.wrap(data);
		for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
			int fieldIndex = tag >>> 3;

			if (fieldIndex == 1) {
				this.code = input.readRawVarint32();
				continue;
			} else if (fieldIndex == 2) {
				this.message = input.readString();
				continue;
			}
			input.skipField(tag);
		}
	}
}
