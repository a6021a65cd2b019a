/*
 * One VIP status of the profile service (service 9) decoded from a tagged byte buffer: the user id,
 * the status name (Vip, GoldVip), its price per day and, for a status the user has, its
 * expiration. userId is a primitive and stays 0 when missing, while name, price and expiration stay
 * null.
 */
package unnamed;

public final class UserProfile {
    public int userId;
    public String name;
    public Integer price;
    public Long expiration;

    public final void mergeFrom(byte[] bytes)
            throws ProtocolException {
        MessageReader reader = MessageReader.wrap(bytes);
        int tag = reader.readTag();
        while (tag != 0) {
            int field = tag >>> 3;
            if (field == 1) {
                // Fields are overwritten in place, so the last occurrence of a repeated field
                // number wins.
                userId = reader.readRawVarint32();
            } else if (field == 2) {
                name = reader.readString();
            } else if (field == 3) {
                price = new Integer(reader.readInt32());
            } else if (field == 4) {
                expiration = new Long(reader.readInt64());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
    }
}
