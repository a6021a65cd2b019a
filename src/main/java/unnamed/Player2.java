/*
 * Tracks one seated poker player and finds the best five-card hand from the player's hand plus the
 * shared table cards. evaluateHand counts suits and ranks, detects flushes, straights and straight
 * flushes, stores the result in handType and prepares candidateRanks for kickers. selectCards must
 * run after it. It reads that state to put the cards of the main combination into chosen and the
 * kickers into locked, recording their positions in tableIndices and playerIndices. The other
 * members hold turn and betting state (clock, pot, blinds, flags, sequence) that table logic reads
 * and writes, some of it through a StateHolder.
 */
package unnamed;

import java.util.Vector;

public final class Player2
        implements AuthListener {

    public final int getHandType() {
        return handType;
    }

    public final long getClock() {
        return clock;
    }

    public final void setClock(long newClock) {
        clock = newClock;
    }

    public final long getPot() {
        return pot;
    }

    public final void setPot(long newPot) {
        pot = newPot;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int newState) {
        state = newState;
    }

    public final Vector getHand() {
        return hand;
    }

    public final boolean isFinished() {
        return finished2;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final void addPot(long newPot) {
        pot += newPot;
    }

    public final void addClock(long newClock) {
        clock += newClock;
    }

    /**
     * Both index lists hold boxed Integers. Vector.contains compares with equals, so a new Integer
     * matches a stored one of the same value.
     */
    public final boolean hasTableIndex(int idx) {
        return tableIndices.contains(new Integer(idx));
    }

    public final boolean hasPlayerIndex(int idx) {
        return playerIndices.contains(new Integer(idx));
    }

    /**
     * True only when the table's current player is this very object, compared by reference.
     */
    public final boolean belongsTo(StateHolder dealer) {
        if (dealer.view.table.getCurrentPlayer() == this) {
            return true;
        }
        return false;
    }

    public final Vector getDiscarded() {
        return discarded;
    }

    /**
     * -1 is the value the constructor starts with and means no error is pending.
     */
    public final void clearErrorCode() {
        errorCode = -1;
    }

    public final void setBetAmount(int newBet) {
        betAmount = newBet;
    }

    public final void setAskBigBlind(boolean flag) {
        askBigBlind = flag;
    }

    public final void setCanPostMissedBlinds(boolean flag) {
        canPostMissedBlinds = flag;
    }

    public final boolean isFlagPending() {
        return flagPending;
    }

    public final void setFlagPending(boolean newPending) {
        flagPending = newPending;
    }

    public final int getSeatNumber() {
        return placeNum;
    }

    /**
     * Both index adders keep their lists free of duplicates, so a position reached twice is
     * recorded once.
     */
    private void addTableIndex(int tableIndex) {
        if (!tableIndices.contains(new Integer(tableIndex))) {
            tableIndices.addElement(new Integer(tableIndex));
        }
    }

    private void addPlayerIndex(int playerIndex) {
        if (!playerIndices.contains(new Integer(playerIndex))) {
            playerIndices.addElement(new Integer(playerIndex));
        }
    }

    /**
     * Kickers go to locked, not chosen. They keep arrival order, which is highest rank first
     * because fillRemaining walks candidateRanks from the top.
     */
    private void appendCandidate(PokerCard card) {
        if (!locked.contains(card)) {
            locked.addElement(card);
        }
    }

    /**
     * Inserting at the front means cards picked from high rank to low end up in ascending order.
     * For example, a straight picked 9, 8, 7, 6, 5 is stored as 5, 6, 7, 8, 9.
     */
    private void prependChosen(PokerCard card) {
        if (!chosen.contains(card)) {
            chosen.insertElementAt(card, 0);
        }
    }

    /**
     * Fills chosen with the cards of the main combination by walking rank indices downward from r.
     * k is how many cards chosen should hold for this hand type. Only ranks whose count equals n
     * qualify, unless fill is set for straights, in which case each rank on the way gives exactly
     * one card. Hand cards are tried before table cards, and the position of each card taken is
     * recorded.
     */
    private void collectChosen(int n, Vector table) {
        int k = 1;
        int r = 12;
        boolean fill = false;
        boolean found = false;
        int suit = -1;
        // Cases 10 and 11 fall through into case 6, so straight flushes share the straight setup
        // but keep the suit restriction.
        switch (handType) {
        case 10:
        case 11:
            // straight flushes only take cards of the flush suit
            suit = flushSuit;
        case 6:
            // A straight needs five cards, one per rank, and its walk starts at straightHigh
            // rather than at index 12.
            k = 5;
            fill = true;
            // a five-high straight continues with the ace
            if ((r = straightHigh) == 3) {
                found = true;
            }
            break;
        case 9:
            k = 4;
            break;
        case 8:
            k = 5;
            break;
        case 5:
            k = 3;
            break;
        case 3:
            k = 2;
            break;
        case 4:
            k = 4;
            break;
        case 2:
            k = 1;
            break;
        }
        do {
            // The walk stops when chosen is full or the ranks run out.
            if (r < 0 || chosen.size() >= k) {
                break;
            }
            boolean hasResult = false;
            int m;
            PokerCard card;
            // Example for a pair of 8s (handType 3, n 2): k is 2, higher ranks are passed over
            // because their count is not 2, and at r 6 the two cards with row 8 are taken, from
            // the hand first.
            if ((rankCounts[r] == n || fill)) {
                PokerCard card1;
                for (int l = 0; l < hand.size();) {
                    card1 = (PokerCard) hand.elementAt(l);
                    if (chosen.size() < k && card1.row == r + 2 && (suit == -1 || suit == card1.col)) {
                        prependChosen(card1);
                        addPlayerIndex(l);
                        if (fill) {
                            hasResult = true;
                            break;
                        }
                    }
                    l++;
                }
                // straights take one card per rank, so the table is skipped once the hand supplied it
                if (!fill || !hasResult) {
                    for (m = 0; m < table.size(); m++) {
                        card = (PokerCard) table.elementAt(m);
                        if (chosen.size() < k && card.row == r + 2 && (suit == -1 || suit == card.col)) {
                            prependChosen(card);
                            addTableIndex(m);
                            if (fill) {
                                break;
                            }
                        }
                    }
                }
            }
            r--;
            // Wheel example: straightHigh 3 walks indices 3, 2, 1 and 0, then wraps to 12 for the
            // ace. That fills the fifth slot before r can drop below 0 again.
            if (r < 0 && found) {
                r = 12;
            }
        } while (true);
    }

    /**
     * Adds one kicker to locked for each entry of candidateRanks, in order. For each rank the
     * table is searched before the hand, and only the first card of that rank is taken.
     */
    private void fillRemaining(Vector table) {
        for (int i = 0; i < candidateRanks.length; i++) {
            boolean found = false;
            for (int l = 0; l < table.size(); l++) {
                PokerCard card = (PokerCard) table.elementAt(l);
                if (card.row == candidateRanks[i] + 2) {
                    appendCandidate(card);
                    addTableIndex(l);
                    found = true;
                    break;
                }
            }
            if (found) {
                continue;
            }
            for (int j = 0; j < hand.size(); j++) {
                PokerCard card = (PokerCard) hand.elementAt(j);
                if (card.row == candidateRanks[i] + 2) {
                    appendCandidate(card);
                    addPlayerIndex(j);
                    break;
                }
            }
        }
    }

    /**
     * Sets candidateRanks, the rank indices of the kickers that fillRemaining will look up,
     * highest first. Hand types whose five cards all come from the main combination get an empty
     * array.
     */
    private void buildCandidateList() {
        switch (handType) {
        case 7:
        case 8:
        case 10:
        case 11:
            candidateRanks = new int[0];
            return;

        case 6:
            candidateRanks = new int[0];
            return;

        // Two pair needs one kicker: the highest rank with any card that is neither of the two
        // pair ranks.
        case 4:
            candidateRanks = new int[1];
            for (int i = rankCounts.length - 1;i >= 0; i--) {
                if (i != lowestRank && i != secondLowestRank && rankCounts[i] > 0) {
                    candidateRanks[0] = i;
                    return;
                }
            }

            return;

        default:
            // The main combination uses rankCounts[lowestRank] cards and the rest of the five are
            // kickers. For three of a kind that is 5 - 3 = 2 ranks; for a lone high card it is 5 -
            // 1 = 4.
            int newSize = 5 - rankCounts[lowestRank];
            int count = 0;
            candidateRanks = new int[newSize];
            for (int j = rankCounts.length - 1; j >= 0; j--) {
                if (j != lowestRank && rankCounts[j] > 0) {
                    candidateRanks[count++] = j;
                    if (count == candidateRanks.length) {
                        return;
                    }
                }
            }

            return;
        }
    }

    /**
     * rankCounts has 13 slots, for rows 2 through 14, and suitCounts has 4 slots, one per suit
     * index.
     */
    public Player2(int placeNum, int tableIndex) {
        suitCounts = new int[4];
        rankCounts = new int[13];
        straightFlags = new boolean[13];
        clock = 0L;
        lastActive = 0L;
        selectedIndex = -1;
        folded = false;
        finished2 = false;
        errorCode = -1;
        askBigBlind = false;
        canPostMissedBlinds = false;
        missedBigBlind = false;
        missedSmallBlind = false;
        firstBlind = true;
        this.placeNum = placeNum;
        this.tableIndex = tableIndex;
        discarded = new Vector();
        hand = new Vector();
        locked = new Vector();
        chosen = new Vector();
        playerIndices = new Vector();
        tableIndices = new Vector();
        state = 3;
        resetSequence();
    }

    /**
     * Rebuilds all evaluation state on every call, so no earlier result carries over. It needs at
     * least three table cards and a non-empty hand; otherwise it returns with handType -1 and
     * every count zero.
     */
    public final void evaluateHand(Vector tableCards) {
        flush = false;
        straight = false;
        straightFlush = false;
        for (int i = 0; i < straightFlags.length; i++) {
            straightFlags[i] = false;
        }

        flushSuit = -1;
        locked.removeAllElements();
        chosen.removeAllElements();
        tableIndices.removeAllElements();
        playerIndices.removeAllElements();
        lowestRank = -1;
        for (int j = 0; j < rankCounts.length; j++) {
            rankCounts[j] = 0;
        }

        secondLowestRank = -1;
        straightHigh = -1;
        handType = -1;
        for (int k = 0; k < suitCounts.length; k++) {
            suitCounts[k] = 0;
        }

        if (tableCards == null || tableCards.size() < 3) {
            return;
        }
        if (hand.size() <= 0) {
            return;
        }
        // ranks are counted by index rank - 2
        for (int l = 0; l < hand.size(); l++) {
            PokerCard card = (PokerCard) hand.elementAt(l);
            if (card.col == -1 || card.row == -1) {
                return;
            }
            suitCounts[card.col]++;
            rankCounts[card.row - 2]++;
        }

        for (int i1 = 0; i1 < tableCards.size(); i1++) {
            PokerCard card = (PokerCard) tableCards.elementAt(i1);
            suitCounts[card.col]++;
            rankCounts[card.row - 2]++;
        }

        // The first suit with five or more cards becomes the flush suit.
        for (int j1 = 0; j1 < suitCounts.length; j1++) {
            if (suitCounts[j1] >= 5) {
                flush = true;
                flushSuit = j1;
                break;
            }
            flush = false;
        }

        // straightFlags marks which ranks are present in the flush suit. It is filled only when
        // there is a flush, and otherwise stays all false from the reset above.
        if (flush) {
            straightFlags = new boolean[rankCounts.length];
            for (int k1 = 0; k1 < straightFlags.length; k1++) {
                straightFlags[k1] = false;
            }

            for (int l1 = 0; l1 < hand.size(); l1++) {
                PokerCard card = (PokerCard) hand.elementAt(l1);
                if (card.col == flushSuit) {
                    straightFlags[card.row - 2] = true;
                }
            }

            for (int i2 = 0; i2 < tableCards.size(); i2++) {
                PokerCard card = (PokerCard) tableCards.elementAt(i2);
                if (card.col == flushSuit) {
                    straightFlags[card.row - 2] = true;
                }
            }

            // Counts runs of present ranks from the ace downward; the fifth rank in a row sets
            // straightHigh to the top of the run, l2 + 4. Example: flush cards at indices 12 down
            // to 8 give straightHigh 12 and handType 11.
            int j2 = 0;
            for (int l2 = straightFlags.length - 1; l2 >= 0; l2--) {
                if (straightFlags[l2]) {
                    if (++j2 == 5) {
                        straightHigh = l2 + 4;
                        straightFlush = true;
                        break;
                    }
                } else {
                    j2 = 0;
                }
            }

            if (!straightFlush) {
                // A scan that ends with a run of exactly four reaching index 0 (rows 2 to 5), plus
                // a flush ace, is a five-high straight flush with straightHigh 3.
                if (j2 == 4 && straightFlags[12]) {
                    straightHigh = 3;
                    straightFlush = true;
                } else {
                    straightFlush = false;
                }
            }
            // A straight flush returns here and skips the count-based checks below.
            if (straightFlush) {
                handType = 10;
                if (straightHigh == 12) {
                    handType = 11;
                }
                buildCandidateList();
                return;
            }
        }
        lowestRank = -1;
        secondLowestRank = -1;
        // lowestRank ends as the rank index with the largest count, and ties go to the higher rank
        // because the scan rises and uses >=. secondLowestRank ends as the next largest. Example:
        // three 9s (index 7) and two 4s (index 2) give lowestRank 7 and secondLowestRank 2.
        for (int i3 = 0; i3 < rankCounts.length; i3++) {
            if ((lowestRank == -1 || rankCounts[i3] >= rankCounts[lowestRank])) {
                secondLowestRank = lowestRank;
                lowestRank = i3;
            } else if ((secondLowestRank == -1 || rankCounts[i3] >= rankCounts[secondLowestRank])) {
                secondLowestRank = i3;
            }
        }

        // Same run count as for straight flushes, but over any suit, with the same ace-low check
        // afterwards.
        int j3 = 0;
        for (int l3 = rankCounts.length - 1; l3 >= 0; l3--) {
            if (rankCounts[l3] > 0) {
                if (++j3 == 5) {
                    straightHigh = l3 + 4;
                    straight = true;
                    break;
                }
            } else {
                j3 = 0;
            }
        }

        if (!straight) {
            if (j3 == 4 && rankCounts[12] > 0) {
                straightHigh = 3;
                straight = true;
            } else {
                straight = false;
            }
        }
        // The strongest patterns are checked first: four of a rank gives 9, three plus at least
        // two of another gives 8, flush 7, straight 6, three 5, two pairs 4, one pair 3, and
        // anything else 2.
        if (rankCounts[lowestRank] == 4) {
            handType = 9;
        } else if (rankCounts[lowestRank] == 3 && rankCounts[secondLowestRank] >= 2) {
            handType = 8;
        } else if (flush) {
            handType = 7;
        } else if (straight) {
            handType = 6;
        } else if (rankCounts[lowestRank] == 3) {
            handType = 5;
        } else if (rankCounts[lowestRank] == 2) {
            if (rankCounts[secondLowestRank] == 2) {
                handType = 4;
            } else {
                handType = 3;
            }
        } else {
            handType = 2;
        }
        buildCandidateList();
    }

    /**
     * Reads the state left by evaluateHand: handType, counts, flushSuit, straightHigh and
     * candidateRanks. It clears chosen and both index lists but not locked, which only
     * evaluateHand empties. A handType with no case here, such as -1, leaves chosen empty.
     */
    public final void selectCards(Vector tableCards) {
        chosen.removeAllElements();
        tableIndices.removeAllElements();
        playerIndices.removeAllElements();
        switch (handType) {
        case 9:
            collectChosen(4, tableCards);
            fillRemaining(tableCards);
            break;

        case 8:
            // Threes are taken first, then pairs. k is 5 for this type, so the second call tops
            // chosen up to five: three 9s and two 4s give the 9s, then the 4s.
            collectChosen(3, tableCards);
            collectChosen(2, tableCards);
            break;

        case 7: {
            // Walks the flush-suit ranks from the top and adds a card from PokerCard.create for
            // each, up to five. It then records where a card of that suit and rank sits on the
            // table and in the hand.
            int flushSuit = this.flushSuit;
            for (int l = straightFlags.length - 1; l >= 0 && chosen.size() < 5; l--) {
                if (straightFlags[l]) {
                    prependChosen(PokerCard.create(flushSuit, l + 2));
                    for (int j = 0; j < tableCards.size(); j++) {
                        if (((PokerCard) tableCards.elementAt(j)).col == flushSuit && ((PokerCard) tableCards.elementAt(j))
                                                                                               .row == l + 2) {
                            addTableIndex(j);
                        }
                    }

                    for (int i1 = 0; i1 < hand.size(); i1++) {
                        if (((PokerCard) hand.elementAt(i1)).col == flushSuit && ((PokerCard) hand.elementAt(i1))
                                                                                           .row == l + 2) {
                            addPlayerIndex(i1);
                        }
                    }
                }
            }

            break;
        }
        case 4:
            collectChosen(2, tableCards);
            fillRemaining(tableCards);
            break;

        case 5:
            collectChosen(3, tableCards);
            fillRemaining(tableCards);
            break;

        case 6:
        case 10:
        case 11:
            // n has no effect for these types because fill is set, so the straight's five ranks
            // each give one card.
            collectChosen(1, tableCards);
            break;

        case 2:
            collectChosen(1, tableCards);
            fillRemaining(tableCards);
            break;

        case 3:
            collectChosen(2, tableCards);
            fillRemaining(tableCards);
            break;
        }
    }

    public final Vector getChosen() {
        return chosen;
    }

    /**
     * The same card objects move over, and whatever discarded held before is dropped.
     */
    public final void moveHandToDiscarded() {
        discarded.removeAllElements();
        for (int i = 0; i < hand.size(); i++) {
            discarded.addElement(hand.elementAt(i));
        }

        hand.removeAllElements();
    }

    public final int getLowestRank() {
        return lowestRank;
    }

    public final int getStraightHigh() {
        return straightHigh;
    }

    public final int getSecondLowestRank() {
        return secondLowestRank;
    }

    public final void markFinished() {
        finished2 = true;
    }

    /**
     * After clearing the hand and setting the error state, passes the turn to whatever player
     * findNextPlayerInHand returns for this player's tableIndex.
     */
    public final void failJoin(StateHolder sc) {
        hand.removeAllElements();
        handType = 0;
        errorCode = 1009;
        state = 0;
        PlayersManager pm = sc.view.table;
        pm.setCurrentPlayer(pm.findNextPlayerInHand(tableIndex));
    }

    public final int getTableIndex() {
        return tableIndex;
    }

    public final void setTableIndex(int newTableIndex) {
        tableIndex = newTableIndex;
    }

    public final void setFinished(boolean newFinished) {
        finished2 = newFinished;
    }

    public final long getLastActive() {
        return lastActive;
    }

    public final void setLastActive(long l) {
        lastActive = l;
    }

    public final int getSequence() {
        return sequence;
    }

    public final void setSequence(int newSequence) {
        sequence = newSequence;
    }

    public final void setSequenceStamp(long newStamp) {
        sequenceStamp = newStamp;
    }

    public final void resetSequence() {
        sequence = -1;
        sequenceStamp = 0L;
    }

    /**
     * Clears both index lists, then marks every hand position and every position in the deck's
     * dealtCards.
     */
    public final void resetOptions(StateHolder sc) {
        playerIndices.removeAllElements();
        tableIndices.removeAllElements();
        for (int i = 0; i < hand.size(); i++) {
            addPlayerIndex(i);
        }

        Vector v = sc.view.deck.dealtCards;
        for (int j = 0; j < v.size(); j++) {
            addTableIndex(j);
        }
    }

    /**
     * Lists the seat number, blind flags and state, one per line.
     */
    public final String toString() {
        return (new StringBuffer()).append("Player:").append("\n placeNum = ").append(placeNum).append("\n").append(" canPostMissedBlinds = ").append(canPostMissedBlinds).append("\n").append(" missBigBlind = ").append(missedBigBlind)
                .append("\n").append(" missSmallBlind = ").append(missedSmallBlind).append("\n").append(" firstBlind = ").append(firstBlind).append("\n").append(" askBB = ").append(askBigBlind).append("\n").append(" state = ").append(state)
                .append("\n").toString();
    }

    /**
     * getFlagged, isFlagged and isSittingOut all read the same flagged field.
     */
    public final boolean getFlagged() {
        return flagged;
    }

    public final void setFlagged(boolean newFlagged) {
        flagged = newFlagged;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    /** A timed-out player sits out until he is back. */
    public final boolean isSittingOut() {
        return flagged;
    }

    /**
     * Returns the same value as getLastActive.
     */
    public final long getActionTime() {
        return lastActive;
    }

    public Vector hand;

    public Vector discarded;
    /**
     * Cards of the main combination picked by selectCards, in ascending pick order.
     */
    Vector chosen;
    /**
     * Kicker cards added by fillRemaining.
     */
    Vector locked;
    /**
     * Positions of the cards used, in the table vector and in hand respectively, each listed once.
     */
    Vector tableIndices;
    Vector playerIndices;
    int suitCounts[];
    /**
     * Card counts per rank index row - 2, from 0 to 12, where 12 is the ace.
     */
    int rankCounts[];
    /**
     * Kicker rank indices from buildCandidateList, highest first.
     */
    public int candidateRanks[];
    public boolean straightFlags[];
    boolean flush;
    int flushSuit;
    boolean straight;
    boolean straightFlush;
    /**
     * -1 until an evaluation gets past its early checks.
     */
    public int lowestRank;
    public int secondLowestRank;
    public int straightHigh;
    public int handType;
    boolean handFlag;

    public long clock;
    public long pot;
    public int tableIndex;
    public int selectedIndex;
    public int betAmount;
    public int state;
    long lastActive;
    private int placeNum;
    public boolean folded;
    public boolean finished2;
    /** Put the whole stack in: set by BettingRound.settleAllIn, cleared each round. */
    public boolean finished;
    public int errorCode;
    public boolean askBigBlind;
    public boolean canPostMissedBlinds;
    public boolean missedBigBlind;
    public boolean missedSmallBlind;
    private boolean flagPending;
    public boolean firstBlind;
    /**
     * -1, with a stamp of 0, after resetSequence.
     */
    int sequence;
    long sequenceStamp;
    private boolean flagged;
}
