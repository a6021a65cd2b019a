package unnamed;

import java.util.Vector;

/**
 * The codec of service 1 (network control). Outgoing, send wraps a body as the single field op of
 * an envelope: 1 polite disconnect, 2 ping {1 id}, 7 list request. Incoming, each field of the
 * envelope is one push or reply: 3 pong {1 id}, 4 service up {1 id}, 6 service down {1 id},
 * 8 available services {1 repeated id}, 10 kick {1 reason}; other fields are skipped.
 */
public final class StatusParser implements FrameHandler {
    private ServiceControlListener listener;
    private MessageRouter router;

    public StatusParser(MessageRouter router, ServiceControlListener listener) {
        this.router = router;
        this.listener = listener;
    }

    public final void send(int op, byte[] data) {
        MessageWriter writer = MessageWriter.newInstance();
        writer.writeByteArray(op, data);
        router.send(this, writer.toByteArray());
    }

    public final void dispatch(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int op = tag >>> 3;
            if (op == 3) {
                listener.onPong(readId(reader.readByteArray()));
            } else if (op == 4) {
                listener.onServiceAvailable(readId(reader.readByteArray()));
            } else if (op == 6) {
                listener.onServiceUnavailable(readId(reader.readByteArray()));
            } else if (op == 8) {
                listener.onAvailableServices(readIds(reader.readByteArray()));
            } else if (op == 10) {
                listener.onKick(readReason(reader.readByteArray()));
            } else {
                reader.skipField(tag);
            }
        }
    }

    /**
     * Field 1 is required.
     */
    private static int readId(byte[] data) throws ProtocolException {
        int[] ids = readIds(data);
        if (ids.length == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        return ids[ids.length - 1];
    }

    private static int[] readIds(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        Vector ids = new Vector();
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                ids.addElement(new Integer(reader.readInt32()));
            } else {
                reader.skipField(tag);
            }
        }
        int[] arr = new int[ids.size()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = ((Integer) ids.elementAt(i)).intValue();
        }
        return arr;
    }

    private static String readReason(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        String reason = null;
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                reason = reader.readString();
            } else {
                reader.skipField(tag);
            }
        }
        return reason;
    }
}
