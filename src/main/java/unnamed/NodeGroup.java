/*
 * Encodes and decodes a group of Attribute messages: one optional root under field 1 and three
 * repeated lists under fields 2, 3 and 4. encode writes each attribute's own encoding as a nested
 * byte field, one field per element, in array order. mergeFrom reverses this by buffering elements
 * per field number in Vectors and turning them into arrays once the zero tag is reached. Fields
 * with different numbers may interleave in the input; only the order of elements within one field
 * number is kept.
 */
package unnamed;

import java.util.Vector;

public final class NodeGroup {
	public Attribute root;
	public Attribute[] children;
	public Attribute[] entries;
	public Attribute[] extras;

	public NodeGroup(Attribute root, Attribute[] children, Attribute[] entries, Attribute[] extras) {
		this.root = root;
		this.children = children;
		this.entries = entries;
		this.extras = extras;
	}

	public NodeGroup() {
	}

	/**
	 * A null array writes no fields. Each element of a non-null array must be non-null, since its
	 * encode is called.
	 */
	public final byte[] encode() {
		MessageWriter output = MessageWriter.newInstance();
		if (this.root != null) {
			output.writeByteArray(1, this.root.encode());
		}

		if (this.children != null) {
			int iterator = 0;
			while (iterator < this.children.length) {
				output.writeByteArray(2, this.children[iterator].encode());
				iterator++;
			}
		}

		if (this.entries != null) {
			int iterator = 0;
			while (iterator < this.entries.length) {
				output.writeByteArray(3, this.entries[iterator].encode());
				iterator++;
			}
		}

		if (this.extras != null) {
			int iterator = 0;
			while (iterator < this.extras.length) {
				output.writeByteArray(4, this.extras[iterator].encode());
				iterator++;
			}
		}
		return output.toByteArray();
	}

	/**
	 * Each list is replaced by a new array, which is empty when no element arrived, so a prior
	 * list is never kept. root is replaced only when field 1 appears.
	 */
	public final void mergeFrom(byte[] data) throws ProtocolException {
		MessageReader input = MessageReader.wrap(data);
		int tag = input.readTag();
		Vector childList = new Vector();
		Vector entryList = new Vector();
		Vector extraList = new Vector();

		for (; tag != 0; tag = input.readTag()) {
			int fieldIndex = tag >>> 3;

			if (fieldIndex == 1) {
				this.root = new Attribute();
				this.root.mergeFrom(input.readByteArray());
				continue;
			} else if (fieldIndex == 2) {
				Attribute item = new Attribute();
				item.mergeFrom(input.readByteArray());
				childList.addElement(item);
				continue;
			} else if (fieldIndex == 3) {
				Attribute item = new Attribute();
				item.mergeFrom(input.readByteArray());
				entryList.addElement(item);
				continue;
			} else if (fieldIndex == 4) {
				Attribute item = new Attribute();
				item.mergeFrom(input.readByteArray());
				extraList.addElement(item);
				continue;
			}
			input.skipField(tag);
		}

		Attribute[] entryArr = this.entries = new Attribute[entryList.size()];
		int i = 0;
		while (i < entryList.size()) {
			entryArr[i] = (Attribute) entryList.elementAt(i);
			i++;
		}

		Attribute[] childArr = this.children = new Attribute[childList.size()];
		i = 0;
		while (i < childList.size()) {
			childArr[i] = (Attribute) childList.elementAt(i);
			i++;
		}

		Attribute[] extraArr = this.extras = new Attribute[extraList.size()];
		i = 0;
		while (i < extraList.size()) {
			extraArr[i] = (Attribute) extraList.elementAt(i);
			i++;
		}
	}
}
