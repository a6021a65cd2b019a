/*
 * Parses a message whose field 2 entries are collected into the summaries array; field 1 is read
 * and ignored, and other fields are skipped.
 */
package unnamed;

import java.util.Vector;

public final class Bundle {
	private Summary[] summaries;

	public final void mergeFrom(byte[] data) throws ProtocolException {
		MessageReader input = MessageReader.wrap(data);
		int tag = input.readTag();
		Vector summaryList = new Vector();

		for (; tag != 0; tag = input.readTag()) {
			int fieldIndex = tag >>> 3;
			if (fieldIndex == 1) {
				input.readInt32();
			}
			else if (fieldIndex == 2) {
				Summary item = new Summary();
				// the parsed values are discarded; an empty instance is stored
				Summary.mergeFrom(input.readByteArray());
				summaryList.addElement(item);
			}
			else {
				input.skipField(tag);
			}
		}

		// The array is sized only after the zero tag ends the loop, once the number of field 2
		// entries is known; with none, summaries becomes an empty array.
		Summary[] summaryArr = this.summaries = new Summary[summaryList.size()];
		int i = 0;
		while (i < summaryList.size()) {
			summaryArr[i] = (Summary) summaryList.elementAt(i);
			++i;
		}
	}
}
