package unnamed;

import java.util.Vector;

public final class TableHandler implements AuthListener {
    
    private AuthListener listener;

    public MessageRouter router;

    public TableHandler(MessageRouter router, AuthListener subscriber) {
        listener = subscriber;
        this.router = router;
    }

    public final void onMessage(final byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        while (tag != 0) {
            switch(tag >>> 3) {
            case 2:
                byte[] bytes = reader.readBytes();
                MessageReader subreader;
                int tag2 = (subreader = MessageReader.wrap(bytes)).readTag();
                Vector acc = new Vector();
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
                PlayerEntry[] entries = new PlayerEntry[acc.size()];
                for (int i = 0; i < acc.size(); i++) {
                    entries[i] = (PlayerEntry) acc.elementAt(i);
                }
                listener.onTableUpdate(seat, entries);
                break;
          
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
    }
}
