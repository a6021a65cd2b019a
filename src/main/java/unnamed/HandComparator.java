package unnamed;

/**
 * Compares two evaluated hold'em hands (Player2.evaluateHand must have run on the same board):
 * first the hand type, then the ranks that make it, then the kickers.
 */
public final class HandComparator {

    private HandComparator() {
    }

    /**
     * @return the player with the better hand, or null when both are equal.
     */
    public static Player2 compareHands(Player2 a, Player2 b) {
        int[] ka = key(a);
        int[] kb = key(b);
        for (int i = 0; i < ka.length && i < kb.length; i++) {
            if (ka[i] > kb[i]) {
                return a;
            }
            if (ka[i] < kb[i]) {
                return b;
            }
        }
        return null;
    }

    /** Hand type followed by the deciding ranks, most important first. */
    private static int[] key(Player2 p) {
        int[] k = new int[7];
        k[0] = p.handType;
        switch (p.handType) {
        case 6:
        case 10:
        case 11:
            k[1] = p.straightHigh;
            return k;
        case 7: {
            int n = 1;
            for (int r = p.straightFlags.length - 1; r >= 0 && n < 6; r--) {
                if (p.straightFlags[r]) {
                    k[n++] = r;
                }
            }
            return k;
        }
        case 4:
        case 8:
            k[1] = Math.max(p.lowestRank, p.handType == 4 ? p.secondLowestRank : p.lowestRank);
            k[2] = p.handType == 4 ? Math.min(p.lowestRank, p.secondLowestRank) : p.secondLowestRank;
            break;
        default:
            k[1] = p.lowestRank;
            break;
        }
        int[] kickers = p.candidateRanks;
        for (int i = 0; kickers != null && i < kickers.length && i + 3 < k.length; i++) {
            k[i + 3] = kickers[i];
        }
        return k;
    }
}
