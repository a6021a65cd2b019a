/*
 * Holds one seat's user id and nickname. decodeFrom reads them from fields 1 and 2 and skips other
 * fields; fields that are absent stay unchanged.
 */
package unnamed;

public final class SeatInfo
{
    public String userId;
    public String nickname;

    public final void decodeFrom(byte data[])
        throws ProtocolException
    {
        MessageReader reader = MessageReader.wrap(data);
        for(int tag = reader.readTag(); tag != 0; tag = reader.readTag())
        {
            int field;
            if((field = tag >>> 3) == 1)
                userId = reader.readString();
            else
            if(field == 2)
                nickname = reader.readString();
            else
                reader.skipField(tag);
        }

    }
}
