/*
 * Decodes one round: a boxed 64-bit time from field 2 and a note string from field 3. Each field-4
 * entry is handed to ValueMessage.mergeFrom and collected into slots.
 */
package unnamed;

import java.util.Vector;

public final class Round {
    public Long time;
    public ValueMessage[] slots;
    public String note;

    public final void decode(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        Vector resultList = new Vector();

        int i;
        for (i = reader.readTag(); i != 0; i = reader.readTag()) {
            int fieldNum = i >>> 3;
            switch (fieldNum) {
                case 1:
                    new Long(reader.readInt64());
                    break;
                case 2:
                    time = new Long(reader.readInt64());
                    break;
                case 3:
                    note = reader.readString();
                    break;
                case 4:
                    ValueMessage valueMessage = new ValueMessage();
                    valueMessage.mergeFrom(reader.readByteArray());
                    resultList.addElement(valueMessage);
                    break;
                case 5:
                    new Boolean(reader.readBool());
                    break;
                default:
                    reader.skipField(i);
            }
        }

        // slots is rebuilt on every decode in arrival order and is an empty array, not null, when
        // no field 4 appears; time and note stay null on a fresh object when absent.
        slots = new ValueMessage[resultList.size()];

        for (i = 0; i < resultList.size(); ++i) {
            ValueMessage result = (ValueMessage) resultList.elementAt(i);
            slots[i] = result;
        }

    }
}
