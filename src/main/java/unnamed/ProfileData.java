/*
 * A player's profile (the profile message of service 4, written by
 * ServerRequestSender.sendProfileMessage): about twenty scalar fields plus a repeated list of
 * nested ratings. Scalars are overwritten in place, so a field number that appears twice keeps its
 * last value. Each rating is decoded by Rating.mergeFrom as soon as it is read and collected in
 * order, and the collected list replaces ratings at the end of every call. Fields 22 to 24 carry
 * the time zone, the phone model and the city id.
 */
package unnamed;

public final class ProfileData {
    public String login;
    public String name;
    public Long birthDate;
    public int gender;
    public String city;
    public String country;
    public String about;
    public String status;
    public Long registeredTime;
    public Long lastVisitTime;
    public Boolean online;
    public String avatarUrl;
    public String nick;
    public Rating[] ratings;
    public Integer level;
    public String title;
    public String language;
    public Integer points;
    public String motto;
    public Integer wins;
    public String timezoneId;
    public String phoneModel;
    public Integer cityId;

    // the photo album's size: no field of this version's profile message carries it, so it stays
    // null and the profile window shows no album button
    public Integer photoCount;

    public final void mergeFrom(byte[] bytes)
            throws ProtocolException {
        MessageReader reader = MessageReader.wrap(bytes);
        int tag = reader.readTag();
        // Segments are gathered here because their count is only known after the whole buffer has
        // been read.
        java.util.Vector itemsList = new java.util.Vector();
        while (tag != 0) {
            int field = tag >>> 3;
            if (field == 1) {
                login = reader.readString();
            } else if (field == 2) {
                name = reader.readString();
            } else if (field == 4) {
                // Field number 3 has no branch of its own, so it falls to skipField along with
                // every other unknown number.
                birthDate = new Long(reader.readInt64());
            } else if (field == 5) {
                gender = reader.readEnum();
            } else if (field == 6) {
                city = reader.readString();
            } else if (field == 7) {
                country = reader.readString();
            } else if (field == 8) {
                about = reader.readString();
            } else if (field == 9) {
                status = reader.readString();
            } else if (field == 10) {
                registeredTime = new Long(reader.readInt64());
            } else if (field == 11) {
                lastVisitTime = new Long(reader.readInt64());
            } else if (field == 12) {
                online = new Boolean(reader.readBool());
            } else if (field == 13) {
                avatarUrl = reader.readString();
            } else if (field == 14) {
                nick = reader.readString();
            } else if (field == 15) {
                // Each occurrence of field 15 adds one segment decoded from its own
                // length-delimited bytes. If that nested decode throws ProtocolException, items is
                // left unchanged, but scalars read before it stay set.
                Rating item = new Rating();
                byte[] itemBytes = reader.readByteArray();
                item.mergeFrom(itemBytes);
                itemsList.addElement(item);
            } else if (field == 16) {
                level = new Integer(reader.readInt32());
            } else if (field == 17) {
                title = reader.readString();
            } else if (field == 18) {
                language = reader.readString();
            } else if (field == 19) {
                points = new Integer(reader.readInt32());
            } else if (field == 20) {
                motto = reader.readString();
            } else if (field == 21) {
                wins = new Integer(reader.readInt32());
            } else if (field == 22) {
                timezoneId = reader.readString();
            } else if (field == 23) {
                phoneModel = reader.readString();
            } else if (field == 24) {
                cityId = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        // items is always replaced, never appended to. A buffer with no field 15 leaves a
        // zero-length array rather than null, and segments from an earlier call are dropped.
        this.ratings = new Rating[itemsList.size()];
        for (int i = 0; i < itemsList.size(); i++) {
            this.ratings[i] = (Rating)itemsList.elementAt(i);
        }
    }
}
