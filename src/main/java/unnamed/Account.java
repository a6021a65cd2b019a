/*
 * Holds an account's name, email, verified flag and region, and converts them to and from a tagged
 * binary message. encode writes only the non-null fields, under field numbers 1 to 4. mergeFrom
 * reads tags until it gets a zero tag, overwrites each matching field and skips any other field.
 */
package unnamed;

public final class Account {
	public String name;
	public String email;
	public Boolean verified;
	public String region;

	public Account(String name, String email, Boolean verified, String region) {
		this.name = name;
		this.email = email;

		this.verified = verified;
		this.region = region;
	}

	public Account() {
	}

	/**
	 * Non-null fields are written in field order 1 to 4. A null field is left out entirely, so
	 * mergeFrom on the result leaves that field as it was.
	 */
	public final byte[] encode() {
		MessageWriter output = MessageWriter.newInstance();
		if (this.name != null) {
			output.writeString(1, this.name);
		}

		if (this.email != null) {
			output.writeString(2, this.email);
		}

		if (this.verified != null) {
			int field = 3;
			Boolean value = this.verified;
			output.writeBool(field, value.booleanValue());
		}

		if (this.region != null) {
			output.writeString(4, this.region);
		}
		return output.toByteArray();
	}

	public final void mergeFrom(byte[] data) throws ProtocolException {
		MessageReader input = MessageReader.wrap(data);
		for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
			// The field number sits above the three low tag bits, so tag 26 gives field 3.
			int fieldIndex = tag >>> 3;

			if (fieldIndex == 1) {
				this.name = input.readString();
				continue;
			} else if (fieldIndex == 2) {
				this.email = input.readString();
				continue;
			} else if (fieldIndex == 3) {
				this.verified = new Boolean(input.readBool());
				continue;
			} else if (fieldIndex == 4) {
				this.region = input.readString();
				continue;
			}
			input.skipField(tag);
		}
	}
}
