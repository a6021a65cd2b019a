/*
 * Decodes a record message with fields 1 to 16 into nullable fields, a nested NodeGroup and a list
 * of PlaceInfo entries. Scalar fields overwrite on repeat, and fields 9 and 13 are read and
 * dropped to keep the reader aligned. Unknown field numbers are skipped. Each field 8 occurrence
 * adds one PlaceInfo, which is collected in a Vector and copied to items after the loop.
 */
package unnamed;

import java.util.Vector;

public final class Record {
	public Integer id;
	public String title;
	public String description;
	public NodeGroup details;
	public Integer width;
	public Integer height;
	public Boolean visible;
	public PlaceInfo[] items;
	public Long created;
	public Integer rank;
	public Integer score;
	public String label;
	public Boolean active;
	public Long updated;

	public Record() {
	}

	public final void mergeFrom(byte[] data) throws ProtocolException {
		MessageReader input = MessageReader.wrap(data);
		int tag = input.readTag();
		Vector placeList = new Vector();

		for (; tag != 0; tag = input.readTag()) {
			int fieldIndex = tag >>> 3;

			if (fieldIndex == 1) {
				this.id = new Integer(input.readInt32());
			} else if (fieldIndex == 2) {
				this.title = input.readString();
			} else if (fieldIndex == 3) {
				this.description = input.readString();
			} else if (fieldIndex == 4) {
				// A new NodeGroup is built each time, so a second field 4 replaces the earlier
				// details rather than merging with them.
				this.details = new NodeGroup();
				this.details.mergeFrom(input.readByteArray());
			} else if (fieldIndex == 5) {
				this.width = new Integer(input.readInt32());
			} else if (fieldIndex == 6) {
				this.height = new Integer(input.readInt32());
			} else if (fieldIndex == 7) {
				this.visible = new Boolean(input.readBool());
			} else if (fieldIndex == 8) {
				PlaceInfo place = new PlaceInfo();
				place.mergeFrom(input.readByteArray());
				placeList.addElement(place);
			} else if (fieldIndex == 9) {
				input.readBool(); // value read and discarded
			} else if (fieldIndex == 10) {
				this.created = new Long(input.readInt64());
			} else if (fieldIndex == 11) {
				this.rank = new Integer(input.readInt32());
			} else if (fieldIndex == 12) {
				this.score = new Integer(input.readInt32());
			} else if (fieldIndex == 13) {
				input.readInt32(); // value read and discarded
			} else if (fieldIndex == 14) {
				this.label = input.readString();
			} else if (fieldIndex == 15) {
				this.active = new Boolean(input.readBool());
			} else if (fieldIndex == 16) {
				this.updated = new Long(input.readInt64());
			} else {
				input.skipField(tag);
			}
		}

		// items is always reassigned, so it becomes an empty array when no field 8 arrived,
		// discarding any earlier value.
		PlaceInfo[] items = this.items = new PlaceInfo[placeList.size()];
		int i = 0;
		while (i < placeList.size()) {
			items[i] = (PlaceInfo) placeList.elementAt(i);
			i++;
		}
	}
}
