package stubs.server;

/**
 * The plain Texas hold'em hand evaluator of the stand-in game server: the value of the best five of
 * up to seven cards, as one int that orders hands (a higher value is a better hand, equal values
 * split the pot). A card is {suit 0-3, value 2-14}, the client's Card {1 suit, 2 value}.
 */
final class HandValue {
    /** Categories, the top digit of a value. */
    static final int HIGH_CARD = 0, PAIR = 1, TWO_PAIRS = 2, THREE = 3, STRAIGHT = 4, FLUSH = 5,
            FULL_HOUSE = 6, FOUR = 7, STRAIGHT_FLUSH = 8;

    private HandValue() {
    }

    /** The value of the best five cards among {@code cards} (each int[2] {suit, value}). */
    static int best(int[][] cards) {
        int best = -1;
        int n = cards.length;
        if (n <= 5) {
            return five(cards);
        }
        int[][] pick = new int[5][];
        for (int a = 0; a < n; a++) {
            for (int b = a + 1; b < n; b++) {
                for (int c = b + 1; c < n; c++) {
                    for (int d = c + 1; d < n; d++) {
                        for (int e = d + 1; e < n; e++) {
                            pick[0] = cards[a];
                            pick[1] = cards[b];
                            pick[2] = cards[c];
                            pick[3] = cards[d];
                            pick[4] = cards[e];
                            best = Math.max(best, five(pick));
                        }
                    }
                }
            }
        }
        return best;
    }

    /** The value of exactly these (at most five) cards: category, then the ranks that break ties. */
    private static int five(int[][] cards) {
        int[] count = new int[15];
        boolean flush = cards.length == 5;
        for (int[] card : cards) {
            count[card[1]]++;
            if (card[0] != cards[0][0]) {
                flush = false;
            }
        }
        int straightHigh = 0;
        if (cards.length == 5) {
            for (int high = 14; high >= 5 && straightHigh == 0; high--) {
                boolean run = true;
                for (int v = high - 4; v <= high; v++) {
                    if (count[v == 1 ? 14 : v] == 0) {
                        run = false;
                    }
                }
                if (run) {
                    straightHigh = high;
                }
            }
        }
        // ranks ordered by (count, value), highest first: they break ties in every category
        int[] order = new int[cards.length];
        int k = 0;
        for (int c = 4; c >= 1; c--) {
            for (int v = 14; v >= 2; v--) {
                if (count[v] == c) {
                    for (int i = 0; i < c; i++) {
                        order[k++] = v;
                    }
                }
            }
        }
        int category;
        int first = count[order[0]];
        int second = order.length > first ? count[order[first]] : 0;
        if (straightHigh > 0 && flush) {
            category = STRAIGHT_FLUSH;
        } else if (first == 4) {
            category = FOUR;
        } else if (first == 3 && second == 2) {
            category = FULL_HOUSE;
        } else if (flush) {
            category = FLUSH;
        } else if (straightHigh > 0) {
            category = STRAIGHT;
        } else if (first == 3) {
            category = THREE;
        } else if (first == 2 && second == 2) {
            category = TWO_PAIRS;
        } else if (first == 2) {
            category = PAIR;
        } else {
            category = HIGH_CARD;
        }
        int value = category;
        if (category == STRAIGHT || category == STRAIGHT_FLUSH) {
            value = value * 15 + straightHigh;
            for (int i = 1; i < 5; i++) {
                value *= 15;
            }
            return value;
        }
        for (int i = 0; i < 5; i++) {
            value = value * 15 + (i < order.length ? order[i] : 0);
        }
        return value;
    }

    /** The category of a value (HIGH_CARD ... STRAIGHT_FLUSH). */
    static int category(int value) {
        return value / (15 * 15 * 15 * 15 * 15);
    }
}
