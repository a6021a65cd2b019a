/*
 * Decodes a numbered label: field 1 becomes a boxed int in number and field 2 a string in label,
 * both null on a fresh object when absent. Unknown fields are skipped.
 */
package unnamed;

public final class Option {
    public Integer number;
    public String label;
    /**
     * The players seated at this tournament table (ResponseWrapper's ResponseBatch is this class);
     * this version's message carries none.
     */
    public PlayerCar[] elements = new PlayerCar[0];

    public final void decode(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);

        for (int i = reader.readTag(); i != 0; i = reader.readTag()) {
            int fieldNum = i >>> 3;
            switch (fieldNum) {
                case 1:
                    number = new Integer(reader.readInt32());
                    break;
                case 2:
                    label = reader.readString();
                    break;
                default:
                    reader.skipField(i);
            }
        }

    }
}
