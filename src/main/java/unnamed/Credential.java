/*
 * Carries a token with an optional code, expiry and remember flag. It is filled either by the
 * two-argument constructor or by mergeFrom, which decodes field numbers 1 to 4 from a tagged
 * message.
 */
package unnamed;

public final class Credential {
	public Integer code;
	public Long expiry;
	public String token;
	public Boolean remember;

	/**
	 * code and expiry are explicitly cleared here; only mergeFrom sets them.
	 */
	public Credential(String token, Boolean remember) {
		this.code = null;
		this.expiry = null;

		this.token = token;
		this.remember = remember;
	}

	public Credential() {
	}

	public final void mergeFrom(byte[] data) throws ProtocolException {
		MessageReader input = MessageReader.wrap(data);
		for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
			int fieldIndex = tag >>> 3;

			if (fieldIndex == 1) {
				this.code = new Integer(input.readInt32());
				continue;
			} else if (fieldIndex == 2) {
				this.expiry = new Long(input.readInt64());
				continue;
			} else if (fieldIndex == 3) {
				this.token = input.readString();
				continue;
			} else if (fieldIndex == 4) {
				this.remember = new Boolean(input.readBool());
				continue;
			}
			input.skipField(tag);
		}
	}
}
