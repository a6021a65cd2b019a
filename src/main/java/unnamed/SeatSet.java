/*
 * Decodes a container with an optional serial, three raw byte fields, a list of Envelope records,
 * a nested NodeGroup and two more optional Long values, stamp and last. Fields 8 and 9 are
 * consumed and dropped.
 */
package unnamed;

import java.util.Vector;

public final class SeatSet {
    
    /**
     * Null when field 1 is absent; stamp and last follow the same rule.
     */
    public Long serial;

    public byte[] dataA;

    public byte[] dataB;

    public byte[] dataC;

    public Envelope[] entries;

    public NodeGroup nodeGroup;

    public Long stamp;

    public Long last;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        Vector acc = new Vector();
        while (tag != 0) {
            switch (tag >>> 3) {
            case 1:
                serial = new Long(reader.readInt64());
                break;
            // Kept as raw byte arrays without further decoding.
            case 2:
                dataA = reader.readBytes();
                break;
            case 3:
                dataB = reader.readBytes();
                break;
            case 4:
                dataC = reader.readBytes();
                break;
            case 5:
                Envelope seat = new Envelope();
                seat.mergeFrom(reader.readByteArray());
                acc.addElement(seat);
                break;
            case 6:
                nodeGroup = new NodeGroup();
                nodeGroup.mergeFrom(reader.readByteArray());
                break;
            case 7:
                stamp = new Long(reader.readInt64());
                break;
            // Fields 8 and 9 are read as 64-bit integers and discarded, so they move the reader
            // past their values but set nothing.
            case 8:
                reader.readInt64();
                break;
            case 9:
                reader.readInt64();
                break;
            case 10:
                last = new Long(reader.readInt64());
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
        // entries is rebuilt on every merge and is empty when no field 5 arrived.
        entries = new Envelope[acc.size()];
        for (int i = 0; i < acc.size(); i++) {
            entries[i] = (Envelope) acc.elementAt(i);
        }
    }
}
