package unnamed;

/**
 * Status of the friends-list reply of service 15: status 1 is success, any other a failure with
 * an optional error text. Encoded {1 int32 status, 2 string error}. (ScreenInfo is the same.)
 */
public final class PlayerListResponse {
    public int status;
    public String error;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader in = MessageReader.wrap(data);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int f = tag >>> 3;
            if (f == 1) status = in.readInt32();
            else if (f == 2) error = in.readString();
            else in.skipField(tag);
        }
    }
}
