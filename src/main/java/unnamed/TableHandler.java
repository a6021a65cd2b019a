/*
 * Decodes table frames for a TopListListener and wraps outgoing payloads for a MessageRouter.
 * Fields 2 and 4 share one nested layout holding at most one SeatEntry and any number of
 * PlayerEntry records. Both are parsed the same way, and the field number only picks the callback;
 * other fields are skipped.
 */
package unnamed;

import java.util.Vector;

public final class TableHandler implements FrameHandler {
    
    private TopListListener listener;

    public MessageRouter router;

    public TableHandler(MessageRouter router, TopListListener subscriber) {
        listener = subscriber;
        this.router = router;
    }

    /**
     * Wraps payload as field i and passes it to the router with this handler as the sender.
     */
    public final void send(int i, byte[] payload) {
        MessageWriter writer;
        (writer = MessageWriter.newInstance()).writeByteArray(i, payload);
        router.send(this, writer.toByteArray());
    }

    public final void dispatch(final byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        while (tag != 0) {
            switch(tag >>> 3) {
            case 2:
            case 4:
                byte[] bytes = reader.readBytes();
                MessageReader subreader;
                int tag2 = (subreader = MessageReader.wrap(bytes)).readTag();
                Vector acc = new Vector();
                // Null when the nested message has no field 1, and passed on as null; a repeated
                // field 1 keeps the last SeatEntry.
                SeatEntry seat = null;
                while (tag2 != 0) {
                    switch (tag2 >>> 3) {
                    case 1:
                        seat = new SeatEntry();
                        seat.mergeFrom(subreader.readByteArray());
                        break;
                        
                    case 2:
                        PlayerEntry entry = new PlayerEntry();
                        entry.mergeFrom(subreader.readByteArray());
                        acc.addElement(entry);
                        break;
                        
                    default:
                        subreader.skipField(tag2);
                        break;
                    }
                    tag2 = subreader.readTag();
                }
                // Entries keep their arrival order; with no field 2 the listener receives a
                // zero-length array, never null.
                PlayerEntry[] entries = new PlayerEntry[acc.size()];
                for (int i = 0; i < acc.size(); i++) {
                    entries[i] = (PlayerEntry) acc.elementAt(i);
                }
                // reply 4 (to request 3) has the layout of reply 2 (to request 1)
                if ((tag >>> 3) == 2) {
                    // tag still holds the outer tag, not tag2, so the choice is made by the outer
                    // field number.
                    listener.onTableUpdate(seat, entries);
                } else {
                    listener.onTableData(seat, entries);
                }
                break;
          
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
    }
}
