/*
 * Encodes a report into a tagged message. version is always written, as enum field 1, while the
 * nullable scalars are written only when set. Each Range goes in as a nested message under field
 * 5.
 */
package unnamed;

public final class Report {
	public int version;
	public Integer flags;
	public Integer level;
	public Long total;
	public Range[] ranges;
	public Long checksum;
	public Integer status;

	public final byte[] encode() {
		MessageWriter output = MessageWriter.newInstance();
		output.writeEnum(1, this.version);

		if (this.flags != null) {
			output.writeInt32(2, this.flags.intValue());
		}

		if (this.level != null) {
			output.writeInt32(3, this.level.intValue());
		}

		if (this.total != null) {
			output.writeInt64(4, this.total.longValue());
		}

		// Each Range is encoded inline with the same field numbers that Range.mergeFrom reads. A
		// Range whose three fields are all null still adds a field 5 entry.
		if (this.ranges != null) {
			int i = 0;
			while (i < this.ranges.length) {
				Range item = this.ranges[i];
				MessageWriter writer = MessageWriter.newInstance();

				if (item.start != null) {
					writer.writeInt32(1, item.start.intValue());
				}
				if (item.end != null) {
					writer.writeInt32(2, item.end.intValue());
				}
				if (item.step != null) {
					writer.writeInt32(3, item.step.intValue());
				}
				output.writeByteArray(5, writer.toByteArray());
				i++;
			}
		}

		if (this.checksum != null) {
			output.writeInt64(6, this.checksum.longValue());
		}

		if (this.status != null) {
			output.writeInt32(7, this.status.intValue());
		}
		return output.toByteArray();
	}
}
