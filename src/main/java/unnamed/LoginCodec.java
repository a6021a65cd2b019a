/*
 * Turns login requests into envelope frames for the router, and turns incoming envelopes into
 * calls on the AuthenticateManager. dispatch walks the envelope's fields, hands both reply kinds
 * to readReply and reads the session-end body itself; send takes an op and a body that is already
 * encoded.
 */
package unnamed;

/**
 * The codec of service 3 (login). Outgoing, send wraps a body as the single field op of an
 * envelope: 1 log in {1 login, 2 password, 3 locale}, 3 guest login {}, 5 log out {}. Incoming:
 * 2 and 4 are the login and guest login replies {1 code (1 = ok), 2 message, 3 nick, 4 locale,
 * 5 guest}; 6 {1 reason} ends the session. Other fields are skipped.
 */
public final class LoginCodec implements FrameHandler {
    private final MessageRouter router;
    private final AuthenticateManager listener;

    public LoginCodec(MessageRouter router, AuthenticateManager listener) {
        this.router = router;
        this.listener = listener;
    }

    /**
     * The body is written as a length-delimited field whose number is op, and the router is told
     * that this codec sent it.
     */
    public final void send(int op, byte[] data) {
        MessageWriter writer = MessageWriter.newInstance();
        writer.writeByteArray(op, data);
        router.send(this, writer.toByteArray());
    }

    public final void dispatch(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        // A tag of 0 ends the input, and the field number is the tag shifted right by three, so
        // tag 18 (field 2, wire type 2) gives op 2.
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int op = tag >>> 3;
            if (op == 2 || op == 4) {
                readReply(reader.readByteArray());
            } else if (op == 6) {
                // reason stays null when field 1 is absent, and onLoggedOut is called anyway.
                MessageReader body = MessageReader.wrap(reader.readByteArray());
                String reason = null;
                for (int t = body.readTag(); t != 0; t = body.readTag()) {
                    if ((t >>> 3) == 1)
                        reason = body.readString();
                    else
                        body.skipField(t);
                }
                listener.onLoggedOut(reason);
            } else {
                // Skipping unknown ops lets the fields after them still be read.
                reader.skipField(tag);
            }
        }
    }

    private void readReply(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        Integer code = null;
        String message = null;
        String nick = null;
        String locale = null;
        boolean guest = false;
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            switch (tag >>> 3) {
                case 1:
                    // The code is boxed so that null marks it as absent.
                    code = new Integer(reader.readRawVarint32());
                    break;
                case 2:
                    message = reader.readString();
                    break;
                case 3:
                    nick = reader.readString();
                    break;
                case 4:
                    locale = reader.readString();
                    break;
                case 5:
                    guest = reader.readRawVarint32() != 0;
                    break;
                default:
                    reader.skipField(tag);
            }
        }
        // Only the code is required; a missing message, nick or locale arrives as null, and a
        // missing guest flag arrives as false.
        if (code == null)
            throw ProtocolException.requiredFieldMissing();
        listener.onLoginReply(code.intValue(), message, nick, locale, guest);
    }
}
