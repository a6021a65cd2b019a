/*
 * Decodes a filter definition made of one ParamDef and a list of NodeList entries; only decoding
 * is provided.
 */
package unnamed;

import java.util.Vector;

public final class FilterParam {
    
    public ParamDef param;
    
    public NodeList[] nodes;

    public FilterParam(ParamDef param, NodeList[] nodes) {
        this.param = param;
        this.nodes = nodes;
    }

    public FilterParam() {
    }

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        Vector acc = new Vector();
        while (tag != 0) {
            switch (tag >>> 3) {
            // A repeated field 1 replaces the previous ParamDef, so the last one wins; ParamDef
            // throws if its required fields are missing.
            case 1:
                param = new ParamDef();
                param.mergeFrom(reader.readByteArray());
                break;
            case 2:
                NodeList nodeList = new NodeList();
                nodeList.mergeFrom(reader.readByteArray());
                acc.addElement(nodeList);
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
        // nodes is replaced on every merge, so a message without field 2 leaves an empty array
        // rather than the old list.
        nodes = new NodeList[acc.size()];
        for (int i = 0; i < acc.size(); i++) {
            nodes[i] = (NodeList) acc.elementAt(i);
        }
    }
}
