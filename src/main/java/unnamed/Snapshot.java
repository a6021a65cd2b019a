/*
 * Decodes a snapshot message with fields 1 to 22. Single-valued fields are boxed, so null marks an
 * absent field and a repeat keeps the last value. Fields 10, 11, 14, 16 and 17 repeat; they are
 * buffered in Vectors and copied into arrays after the zero tag, with boxed numbers unwrapped into
 * primitive arrays. Field 22 is parsed as a nested Bundle into the private table field, and
 * unknown fields are skipped.
 */
package unnamed;

import java.util.Vector;

public final class Snapshot {
	public Integer id;
	public Integer version;
	public Long startTime;
	public Long endTime;
	public Long created;
	public Long modified;
	public Integer width;
	public Integer height;
	public Integer depth;
	public Range[] ranges;
	public long[] sizes;
	public Long offset;
	public Long limit;
	public int[] indexes;
	public Long cursor;
	public long[] counts;
	private Range[] segments;
	public Long marker;
	public Integer mode;
	public Integer priority;
	public Integer flagsValue;
	private Bundle table;

	public Snapshot() {
	}

	/**
	 * All five arrays are reassigned on every call, so a field absent from data leaves an empty
	 * array, and values from an earlier call are not kept.
	 */
	public final void mergeFrom(byte[] data) throws ProtocolException {
		MessageReader input = MessageReader.wrap(data);
		int tag = input.readTag();
		Vector rangeList = new Vector();
		Vector sizeList = new Vector();
		Vector indexList = new Vector();
		Vector countList = new Vector();
		Vector segmentList = new Vector();

		for (; tag != 0; tag = input.readTag()) {
			int fieldIndex = tag >>> 3;

			if (fieldIndex == 1) {
				this.id = new Integer(input.readInt32());
			} else if (fieldIndex == 2) {
				this.version = new Integer(input.readInt32());
			} else if (fieldIndex == 3) {
				this.startTime = new Long(input.readInt64());
			} else if (fieldIndex == 4) {
				this.endTime = new Long(input.readInt64());
			} else if (fieldIndex == 5) {
				this.created = new Long(input.readInt64());
			} else if (fieldIndex == 6) {
				this.modified = new Long(input.readInt64());
			} else if (fieldIndex == 7) {
				this.width = new Integer(input.readInt32());
			} else if (fieldIndex == 8) {
				this.height = new Integer(input.readInt32());
			} else if (fieldIndex == 9) {
				this.depth = new Integer(input.readInt32());
			} else if (fieldIndex == 10) {
				Range range = new Range();
				range.mergeFrom(input.readByteArray());
				rangeList.addElement(range);
			} else if (fieldIndex == 11) {
				// Each field 11 tag adds one element, so input 11 = 5 followed by 11 = 9 leaves
				// sizes as {5, 9}.
				sizeList.addElement(new Long(input.readInt64()));
			} else if (fieldIndex == 12) {
				this.offset = new Long(input.readInt64());
			} else if (fieldIndex == 13) {
				this.limit = new Long(input.readInt64());
			} else if (fieldIndex == 14) {
				indexList.addElement(new Integer(input.readInt32()));
			} else if (fieldIndex == 15) {
				this.cursor = new Long(input.readInt64());
			} else if (fieldIndex == 16) {
				countList.addElement(new Long(input.readInt64()));
			} else if (fieldIndex == 17) {
				// Segments share the Range type with field 10 but are kept separately, in the
				// private segments array.
				Range segment = new Range();
				segment.mergeFrom(input.readByteArray());
				segmentList.addElement(segment);
			} else if (fieldIndex == 18) {
				this.marker = new Long(input.readInt64());
			} else if (fieldIndex == 19) {
				this.mode = new Integer(input.readInt32());
			} else if (fieldIndex == 20) {
				this.priority = new Integer(input.readInt32());
			} else if (fieldIndex == 21) {
				this.flagsValue = new Integer(input.readInt32());
			} else if (fieldIndex == 22) {
				// Each occurrence builds a new Bundle, so only the last field 22 is kept.
				this.table = new Bundle();
				this.table.mergeFrom(input.readByteArray());
			} else {
				input.skipField(tag);
			}
		}

		// longValue is called on each element, which relies on fields 11 and 16 adding only Long
		// objects to their Vectors.
		long[] longArr = this.counts = new long[countList.size()];
		int i = 0;
		while (i < countList.size()) {
			longArr[i] = ((Long) countList.elementAt(i)).longValue();
			i++;
		}

		int[] intArr = this.indexes = new int[indexList.size()];
		i = 0;
		while (i < indexList.size()) {
			intArr[i] = ((Integer) indexList.elementAt(i)).intValue();
			i++;
		}

		Range[] rangeArr = this.ranges = new Range[rangeList.size()];
		i = 0;
		while (i < rangeList.size()) {
			rangeArr[i] = (Range) rangeList.elementAt(i);
			i++;
		}

		Range[] segArr = this.segments = new Range[segmentList.size()];
		i = 0;
		while (i < segmentList.size()) {
			segArr[i] = (Range) segmentList.elementAt(i);
			i++;
		}

		long[] sizeArr = this.sizes = new long[sizeList.size()];
		i = 0;
		while (i < sizeList.size()) {
			sizeArr[i] = ((Long) sizeList.elementAt(i)).longValue();
			i++;
		}
	}
}
