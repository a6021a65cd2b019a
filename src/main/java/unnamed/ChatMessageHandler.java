/*
 * Decodes incoming chat frames and sends outgoing payloads for a MessageRouter. dispatch walks the
 * top-level fields of a frame and unpacks each field-2 entry into a number and up to four strings,
 * which it hands to the AppUpdateListener. send wraps a payload in a new outer message and routes
 * it with this handler.
 */
package unnamed;

public final class ChatMessageHandler
    implements FrameHandler
{

    public ChatMessageHandler(MessageRouter router, AppUpdateListener chatListener)
    {
        listener = chatListener;
        connection = router;
    }

    /**
     * The payload becomes field fieldNumber of a new message, so the caller chooses which field
     * the receiver sees.
     */
    public final void send(int fieldNumber, byte payload[])
    {
        MessageWriter writer = MessageWriter.newInstance();
        writer.writeByteArray(fieldNumber, payload);
        connection.send(this, writer.toByteArray());
    }

    public final void dispatch(byte data[])
        throws ProtocolException
    {
        MessageReader reader = MessageReader.wrap(data);
        for(int tag = reader.readTag(); tag != 0; tag = reader.readTag())
        {
            // A tag shifted right by three gives the field number; only field 2 carries a chat
            // entry.
            if(tag >>> 3 == 2)
            {
                byte chatData[] = reader.readBytes();
                MessageReader chatReader = MessageReader.wrap(chatData);
                int innerTag = chatReader.readTag();
                int value = 0;
                boolean hasValue = false;
                String s = null;
                String s1 = null;
                String s2 = null;
                String s3 = null;
                // Unknown inner fields are skipped. If a field repeats, the later copy overwrites
                // the earlier one.
                while(innerTag != 0) 
                {
                    int innerField = innerTag >>> 3;
                    if(innerField == 1)
                    {
                        value = chatReader.readRawVarint32();
                        hasValue = true;
                    } else
                    if(innerField == 2)
                        s = chatReader.readString();
                    else
                    if(innerField == 3)
                        s1 = chatReader.readString();
                    else
                    if(innerField == 4)
                        s2 = chatReader.readString();
                    else
                    if(innerField == 5)
                        s3 = chatReader.readString();
                    else
                        chatReader.skipField(innerTag);
                    innerTag = chatReader.readTag();
                }
                // Field 1 is the only required field; any string that is missing reaches the
                // listener as null.
                if(!hasValue)
                    throw ProtocolException.requiredFieldMissing();
                listener.onChat(value, s, s1, s2, s3);
            } else
            {
                reader.skipField(tag);
            }
        }
    }

    private AppUpdateListener listener;
    public MessageRouter connection;
}
