/*
 * Represents a playing card on the inherited col and row fields, with col holding the suit and row
 * the value. create accepts suits 0-3 with values 2-14, or the pair -1 and -1, and throws
 * otherwise. toDisplayString shows the value as digits or J, Q, K, A, followed by one character
 * per suit.
 */
package unnamed;

public final class PokerCard extends GridPosition {
    static {
        // Builds one card with both fields -1 when the class loads; the instance is not kept.
        new PokerCard(-1, -1);
    }

    public PokerCard() {
    }

    private PokerCard(int col, int row) {
        this.col = col;
        this.row = row;
    }

    /**
     * Failures surface as the checked Exception through rethrow, with no throws clause. create(3,
     * 12) gives col 3 and row 12, while create(4, 12) or create(0, 1) throws.
     */
    public static PokerCard create(int suit, int value)
    {
        boolean flag = true;
        boolean flag1 = true;
        if(suit != -1 || value != -1)
        {
            if(suit < 0 || suit >= 4)
                flag = false;
            if(value < 2 || value > 14)
                flag1 = false;
        }
        if(!flag || !flag1)
            throw rethrow(new Exception((new StringBuffer("TPCard.getCard(). Invalid suit(")).append(suit).append("/").append(4).append(") or value(").append(value).append("/").append(2).append("-").append(14).append(")").toString()));
        return new PokerCard(suit, value);
    }

    public final String toDisplayString()
    {
        StringBuffer stringbuffer = new StringBuffer();
        String s = "";
        // Values outside 2-14, such as the -1 of an unset card, add nothing for the value.
        switch(row)
        {
        case 2: // '\002'
        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
        case 6: // '\006'
        case 7: // '\007'
        case 8: // '\b'
        case 9: // '\t'
        case 10: // '\n'
            s = (new StringBuffer(String.valueOf(s))).append(String.valueOf(row)).toString();
            break;

        case 11: // '\013'
            s = (new StringBuffer(String.valueOf(s))).append("J").toString();
            break;

        case 12: // '\f'
            s = (new StringBuffer(String.valueOf(s))).append("Q").toString();
            break;

        case 13: // '\r'
            s = (new StringBuffer(String.valueOf(s))).append("K").toString();
            break;

        case 14: // '\016'
            s = (new StringBuffer(String.valueOf(s))).append("A").toString();
            break;
        }
        stringbuffer.append(s);
        char chr;
        // Suits 0-3 each map to their own character; any other col, including -1, shows as X.
        switch(col)
        {
        case 0: // '\0'
            chr = '\201';
            break;

        case 1: // '\001'
            chr = '\202';
            break;

        case 2: // '\002'
            chr = '\203';
            break;

        case 3: // '\003'
            chr = '\204';
            break;

        default:
            chr = 'X';
            break;
        }
        stringbuffer.append(chr);
        return stringbuffer.toString();
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
