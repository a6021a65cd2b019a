/*
 * Decodes frames from a MessageRouter into three kinds of events for an AdsListener, and sends
 * payloads back through the same router. dispatch reads top-level fields in order: field 2 becomes
 * a result (name, value, flag), field 4 becomes table data with a list of SeatInfo entries, and
 * field 5 is an acknowledgement passed to handleAck. Other fields are skipped. Each nested entry
 * is parsed from its own byte array with a separate reader. A result with no known field throws
 * ProtocolException and ends the frame, but events already sent for earlier fields stay delivered.
 */
package unnamed;

import java.util.Vector;

public final class GameMessageHandler
    implements FrameHandler
{

    public GameMessageHandler(MessageRouter router, AdsListener resultListener)
    {
        listener = resultListener;
        connection = router;
    }

    /**
     * The payload is wrapped as field fieldNumber of a new outer message and handed to the router
     * together with this handler.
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
            int field;
            if((field = tag >>> 3) == 2)
            {
                byte resultData[] = reader.readBytes();
                MessageReader resultReader = MessageReader.wrap(resultData);
                int innerTag = resultReader.readTag();
                String name = null;
                int value = 0;
                boolean flag = false;
                boolean hasName = false;
                boolean hasValue = false;
                boolean hasFlag = false;
                // Inner fields may come in any order. Each has-flag records that its field
                // appeared, because 0 and false are also real decoded values.
                while(innerTag != 0) 
                {
                    int innerField;
                    if((innerField = innerTag >>> 3) == 1)
                    {
                        name = resultReader.readString();
                        hasName = true;
                    } else
                    if(innerField == 2)
                    {
                        value = resultReader.readRawVarint32();
                        hasValue = true;
                    } else
                    if(innerField == 3)
                    {
                        flag = resultReader.readBool();
                        hasFlag = true;
                    } else
                    {
                        resultReader.skipField(innerTag);
                    }
                    innerTag = resultReader.readTag();
                }
                // a result without any known field is rejected
                if(!hasValue && !hasName && !hasFlag)
                    throw ProtocolException.requiredFieldMissing();
                // Fields that did not appear reach the listener as null, 0 or false.
                listener.onResult(name, value, flag);
                continue;
            }
            if(field == 4)
            {
                byte tableData[] = reader.readBytes();
                MessageReader tableReader = MessageReader.wrap(tableData);
                int innerTag = tableReader.readTag();
                int kind = 0;
                String text = null;
                byte payload[] = null;
                String note = null;
                // Field 5 may repeat. Each occurrence is decoded into its own SeatInfo and kept in
                // arrival order.
                Vector vector = new Vector();
                while(innerTag != 0) 
                {
                    int innerField;
                    if((innerField = innerTag >>> 3) == 1)
                        kind = tableReader.readEnum();
                    else
                    if(innerField == 2)
                        text = tableReader.readString();
                    else
                    if(innerField == 3)
                        payload = tableReader.readBytes();
                    else
                    if(innerField == 4)
                        note = tableReader.readString();
                    else
                    if(innerField == 5)
                    {
                        SeatInfo seat = new SeatInfo();
                        seat.decodeFrom(tableReader.readByteArray());
                        vector.addElement(seat);
                    } else
                    {
                        tableReader.skipField(innerTag);
                    }
                    innerTag = tableReader.readTag();
                }
                // The seats are copied into an array in wire order. With no seats the listener
                // gets an empty array, not null.
                SeatInfo seats[] = new SeatInfo[vector.size()];
                for(int i = 0; i < vector.size(); i++)
                    seats[i] = (SeatInfo)vector.elementAt(i);

                // Table data has no required field, so even an empty entry produces a callback,
                // with kind 0 and null text, payload and note.
                listener.onTableData(kind, text, payload, note, seats);
                continue;
            }
            if(field == 5)
            {
                byte ackData[] = reader.readByteArray();
                handleAck(ackData);
            } else
            {
                reader.skipField(tag);
            }
        }
    }

    /**
     * Reads field 1 as a boolean only to move past it and skips any other field. The listener is
     * told once the whole body is read, whatever field 1 held.
     */
    private void handleAck(byte data[])
        throws ProtocolException
    {
        MessageReader reader = MessageReader.wrap(data);
        int tag;
        for(tag = reader.readTag(); tag != 0; tag = reader.readTag())
        {
            if(tag >>> 3 == 1)
            {
                new Boolean(reader.readBool());
            } else
            {
                reader.skipField(tag);
            }
        }
        listener.onAcknowledged();
    }

    private AdsListener listener;
    private MessageRouter connection;
}
