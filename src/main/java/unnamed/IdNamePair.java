/*
 * Holds an integer id and a name, set by the constructor or by decodeFrom. decodeFrom reads field
 * 1 as an int32 and field 2 as a string and skips the rest. Fields absent from the data keep their
 * previous values.
 */
package unnamed;

public final class IdNamePair
{

    public IdNamePair(Integer integer, String name)
    {
        id = integer;
        this.name = name;
    }

    public IdNamePair()
    {
    }

    public final void decodeFrom(byte data[])
        throws ProtocolException
    {
        MessageReader reader = MessageReader.wrap(data);
        for(int tag = reader.readTag(); tag != 0; tag = reader.readTag())
        {
            int field;
            if((field = tag >>> 3) == 1)
                id = new Integer(reader.readInt32());
            else
            if(field == 2)
                name = reader.readString();
            else
                reader.skipField(tag);
        }
    }

    public Integer id;
    public String name;
}
