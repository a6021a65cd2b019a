package unnamed;

/**
 * An item of a command-service list (service 8), e.g. a payment system of the cash desk.
 * Encoded {1 string id, 2 string title}.
 */
public final class TreeItem {
    public String id;
    public String title;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader in = MessageReader.wrap(data);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int f = tag >>> 3;
            if (f == 1) id = in.readString();
            else if (f == 2) title = in.readString();
            else in.skipField(tag);
        }
    }
}
