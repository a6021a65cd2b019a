/*
 * Decodes incoming frames and turns each recognised field into one InviteListener callback, while
 * send wraps outgoing payloads for the same MessageRouter. dispatch walks the top-level fields in
 * order: field 2 carries three optional integers, field 4 a list of ResultEntry records and field
 * 6 a list of strings. A callback fires for each occurrence, so a frame that repeats a field calls
 * the listener again. A decoding error stops the walk, but callbacks for earlier fields have
 * already run.
 */
package unnamed;

import java.util.Vector;

public final class EventHandler implements FrameHandler {

    private InviteListener listener;

    private MessageRouter router;

    public EventHandler(MessageRouter router, InviteListener subscriber) {
        listener = subscriber;
        this.router = router;
    }

    /**
     * Wraps payload as a length-delimited field numbered i and passes it to the router together
     * with this handler as the sender.
     */
    public final void send(int i, byte[] payload) {
        MessageWriter writer;
        (writer = MessageWriter.newInstance()).writeByteArray(i, payload);
        router.send(this, writer.toByteArray());
    }

    public final void dispatch(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        while (tag != 0) {
            switch (tag >>> 3) {
            // Each inner value stays null when its field is absent, and a repeated field keeps
            // only its last value; for example, inner fields 1 and 3 alone give onTriple(first,
            // null, third).
            case 2:
                byte[] bytes = reader.readBytes();
                MessageReader subreader;
                int tag2 = (subreader = MessageReader.wrap(bytes)).readTag();
                Integer first = null;
                Integer second = null;
                Integer third = null;
                while (tag2 != 0) {
                    switch (tag2 >>> 3) {
                    case 1:
                        first = new Integer(subreader.readInt32());
                        break;
                    case 2:
                        second = new Integer(subreader.readInt32());
                        break;
                    case 3:
                        third = new Integer(subreader.readInt32());
                        break;
                    default:
                        subreader.skipField(tag2);
                        break;
                    }
                    tag2 = subreader.readTag();
                }
                listener.onTriple(first, second, third);
                break;
            case 4:
                parseResults(reader.readByteArray());
                break;
            case 6:
                parseStrings(reader.readByteArray());
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
    }

    /**
     * Collects every field-1 entry in arrival order; a payload with no entries still calls
     * onResults with a zero-length array. A ResultEntry without its status throws before the
     * listener is called.
     */
    private void parseResults(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        Vector acc = new Vector();
        while (tag != 0) {
            switch (tag >>> 3) {
            case 1:
                ResultEntry result = new ResultEntry();
                result.mergeFrom(reader.readByteArray());
                acc.addElement(result);
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
        ResultEntry[] results = new ResultEntry[acc.size()];
        for (int i = 0; i < acc.size(); i++) {
            results[i] = (ResultEntry) acc.elementAt(i);
        }
        listener.onResults(results);
    }

    /**
     * Follows the same pattern as parseResults, but each field 1 is a plain string; the listener
     * always receives a non-null array.
     */
    private void parseStrings(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        Vector acc = new Vector();
        while (tag != 0) {
            switch (tag >>> 3) {
            case 1:
                acc.addElement(reader.readString());
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
        String[] strings = new String[acc.size()];
        for (int i = 0; i < acc.size(); i++) {
            strings[i] = (String) acc.elementAt(i);
        }
        listener.onStrings(strings);
    }
}
