/*
 * Decodes a repeated list of ParamDef messages stored under field 1 into the nodes array, skipping
 * every other field.
 */
package unnamed;

import java.util.Vector;

public final class NodeList {
	public ParamDef[] nodes;

	public NodeList() {
	}

	public final void mergeFrom(byte[] data) throws ProtocolException {
		MessageReader input = MessageReader.wrap(data);
		int tag = input.readTag();
		Vector nodeList = new Vector();

		while (tag != 0) {
			if (tag >>> 3 == 1) {
				ParamDef item = new ParamDef();
				item.mergeFrom(input.readByteArray());
				nodeList.addElement(item);
			}
			else {
				input.skipField(tag);
			}

			tag = input.readTag();
		}

		// nodes is replaced even when no field 1 arrived, leaving an empty array.
		ParamDef[] nodeArr = this.nodes = new ParamDef[nodeList.size()];
		int i = 0;
		while (i < nodeList.size()) {
			nodeArr[i] = (ParamDef) nodeList.elementAt(i);
			++i;
		}
	}
}
