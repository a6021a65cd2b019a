/*
 * Decodes a rank entry: varint field 1 goes into rank and field 2 into score, and other fields are
 * skipped. Nothing is required, so missing fields leave 0 on a fresh object.
 */
package unnamed;

public final class Ranking {
    public int rank;
    public int score;

    public final void decode(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);

        for (int i = reader.readTag(); i != 0; i = reader.readTag()) {
            int fieldNum = i >>> 3;
            switch (fieldNum) {
                case 1:
                    this.rank = reader.readRawVarint32();
                    break;
                case 2:
                    this.score = reader.readRawVarint32();
                    break;
                case 3:
                    reader.readRawVarint32();
                    break;
                default:
                    reader.skipField(i);
            }
        }

    }
}
