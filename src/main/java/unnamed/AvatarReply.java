package unnamed;

/**
 * The avatar service's answer to an upload (service 13): code 1 is success (text is an optional
 * notice), any other code a failure whose text is shown. Encoded {1 int32 code, 2 string text}.
 */
public final class AvatarReply {
    public int code;
    public String text;

    public AvatarReply() {
    }

    public AvatarReply(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader in = MessageReader.wrap(data);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int f = tag >>> 3;
            if (f == 1) code = in.readInt32();
            else if (f == 2) text = in.readString();
            else in.skipField(tag);
        }
    }
}
