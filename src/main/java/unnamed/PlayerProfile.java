/*
 * Holds a player's title, region, detail text and score, either passed to the constructor or read
 * by decodeFrom. In the message, fields 1 to 3 are strings and field 4 is an int32 that is boxed
 * into score.
 */
package unnamed;

public final class PlayerProfile
{

    public PlayerProfile(String title, String region, String detail, Integer integer)
    {
        this.title = title;
        this.region = region;
        this.detail = detail;
        score = integer;
    }
    public PlayerProfile() {
    }
    /**
     * Only fields present in the data are assigned, so a reused instance keeps old values for
     * absent fields. With the no-argument constructor, every field, score included, starts null.
     */
    public final void decodeFrom(byte data[])
        throws ProtocolException
    {
        MessageReader reader = MessageReader.wrap(data);
        for(int tag = reader.readTag(); tag != 0; tag = reader.readTag())
        {
            int field;
            if((field = tag >>> 3) == 1)
                title = reader.readString();
            else
            if(field == 2)
                region = reader.readString();
            else
            if(field == 3)
                detail = reader.readString();
            else
            if(field == 4)
                score = new Integer(reader.readInt32());
            else
                reader.skipField(tag);
        }
    }

    public String title;
    public String region;
    public String detail;
    public Integer score;
}
