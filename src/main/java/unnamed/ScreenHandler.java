package unnamed;

import java.util.Vector;

/**
 * Codec of the friends-list service (15). The payload is one message whose field number is the op
 * and whose value is the op's message. Request op 1 {1 int32 game id}; reply op 2
 * {1 PlayerListResponse, 2 repeated SortableItem}. (ServiceSession is the same; callers send
 * through its router `channel`.)
 */
public final class ScreenHandler implements FrameHandler {

    public final MessageRouter channel;

    private final ScreenDispatcher listener;

    public ScreenHandler(MessageRouter router, ScreenDispatcher listener) {
        this.channel = router;
        this.listener = listener;
    }

    public final void dispatch(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if ((tag >>> 3) == 2) {
                decodeList(reader.readByteArray());
            } else {
                reader.skipField(tag);
            }
        }
    }

    private void decodeList(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        PlayerListResponse response = new PlayerListResponse();
        Vector items = new Vector();
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            switch (tag >>> 3) {
            case 1:
                response.mergeFrom(reader.readByteArray());
                break;
            case 2:
                SortableItem item = new SortableItem();
                item.mergeFrom(reader.readByteArray());
                items.addElement(item);
                break;
            default:
                reader.skipField(tag);
                break;
            }
        }
        SortableItem[] result = new SortableItem[items.size()];
        items.copyInto(result);
        listener.dispatchScreen(response, result);
    }
}
