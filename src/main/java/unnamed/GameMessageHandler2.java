/*
 * Decodes three kinds of incoming message from an envelope and forwards them to another
 * AuthListener, and sends outgoing bodies through a MessageRouter with itself as the sender.
 * dispatch walks the envelope's fields in order. Fields 4, 12 and 14 each hold a nested message
 * whose required varint field 1 is an id, and every other field is skipped. Each nested message is
 * checked for field 1 only after all its tags are read, so a message without it raises
 * ProtocolException, and no callback runs for it or for any later field.
 */
package unnamed;

public final class GameMessageHandler2 implements FrameHandler {
    /**
     * Receives the decoded callbacks; the constructor stores it and it is never replaced.
     */
    private PayloadListener listener;
    private MessageRouter transport;

    public GameMessageHandler2(
            MessageRouter router,
            PayloadListener listener
    ) {
        this.listener = listener;
        this.transport = router;
    }

    /**
     * Wraps data as field fieldNumber of a new envelope and hands the envelope to the router;
     * send(3, body), for example, puts body in envelope field 3.
     */
    public final void send(int fieldNumber, byte[] data) {
        MessageWriter writer = MessageWriter.newInstance();
        writer.writeByteArray(fieldNumber, data);
        byte[] envelope = writer.toByteArray();
        transport.send(this, envelope);
    }

    public final void dispatch(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);

        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            // Shifting right by three drops the tag's low bits and leaves the field number: tag 98
            // gives field 12.
            int fieldNum = tag >>> 3;
            switch (fieldNum) {
                // Field 12 carries an id and an optional name; name reaches onStatusText as null
                // when field 2 is absent.
                case 12: {
                    byte[] body = reader.readBytes();
                    GameMessageHandler2 handler21 = this;
                    MessageReader n21 = MessageReader.wrap(body);

                    int i21;
                    int id = 0;
                    String name = null;
                    boolean bv21 = false;
                    for (i21 = n21.readTag(); i21 != 0; i21 = n21.readTag()) {
                        int field = i21 >>> 3;
                        switch (field) {
                            case 1:
                                id = n21.readRawVarint32();
                                bv21 = true;
                                break;
                            case 2:
                                name = n21.readString();
                                break;
                            default:
                                n21.skipField(i21);
                        }
                    }

                    if (!bv21) {
                        throw ProtocolException.requiredFieldMissing();
                    }

                    handler21.listener.onStatusText(id, name);
                    break;
                }
                // Fields 14 and 4 share one layout: an id, two optional strings and optional raw
                // bytes, each of which stays null when absent. The two differ only in the
                // callback, which is onPayloadReply here.
                case 14: {
                    byte[] body = reader.readBytes();
                    GameMessageHandler2 handler22 = this;
                    MessageReader n22 = MessageReader.wrap(body);
                    int i22 = n22.readTag();

                    int id = 0;
                    String a = null;
                    String b = null;
                    byte[] payload = null;
                    boolean bv22 = false;

                    while (i22 != 0) {
                        int field = i22 >>> 3;
                        switch (field) {
                            case 1:
                                id = n22.readRawVarint32();
                                bv22 = true;
                                break;
                            case 2:
                                a = n22.readString();
                                break;
                            case 3:
                                b = n22.readString();
                                break;
                            case 4:
                                payload = n22.readBytes();
                                break;
                            default:
                                n22.skipField(i22);
                        }

                        i22 = n22.readTag();
                    }

                    if (!bv22) {
                        throw ProtocolException.requiredFieldMissing();
                    }

                    handler22.listener.onPayloadReply(id, a, b, payload);
                    break;
                }
                // Decoded the same way as field 14, but it ends in onPayload instead.
                case 4: {
                    byte[] body = reader.readBytes();
                    GameMessageHandler2 handler2 = this;
                    MessageReader n2 = MessageReader.wrap(body);
                    int i2 = n2.readTag();

                    int a = 0;
                    String b = null;
                    String c = null;
                    byte[] d = null;
                    boolean bv2 = false;

                    while (i2 != 0) {
                        int field = i2 >>> 3;
                        switch (field) {
                            case 1:
                                a = n2.readRawVarint32();
                                bv2 = true;
                                break;
                            case 2:
                                b = n2.readString();
                                break;
                            case 3:
                                c = n2.readString();
                                break;
                            case 4:
                                d = n2.readBytes();
                                break;
                            default:
                                n2.skipField(i2);
                        }

                        i2 = n2.readTag();
                    }

                    if (!bv2) {
                        throw ProtocolException.requiredFieldMissing();
                    }

                    handler2.listener.onPayload(a, b, c, d);
                    break;
                }
                // Unknown fields are skipped so the reader moves on to the next tag.
                default:
                    reader.skipField(tag);
            }
        }
    }
}
