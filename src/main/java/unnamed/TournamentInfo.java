/*
 * Decodes a tournament description from a tagged binary message into public fields. decode walks
 * the tags until readTag returns 0. It reads scalars directly and hands nested byte arrays to
 * Ranking, Attribute, GroupMessage, RecordMessage, Round and Option to decode. Repeated entries
 * are gathered in Vectors during the walk and copied into arrays only after every tag is read.
 */
package unnamed;

import java.util.Vector;

public final class TournamentInfo {
    public long time;
    public String name;
    public Ranking info;
    /**
     * Boxed so that an absent field stays null on a fresh object; entryFee and prize work the same
     * way.
     */
    public Integer bonus;
    private GroupMessage extra;
    public int seats;
    public int minSeats;
    public int maxSeats;
    public Integer entryFee;
    public Integer prize;
    /** Field 13, the running status: 1 registration open, 2 running (0 when absent). */
    public int status;
    /**
     * Filled from each occurrence of field 6 in arrival order; after decode it is empty, never
     * null.
     */
    public Attribute[] entries;
    public RecordMessage[] rules;
    public Round[] rounds;
    public Option[] players;
    public String title;
    public String description;

    /**
     * Scalars and strings overwrite existing values, and fields absent from the data keep whatever
     * they held, while the four arrays are always rebuilt. A malformed nested message throws
     * ProtocolException out of decode.
     */
    public final void decode(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        boolean time = false;
        boolean name = false;
        Vector entriesVector = new Vector();
        Vector rulesList = new Vector();
        Vector roundList = new Vector();
        Vector playerList = new Vector();

        int i;
        for (i = reader.readTag(); i != 0; i = reader.readTag()) {
            // Dropping the tag's low three bits leaves the field number: tag 18 gives field 2, and
            // tag 146 gives field 18.
            int fieldNum = i >>> 3;
            switch (fieldNum) {
                case 1:
                    this.time = reader.readInt64();
                    time = true;
                    break;
                case 2:
                    this.name = reader.readString();
                    name = true;
                    break;
                case 3:
                    info = new Ranking();
                    info.decode(reader.readByteArray());
                    break;
                case 4:
                    new Integer(reader.readInt32());
                    break;
                case 5:
                    new Integer(reader.readInt32());
                    break;
                case 6:
                    Attribute attribute = new Attribute();
                    attribute.mergeFrom(reader.readByteArray());
                    entriesVector.addElement(attribute);
                    break;
                case 7:
                    extra = new GroupMessage();
                    extra.mergeFrom(reader.readByteArray());
                    break;
                case 8:
                    // Fields 8 to 10 are read as enum values into plain ints, so they remain 0 on
                    // a fresh object when absent.
                    this.seats = reader.readEnum();
                    break;
                case 9:
                    this.minSeats = reader.readEnum();
                    break;
                case 10:
                    this.maxSeats = reader.readEnum();
                    break;
                case 11:
                    entryFee = new Integer(reader.readInt32());
                    break;
                case 12:
                    prize = new Integer(reader.readInt32());
                    break;
                case 13:
                    status = reader.readInt32();
                    break;
                case 14:
                    bonus = new Integer(reader.readInt32());
                    break;
                case 15:
                    this.title = reader.readString();
                    break;
                case 16:
                    reader.readString();
                    break;
                case 17:
                    RecordMessage rec = new RecordMessage();
                    rec.mergeFrom(reader.readByteArray());
                    rulesList.addElement(rec);
                    break;
                case 18:
                    Round round = new Round();
                    round.decode(reader.readByteArray());
                    roundList.addElement(round);
                    break;
                case 19:
                    Option option = new Option();
                    option.decode(reader.readByteArray());
                    playerList.addElement(option);
                    break;
                case 20:
                    description = reader.readString();
                    break;
                default:
                    reader.skipField(i);
            }
        }

        // Throws when field 1 or field 2 is missing.
        if (!time || !name) {
            throw ProtocolException.requiredFieldMissing();
        }

        // Sizes come from the Vectors, so a message with no field 6 yields a zero-length array.
        entries = new Attribute[entriesVector.size()];

        for (i = 0; i < entriesVector.size(); ++i) {
            entries[i] = (Attribute) entriesVector.elementAt(i);
        }

        rules = new RecordMessage[rulesList.size()];

        for (i = 0; i < rulesList.size(); ++i) {
            rules[i] = (RecordMessage) rulesList.elementAt(i);
        }

        players = new Option[playerList.size()];

        for (i = 0; i < playerList.size(); ++i) {
            players[i] = (Option) playerList.elementAt(i);
        }

        rounds = new Round[roundList.size()];

        for (i = 0; i < roundList.size(); ++i) {
            rounds[i] = (Round) roundList.elementAt(i);
        }

    }
}
