/*
 * Reads values from a NodeGroup through ParamReader and turns them into display text, and also
 * handles item events by opening a dialog or screen. The limit field selects the format: 1 uses sb
 * and bb with the suffix "_blinds", and 0 uses sbet and bbet with "_stakes". Any other value makes
 * both formatRange and suffixFor return null.
 */
package unnamed;

public final class StakeFormat implements ItemEventListener {

    StakeFormat(byte b) { }

    /**
     * For code 2, sourceWindow must be a Window, and only a result of 1 opens the dialog. Code 7
     * calls Alerts.showScreenId with 115; other codes do nothing.
     */
    public final void onItemEvent(int code, Widget widget, Widget sourceWindow) {
        switch (code) {
        case 2:
            switch (((Window) sourceWindow).result) {
            case 1:
                ScreenFactory.openBuyJmDialog();
            default:
                break;
            }
            break;
        
        case 7:
            Alerts.showScreenId(115, null, true);
        default:
            break;
        }
    }

    public StakeFormat() {
    }

    /**
     * Expects limit to be set, since it is unboxed for the switch; getLimit instead returns -1
     * when it is absent. Returns null when the first key (sb or sbet) is absent. Otherwise both
     * amounts go through TexasPokerMenu.formatChips and are joined with "/".
     */
    public static String formatRange(NodeGroup group) {
        Object ret = null;
        switch ((((Integer) ParamReader.getFieldValue(group, "limit")))) {
        case 1: // '\001'
            Object sb = ParamReader.getFieldValue(group, "sb");
            if (sb != null) {
                ret = TexasPokerMenu.formatChips(((Long) sb).longValue()) + "/";
                Object bb = ParamReader.getFieldValue(group, "bb");
                ret = ret + TexasPokerMenu.formatChips(((Long) bb).longValue());
            }
            break;

        case 0: // '\0'
            Object sbet = ParamReader.getFieldValue(group, "sbet");
            if (sbet != null) {
                ret = TexasPokerMenu.formatChips(((Long) sbet).longValue()) + "/";
                Object bbet = ParamReader.getFieldValue(group, "bbet");
                ret = ret + TexasPokerMenu.formatChips(((Long) bbet).longValue());
            }
            break;
        }
        return (String) ret;
    }

    public static String suffixFor(NodeGroup group) {
        String n = null;
        switch ((((Integer) ParamReader.getFieldValue(group, "limit")))) {
        case 1: // '\001'
            n = "_blinds";
            break;

        case 0: // '\0'
            n = "_stakes";
            break;
        }
        return n;
    }

    /**
     * Uses equals on the stored object, so only a value equal to "sng" counts; null or any other
     * value gives false.
     */
    public static boolean isSng(NodeGroup group) {
        Object ret = ParamReader.getFieldValue(group, "tab");
        if (ret != null && ret.equals("sng")) {
            return true;
        } else {
            return false;
        }
    }

    public static int getLimit(NodeGroup group) {
        Object ret = (Integer) ParamReader.getFieldValue(group, "limit");
        if (ret != null) {
            return ((Integer) ret).intValue();
        }
        return -1;
    }

    /**
     * Returns "" unless isSng holds and stake is present. Otherwise it shows the stake minus the
     * rake, then "+", then the rake: a stake of 110 and a rake of 10 give "100+10".
     */
    public static String formatStakeRake(NodeGroup group) {
        Object ret = "";
        Object stake;
        if (isSng(group) && (stake = ParamReader.getIntegerField(group, "stake")) != null) {
            long s = ((Integer) stake).longValue();
            Object rake = ParamReader.getFieldValue(group, "rake");
            long s1 = ((Long) rake).longValue();
            ret = (new StringBuffer()).append(s - s1).append("+").append(s1).toString();
        }
        return (String) ret;
    }
}
