package unnamed;

/**
 * Status of a reply of the command service (service 8): status 0 is success, 12 an information
 * for the user, any other code a failure; message is the server's text. Encoded {1 int32 status,
 * 2 string message}.
 */
public final class TreeNode {
    public int status;
    public String message;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader in = MessageReader.wrap(data);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int f = tag >>> 3;
            if (f == 1) status = in.readInt32();
            else if (f == 2) message = in.readString();
            else in.skipField(tag);
        }
    }
}
