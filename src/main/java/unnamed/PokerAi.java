/*
 * Decides moves for computer poker players. handleEvent runs the deal steps for states 25 to 27
 * inline on the caller's thread and starts an ActionThread for any other state. computeChance
 * rates the current player's hand as a percentage. It uses a lookup in oddsTable before the flop,
 * the evaluateHand heuristic on the flop, a full enumeration with handRank at the river, or a
 * separate odds thread. The four decide methods turn that chance, a random noise term and the
 * bet-to-stack ratio into action codes from 1002 to 1006, and buildAction turns a code into a
 * TypedValue with an amount. Static flags and counters (action, inAction, pending, trials, wins,
 * simulating) are shared with the threads through package-level accessors.
 */
package unnamed;

import java.util.Vector;

public final class PokerAi {

    /**
     * The last action built for the current player, stored through setAction; getAction hands it
     * out until clearAction sets it back to null.
     */
    private static TypedValue action;
    /**
     * While true, handleEvent ignores every event. It is raised around the inline deal steps and
     * can be set from elsewhere in the package through setInAction.
     */
    private static boolean inAction;
    private static boolean pending;
    public static final Integer ZERO = new Integer(0);
    public static final Integer ONE = new Integer(1);
    public static final Integer TWO = new Integer(2);
    /**
     * trials and wins are reset on every computeChance call, and the percentage 100 * wins /
     * trials becomes the strength for states 9 and 14. Outside computeChance they are raised only
     * through nextTrial and nextWin.
     */
    private static int trials = 0;
    private static int wins = 0;
    /**
     * True only while computeChance is blocked in join on the odds thread in state 9; isSimulating
     * exposes it.
     */
    private static boolean simulating;
    /**
     * oddsTable is read as this many equal blocks. Keys are searched in the first block, and the
     * value is taken from the same slot in the block picked by the opponent count (0 to 4).
     */
    private static short GUESS_BASE = 5;

    // pre-flop odds of the bots of the local game; nothing in this build fills it, as nothing
    // starts a local game (no table is created in mode 1)
    private static int[] oddsTable;

    static {
        int[] stakes = {5000, 10000, 0};
    }

    /**
     * Returned as a plain Object, so callers must cast it; null before any action is set and after
     * clearAction.
     */
    public static Object getAction() {
        return action;
    }

    public static void clearAction() {
        action = null;
    }

    /**
     * Entry point for game events. It returns at once when the view has no current player or when
     * inAction is already set, so a second event arriving during a deal step is dropped rather
     * than queued.
     */
    public static void handleEvent(StateHolder holder) {
        try {
            BettingRound bettingRound = holder.view.pot;
            int state = holder.state;
            Player2 player = holder.view.table.getCurrentPlayer();
            if (player == null) return;
            if (inAction) return;
            switch (state) {
                // The deal states 25, 26 and 27 run synchronously. inAction is true for the length
                // of each call, so events raised from inside the deal step return early instead of
                // recursing.
                case 25:
                    inAction = true;
                    GameLogic.dealPartyStart(holder);
                    inAction = false;
                    return;
                case 26:
                    inAction = true;
                    GameLogic.dealRoundTwo(holder);
                    inAction = false;
                    return;
                case 27:
                    inAction = true;
                    GameLogic.dealRoundThree(holder);
                    inAction = false;
                    return;
                default:
            }
            if (!inAction) {
                // Every other state, including ones this class has no rule for, gets its own
                // ActionThread carrying the state, the pot's betting round and the holder, so the
                // decision runs off the caller's thread.
                new ActionThread(state, bettingRound, holder).start();
            }
        } catch (Exception e) {
            // Exceptions from the view or the deal steps are printed and swallowed, so the caller
            // never sees them.
            e.printStackTrace();
        }
    }

    /**
     * Returns the current player's hand strength as a percentage, or -1 for any state other than
     * 1, 2, 5, 7, 9 and 14. States 1, 2 and 5 use the two hole cards, state 7 uses the flop score,
     * state 9 uses simulation and state 14 uses exhaustive comparison.
     */
    private static int computeChance(StateHolder holder) {
        int numberOfOpponents = holder.view.table.maxPlayers;
        Player2 player = holder.view.table.getCurrentPlayer();

        int strength = -1;
        int state = holder.state;
        Player2 currentPlayer;

        int i, j, iPosition, preFlopValue = 0, preFlopIndex = -1, length;

        // maxPlayers is capped at 5 and then reduced by one, giving a block index from 0 to 4 for
        // oddsTable. A nine-seat table becomes 5 and then 4, which reads the last block.
        if (numberOfOpponents > 5)
            numberOfOpponents = 5;
        numberOfOpponents--;

        int bestHand[] = new int[7];
        int bestHand2[] = new int[7];

        // Both counters are cleared before any branch, so results from an earlier call never leak
        // into this one.
        trials = 0;
        wins = 0;

        switch (state) {
            case 1:
            case 2: {
                currentPlayer = holder.view.table.getCurrentPlayer();
                if (currentPlayer == null)
                    iPosition = -1;
                else {
                    Vector playerHand = currentPlayer.hand;

                    if ((playerHand == null) || (playerHand.size() < 2))
                        iPosition = -1;
                    else {
                        PokerCard card1 = (PokerCard) playerHand.elementAt(0);
                        PokerCard card2 = (PokerCard) playerHand.elementAt(1);

                        // Builds a lookup key from the two rows with the lower card first, so the
                        // order of the hole cards does not matter. For rows 10 and 14 the key is
                        // (10 - 2) * 1000 + (14 - 2) * 10 = 8000 + 120 = 8120.
                        if (card1.row <= card2.row)
                            iPosition = ((card1.row - 2) * 1000) + ((card2.row - 2) * 10);
                        else
                            iPosition = ((card2.row - 2) * 1000) + ((card1.row - 2) * 10);

                        // Equal col values add one to the key, so in the example above a suited
                        // pair of cards gives 8121 instead of 8120.
                        if (card1.col == card2.col)
                            iPosition++;
                    }
                }

                preFlopIndex = -1;
                // length is the size of one block; the key search below only looks inside the
                // first block.
                length = oddsTable.length / GUESS_BASE;
                if (iPosition >= 0) {
                    i = 0;
                    // Linear search that stops at the first matching key. If no key matches, or
                    // the hand had fewer than two cards (iPosition -1), preFlopIndex stays -1.
                    while ((i < length) && (preFlopIndex < 0)) {
                        if (iPosition == oddsTable[i])
                            preFlopIndex = i;

                        i++;
                    }
                }
                if (preFlopIndex >= 0) {
                    // Moves from the key's slot to the same slot in the block for this opponent
                    // count. With zero opponents the offset is 0, so the stored key itself is
                    // read.
                    preFlopValue = preFlopIndex + (length * numberOfOpponents);

                    // An index outside the table yields a value of 0 rather than an exception.
                    if ((preFlopValue >= 0) && (preFlopValue < oddsTable.length))
                        preFlopValue = oddsTable[preFlopValue];
                    else
                        preFlopValue = 0;
                } else
                    preFlopValue = 0;

                // The table value is treated as a fraction scaled by 2^20. For example, 524288 *
                // 100 = 52428800, and shifting right by 20 gives a strength of 50.
                strength = (preFlopValue * 100) >> 20;
                break;
            }
            case 9:
            {
                // Blocks this thread until the odds thread ends. The counters it reads afterwards
                // come from nextTrial and nextWin calls made while simulating is true.
                simulating = true;
                OddsThread odds = new OddsThread(holder);
                odds.start();
                try {
                    odds.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                simulating = false;
                // When no trials were run, the strength is 0 instead of a division by zero.
                if (trials > 0)
                    strength = (100 * wins) / trials;
                else
                    strength = 0;
                break;
            }
            case 14: {
                // Room for five board cards. A shorter board leaves trailing entries at 0, which
                // is also the index of a real card (col 0, row 2); a longer board throws.
                int boardCards[] = new int[5];
                Vector board = holder.view.deck.getCards();
                for (i = 0; i < board.size(); i++)
                    boardCards[i] = cardIndex((PokerCard) board.elementAt(i));
                int myHand[] = new int[2];
                myHand[0] = cardIndex((PokerCard) player.hand.elementAt(0));
                myHand[1] = cardIndex((PokerCard) player.hand.elementAt(1));
                // bestHand holds the player's seven cards. bestHand2 shares the five board cards,
                // and its first two slots are filled with each possible opposing hole pair in
                // turn.
                bestHand[0] = myHand[0];
                bestHand[1] = myHand[1];
                bestHand[2] = boardCards[0];
                bestHand[3] = boardCards[1];
                bestHand[4] = boardCards[2];
                bestHand[5] = boardCards[3];
                bestHand[6] = boardCards[4];
                bestHand2[2] = boardCards[0];
                bestHand2[3] = boardCards[1];
                bestHand2[4] = boardCards[2];
                bestHand2[5] = boardCards[3];
                bestHand2[6] = boardCards[4];

                // Each unordered pair from the 45 unseen cards is one trial, which gives C(45,2) =
                // 990 trials. A tie counts as a win because the comparison is >=.
                for (i = 0; i < 51; i++) {
                    if ((i != myHand[0]) && (i != myHand[1]) && (i != boardCards[0]) && (i != boardCards[1]) && (i != boardCards[2]) && (i != boardCards[3]) && (i != boardCards[4])) {
                        for (j = i + 1; j < 52; j++) {
                            if ((j != myHand[0]) && (j != myHand[1]) && (j != boardCards[0]) && (j != boardCards[1]) && (j != boardCards[2]) && (j != boardCards[3]) && (j != boardCards[4])) {
                                trials++;
                                bestHand2[0] = i;
                                bestHand2[1] = j;
                                if (handRank(bestHand) >= handRank(bestHand2))
                                    wins++;
                            }
                        }
                    }
                }

                if (trials > 0)
                    strength = (100 * wins) / trials;
                else
                    strength = 0;
                break;
            }
            // Same hole-card key lookup as states 1 and 2, repeated for this state.
            case 5: {
                if ((currentPlayer = holder.view.table.getCurrentPlayer()) == null)
                    iPosition = -1;
                else {
                    Vector playerHand = currentPlayer.hand;

                    if ((playerHand == null) || (playerHand.size() < 2))
                        iPosition = -1;
                    else {
                        PokerCard card1 = (PokerCard) playerHand.elementAt(0);
                        PokerCard card2 = (PokerCard) playerHand.elementAt(1);

                        if (card1.row <= card2.row)
                            iPosition = ((card1.row - 2) * 1000) + ((card2.row - 2) * 10);
                        else
                            iPosition = ((card2.row - 2) * 1000) + ((card1.row - 2) * 10);

                        if (card1.col == card2.col)
                            iPosition++;
                    }
                }

                preFlopIndex = -1;
                length = oddsTable.length / GUESS_BASE;
                if (iPosition >= 0) {
                    i = 0;
                    while ((i < length) && (preFlopIndex < 0)) {
                        if (iPosition == oddsTable[i])
                            preFlopIndex = i;

                        i++;
                    }
                }
                if (preFlopIndex >= 0) {
                    preFlopValue = preFlopIndex + (length * numberOfOpponents);

                    if ((preFlopValue >= 0) && (preFlopValue < oddsTable.length))
                        preFlopValue = oddsTable[preFlopValue];
                    else
                        preFlopValue = 0;
                } else
                    preFlopValue = 0;

                strength = (preFlopValue * 100) >> 20;
                break;
            }
            case 7:
                // The flop score from evaluateHand is used as the key in the first block, and its
                // value is read from the block for the opponent count, as in the preflop lookup.
                int cardStrength = evaluateHand(holder);

                length = oddsTable.length / GUESS_BASE;
                iPosition = -1;
                if (cardStrength >= 0) {
                    i = 0;
                    while ((i < length) && (iPosition < 0)) {
                        if (cardStrength == oddsTable[i])
                            iPosition = i;

                        i++;
                    }
                }
                if (iPosition >= 0) {
                    iPosition += (length * numberOfOpponents);

                    if ((iPosition >= 0) && (iPosition < oddsTable.length))
                        strength = (oddsTable[iPosition] * 100) >> 20;
                    else
                        strength = 0;
                } else
                    strength = 0;

                // 80000 is the score evaluateHand gives to made hands on the flop, so those hands
                // always get the top strength of 100 whatever the table holds.
                if (cardStrength == 80000)
                    strength = 100;
                break;
            default:
        }

        return strength;
    }

    /**
     * Scores a seven-card hand so that a larger int means a stronger hand. The hundred-millions
     * digit is the category, from 9 for ace-high straight flush down to 0 for high card, and lower
     * digits hold the deciding ranks. Entries are card indexes from cardIndex, and the method
     * assumes exactly seven entries with no duplicates.
     */
    private static int handRank(int[] inHand) {
        int i, j, k, temp2[] = new int[3], cardSuit[] = new int[7], cardRank[] = new int[7];
        // Undoes cardIndex: index / 13 is the suit and index % 13 is the rank 0..12, where 12 is
        // the ace. Index 38 gives suit 2 and rank 12.
        for (i = 0; i < 7; i++) {
            cardSuit[i] = inHand[i] / 13;
            cardRank[i] = inHand[i] % 13;
        }

        // Exchange sort by suit, descending, so cards of one suit sit next to each other. A flush
        // then appears as five equal suits in a window starting at position 0, 1 or 2.
        for (i = 0; i < 7; i++) {
            for (j = i + 1; j < 7; j++) {
                if (cardSuit[i] < cardSuit[j]) {
                    temp2[0] = cardSuit[i];
                    temp2[1] = cardRank[i];
                    cardSuit[i] = cardSuit[j];
                    cardRank[i] = cardRank[j];
                    cardSuit[j] = temp2[0];
                    cardRank[j] = temp2[1];
                }
            }
        }

        // Orders ranks downward within each suit group; swaps happen only between cards of the
        // same suit, so the grouping from the previous pass is kept.
        for (i = 0; i < 7; i++) {
            for (j = i + 1; j < 7; j++) {
                if (cardSuit[i] == cardSuit[j]) {
                    if (cardRank[i] < cardRank[j]) {
                        temp2[0] = cardSuit[i];
                        temp2[1] = cardRank[i];
                        cardSuit[i] = cardSuit[j];
                        cardRank[i] = cardRank[j];
                        cardSuit[j] = temp2[0];
                        cardRank[j] = temp2[1];
                    }
                }
            }
        }

        for (i = 0; i < 3; i++) {
            if ((cardSuit[i] == cardSuit[i + 1]) && (cardSuit[i] == cardSuit[i + 2]) && (cardSuit[i] == cardSuit[i + 3]) && (cardSuit[i] == cardSuit[i + 4])) {

                if ((cardRank[i] - 1 == cardRank[i + 1]) && (cardRank[i + 1] - 1 == cardRank[i + 2]) && (cardRank[i + 2] - 1 == cardRank[i + 3]) && (cardRank[i + 3] - 1 == cardRank[i + 4])) {
                    // The window is five ranks falling by one. It scores 900000000 when the top
                    // card is the ace, and otherwise 800000000 plus the top rank times 1000000.
                    switch (cardRank[i]) {
                        case 12:
                            return (900000000);
                        default:
                            return (800000000 + cardRank[i] * 1000000);
                    }
                }

                // Looks for the ace-to-five straight flush: an ace at i and a run of ranks 3, 2,
                // 1, 0 starting at j. The suit check covers j+2 and j+3, and the fixed result
                // 803000000 equals 800000000 + 3 * 1000000, a five-high straight flush.
                for (j = i + 1; j < 4; j++) {
                    if ((cardRank[i] - 9 == cardRank[j]) && (cardRank[j] - 1 == cardRank[j + 1]) && (cardRank[j + 1] - 1 == cardRank[j + 2]) && (cardRank[j + 2] - 1 == cardRank[j + 3])) {
                        if ((cardSuit[i] == cardSuit[j + 2]) && (cardSuit[i] == cardSuit[j + 3]))
                            return (803000000);
                    }
                }

            }
        }

        for (i = 0; i < 3; i++) {
            if ((cardSuit[i] == cardSuit[i + 1]) && (cardSuit[i] == cardSuit[i + 2]) && (cardSuit[i] == cardSuit[i + 3]) && (cardSuit[i] == cardSuit[i + 4])) {

                // Flush score from the top five cards of that suit, weighted 1000000, 10000, 100,
                // 10 and 1. Because the suit group is sorted, the first window holds its highest
                // cards.
                return (500000000 + cardRank[i] * 1000000 + cardRank[i + 1] * 10000 + cardRank[i + 2] * 100 + cardRank[i + 3] * 10 + cardRank[i + 4]);
            }
        }

        // Re-sorts all seven cards by rank, descending and ignoring suit, for the rank-based
        // checks below.
        for (i = 0; i < 7; i++) {
            for (j = i + 1; j < 7; j++) {
                if (cardRank[i] < cardRank[j]) {
                    temp2[0] = cardSuit[i];
                    temp2[1] = cardRank[i];
                    cardSuit[i] = cardSuit[j];
                    cardRank[i] = cardRank[j];
                    cardSuit[j] = temp2[0];
                    cardRank[j] = temp2[1];
                }
            }
        }

        for (i = 0; i < 4; i++) {
            // Four equal ranks in a row. If they start at 0, the kicker is the card right after
            // them; otherwise the kicker is card 0, the highest card left.
            if ((cardRank[i] == cardRank[i + 1]) && (cardRank[i] == cardRank[i + 2]) && (cardRank[i] == cardRank[i + 3])) {
                switch (i) {
                    case 0:
                        return (700000000 + cardRank[i] * 1000000 + cardRank[i + 4] * 10000);
                    default:
                        return (700000000 + cardRank[i] * 1000000 + cardRank[0] * 10000);
                }
            }
        }

        // Walks every ascending choice of five positions out of seven. The straight pattern and
        // both full-house layouts are tested in the same pass, so the first combination that
        // matches either one sets the result.
        for (i = 0; i < 7; i++) {
            for (j = i + 1; j < 7; j++) {
                for (k = j + 1; k < 7; k++) {
                    for (int l = k + 1; l < 7; l++) {
                        for (int m = l + 1; m < 7; m++) {
                            // Five ranks each one below the last form a straight, scored as
                            // 400000000 plus its top rank times 1000000.
                            if ((cardRank[i] - 1 == cardRank[j]) && (cardRank[j] - 1 == cardRank[k]) && (cardRank[k] - 1 == cardRank[l]) && (cardRank[l] - 1 == cardRank[m]))
                                return (400000000 + cardRank[i] * 1000000);

                            else if (((cardRank[i] == cardRank[j]) && (cardRank[i] == cardRank[k]) && (cardRank[l] == cardRank[m])) || ((cardRank[k] == cardRank[l]) && (cardRank[k] == cardRank[m]) && (cardRank[i] == cardRank[j]))) {

                                int threeOfKind, pair;

                                // If the third chosen card matches the first, the three-of-a-kind
                                // sits in the first three positions and the pair in the last two;
                                // otherwise the pair comes first and the three-of-a-kind is at l.
                                if (cardRank[k] == cardRank[i]) {
                                    threeOfKind = cardRank[i];
                                    pair = cardRank[l];
                                } else {
                                    threeOfKind = cardRank[l];
                                    pair = cardRank[i];
                                }

                                return (600000000 + threeOfKind * 1000000 + pair * 10000);
                            }

                        }
                    }
                }
            }
        }
        // Ace-to-five straight: ace at i, then ranks 3, 2, 1, 0. The score uses rank 3, so it is
        // 403000000, which sits below every straight topped higher.
        for (i = 0; i < 7; i++) {
            for (j = i + 1; j < 7; j++) {
                for (k = j + 1; k < 7; k++) {
                    for (int l = k + 1; l < 7; l++) {
                        for (int m = l + 1; m < 7; m++) {
                            if ((cardRank[i] - 9 == cardRank[j]) && (cardRank[j] - 1 == cardRank[k]) && (cardRank[k] - 1 == cardRank[l]) && (cardRank[l] - 1 == cardRank[m])) {
                                return (400000000 + cardRank[j] * 1000000);
                            }
                        }
                    }
                }
            }
        }

        for (i = 0; i < 5; i++) {
            // Three equal ranks. The two kickers are the highest ranks outside the three, and
            // which positions hold them depends on where the three begin.
            if ((cardRank[i] == cardRank[i + 1]) && (cardRank[i] == cardRank[i + 2])) {
                switch (i) {
                    case 0:
                        return (300000000 + cardRank[i] * 1000000 + cardRank[i + 3] * 10000 + cardRank[i + 4] * 100);
                    case 1:
                        return (300000000 + cardRank[i] * 1000000 + cardRank[i - 1] * 10000 + cardRank[i + 3] * 100);
                    default:
                        return (300000000 + cardRank[i] * 1000000 + cardRank[0] * 10000 + cardRank[1] * 100);
                }
            }
        }

        for (i = 0; i < 4; i++) {
            for (j = i + 2; j < 6; j++) {
                // Two non-overlapping pairs. The first found uses the higher pair; the kicker is
                // card 4 when the pairs fill positions 0 to 3, card 2 when they are at 0 and j>2,
                // and card 0 otherwise.
                if ((cardRank[i] == cardRank[i + 1]) && (cardRank[j] == cardRank[j + 1])) {
                    switch (i) {
                        case 0:
                            switch (j) {
                                case 2:
                                    return (200000000 + cardRank[i] * 1000000 + cardRank[j] * 10000 + cardRank[j + 2] * 100);
                                default:
                                    return (200000000 + cardRank[i] * 1000000 + cardRank[j] * 10000 + cardRank[i + 2] * 100);
                            }
                        default:
                            return (200000000 + cardRank[i] * 1000000 + cardRank[j] * 10000 + cardRank[0] * 100);
                    }
                }
            }
        }

        for (i = 0; i < 6; i++) {
            // One pair, with three kickers taken from the highest positions outside the pair; the
            // offsets differ for pair starts 0, 1, 2 and later.
            if ((cardRank[i] == cardRank[i + 1])) {
                switch (i) {
                    case 0:
                        return (100000000 + cardRank[i] * 1000000 + cardRank[i + 2] * 10000 + cardRank[i + 3] * 100 + cardRank[i + 4]);
                    case 1:
                        return (100000000 + cardRank[i] * 1000000 + cardRank[i - 1] * 10000 + cardRank[i + 2] * 100 + cardRank[i + 3]);
                    case 2:
                        return (100000000 + cardRank[i] * 1000000 + cardRank[i - 2] * 10000 + cardRank[i - 1] * 100 + cardRank[i + 2]);
                    default:
                        return (100000000 + cardRank[i] * 1000000 + cardRank[0] * 10000 + cardRank[1] * 100 + cardRank[2]);
                }
            }
        }

        // No pairs or better: the five top ranks use the same weights as a flush but without the
        // 500000000 base.
        return (cardRank[0] * 1000000 + cardRank[1] * 10000 + cardRank[2] * 100 + cardRank[3] * 10 + cardRank[4]);
    }

    /**
     * Scores the current player's flop (two hole cards and three board cards) as a five-digit
     * value used as a key in oddsTable. Made hands (flush, straight, full house, four of a kind,
     * any three-of-a-kind using a hole card) return 80000. Flush and straight draws are stored in
     * finalHandValue with done set, and a later pair can fold into them. It returns -1 when there
     * is no player or fewer than two hole cards.
     */
    private static int evaluateHand(StateHolder holder) {
        int i, j, cardSuit[][] = new int[5][3], temp[] = new int[3];
        boolean done = false;

        int ranks[] = new int[2];
        int iNumHolderCards = 0;
        int holderChanges = 0;
        int kickerCount = 0;
        int finalHandValue = -1;
        int newHandValue;
        Player2 player = holder.getView().getTable().getCurrentPlayer();
        if (player == null)
            return (-1);

        Vector holderCards = player.getHand();
        if ((holderCards == null) || (holderCards.size() < 2)) {
            return -1;
        }

        // Each row is {suit, rank 0..12, position}. Positions 0 and 1 are hole cards and 2 to 4
        // are board cards, so any entry with position <= 1 counts as the player's own card in the
        // checks below.
        for (i = 0; i < holderCards.size(); i++) {
            cardSuit[i][0] = ((PokerCard) holderCards.elementAt(i)).col;
            cardSuit[i][1] = ((PokerCard) holderCards.elementAt(i)).row - 2;
            cardSuit[i][2] = i;
        }

        Vector boardCards = holder.getView().board().getCards();
        for (i = 0; i < boardCards.size(); i++) {
            cardSuit[i + 2][0] = ((PokerCard) boardCards.elementAt(i)).col;
            cardSuit[i + 2][1] = ((PokerCard) boardCards.elementAt(i)).row - 2;
            cardSuit[i + 2][2] = i + 2;
        }

        // Groups the five cards by suit, descending, and then orders each suit group by rank, so a
        // four-card suit run sits in positions 0..3 or 1..4.
        for (i = 0; i < 5; i++) {
            for (j = i + 1; j < 5; j++) {
                if (cardSuit[i][0] < cardSuit[j][0]) {
                    temp[0] = cardSuit[i][0];
                    temp[1] = cardSuit[i][1];
                    temp[2] = cardSuit[i][2];
                    cardSuit[i][0] = cardSuit[j][0];
                    cardSuit[i][1] = cardSuit[j][1];
                    cardSuit[i][2] = cardSuit[j][2];
                    cardSuit[j][0] = temp[0];
                    cardSuit[j][1] = temp[1];
                    cardSuit[j][2] = temp[2];
                }
            }
        }


        for (i = 0; i < 5; i++) {
            for (j = i + 1; j < 5; j++) {
                if ((cardSuit[i][0] == cardSuit[j][0]) && (cardSuit[i][1] < cardSuit[j][1])) {
                    temp[0] = cardSuit[i][0];
                    temp[1] = cardSuit[i][1];
                    temp[2] = cardSuit[i][2];
                    cardSuit[i][0] = cardSuit[j][0];
                    cardSuit[i][1] = cardSuit[j][1];
                    cardSuit[i][2] = cardSuit[j][2];
                    cardSuit[j][0] = temp[0];
                    cardSuit[j][1] = temp[1];
                    cardSuit[j][2] = temp[2];
                }
            }
        }

        // All five cards share a suit: a made flush.
        if ((cardSuit[0][0] == cardSuit[1][0]) && (cardSuit[0][0] == cardSuit[2][0]) && (cardSuit[0][0] == cardSuit[3][0]) && (cardSuit[0][0] == cardSuit[4][0]))
            return (80000);

        // four cards of one suit
        for (i = 0; (i < 2) && (done == false); i++) {
            // Four of one suit in the window starting at i. The branches below separate
            // straight-flush draws from plain flush draws, and each counts how many of the four
            // are hole cards, adding 100 for each.
            if ((cardSuit[i][0] == cardSuit[i + 1][0]) && (cardSuit[i][0] == cardSuit[i + 2][0]) && (cardSuit[i][0] == cardSuit[i + 3][0])) {
                // Four suited ranks falling by exactly three form an open straight-flush run. An
                // ace on top gives 70012 plus 100 per hole card; otherwise the top rank is added
                // to 70000.
                if (cardSuit[i][1] - 3 == cardSuit[i + 3][1]) {
                    if (cardSuit[i][1] == 12) {
                        for (j = 0; j < 4; j++) {
                            if (cardSuit[i + j][2] <= 1)
                                iNumHolderCards++;
                        }

                        return 70012 + (iNumHolderCards * 100);
                    }

                    for (j = 0; j < 4; j++) {
                        if (cardSuit[i + j][2] <= 1)
                            iNumHolderCards++;
                    }

                    return 70000 + (iNumHolderCards * 100) + cardSuit[i][1];
                }
                // The ranks span four steps, so one rank inside is missing: 71000 plus 100 per
                // hole card plus the top rank.
                if (cardSuit[i][1] - 4 == cardSuit[i + 3][1]) {

                    for (j = 0; j < 4; j++) {
                        if (cardSuit[i + j][2] <= 1)
                            iNumHolderCards++;
                    }

                    return 71000 + (iNumHolderCards * 100) + cardSuit[i][1];
                }
                // An ace with low cards in the suit. Here && binds tighter than ||, so the check
                // is rank at i+1 <= 3, or rank at i+2 <= 3 together with a fifth card of the same
                // suit.
                if ((cardSuit[i][1] == 12) && ((cardSuit[i + 1][1] <= 3)
                        || (cardSuit[i + 2][1] <= 3) && (i + 4 < cardSuit.length) && (cardSuit[i][0] == cardSuit[i + 4][0]))) {

                    for (j = 0; j < 4; j++) {
                        if (cardSuit[i + j][2] <= 1)
                            iNumHolderCards++;
                    }

                    return 71012 + (iNumHolderCards * 100);
                }

                // Plain flush draw. The ranks of the hole cards in the window are collected in the
                // window's descending order, so ranks[0] is the higher one.
                for (j = 0; j < 4; j++) {
                    if (cardSuit[i + j][2] <= 1) {
                        ranks[iNumHolderCards] = cardSuit[i + j][1];
                        iNumHolderCards++;
                    }
                }

                // Both hole cards are in the window. holderChanges counts window cards below the
                // lower hole card and kickerCount those below the higher one. For window ranks 12,
                // 9, 5, 2 with hole cards 12 and 5, this gives 1 and 3, so the score is 60000 +
                // 1000 + 300 + 12 = 61312.
                if (iNumHolderCards == 2) {
                    for (j = 0; j < 4; j++) {
                        if (ranks[1] > cardSuit[i + j][1])
                            holderChanges++;

                        if (ranks[0] > cardSuit[i + j][1])
                            kickerCount++;
                    }

                    return 60000 + holderChanges * 1000 + kickerCount * 100 + cardSuit[i][1];
                }

                // With one hole card or none, this counts the window cards above the one card
                // outside the window (card 4 when the window starts at 0, otherwise card 0).
                for (j = 0; j < 4; j++) {
                    if (i == 0) {
                        if (cardSuit[4][1] < cardSuit[i + j][1]) {
                            holderChanges++;
                        }
                    } else if (cardSuit[0][1] < cardSuit[i + j][1]) {
                        holderChanges++;
                    }
                }

                // Collapses the count: 4 becomes 2, 2 or 3 becomes 1, and 0 or 1 stays as is.
                if (holderChanges == 4) {
                    holderChanges = 2;
                } else if (holderChanges >= 2) {
                    holderChanges = 1;
                }

                for (j = 0; j < 4; j++) {
                    if (ranks[0] < cardSuit[i + j][1]) {
                        kickerCount++;
                    }
                }

                // Not returned yet: done stops the straight-draw search, and the pair section
                // below can still merge this value with a pair.
                finalHandValue = 50000 + holderChanges * 1000 + kickerCount * 100 + ranks[0];
                done = true;
            }
        }

        // Re-sorts the five cards by rank, descending, for the rank patterns below.
        for (i = 0; i < 5; i++) {
            for (j = i + 1; j < 5; j++) {
                if (cardSuit[i][1] < cardSuit[j][1]) {
                    temp[0] = cardSuit[i][0];
                    temp[1] = cardSuit[i][1];
                    temp[2] = cardSuit[i][2];
                    cardSuit[i][0] = cardSuit[j][0];
                    cardSuit[i][1] = cardSuit[j][1];
                    cardSuit[i][2] = cardSuit[j][2];
                    cardSuit[j][0] = temp[0];
                    cardSuit[j][1] = temp[1];
                    cardSuit[j][2] = temp[2];
                }
            }
        }

        // Four equal ranks in either four-card window count as a made hand.
        for (i = 0; i < 2; i++) {
            if ((cardSuit[i][1] == cardSuit[i + 1][1]) && (cardSuit[i][1] == cardSuit[i + 2][1]) && (cardSuit[i][1] == cardSuit[i + 3][1])) {

                return (80000);
            }
        }



        // Straight on five cards. The -9 gap allows an ace (12) directly above rank 3, so
        // A-5-4-3-2 also counts.
        if ((cardSuit[0][1] - 1 == cardSuit[1][1]) ||
                (cardSuit[0][1] - 9 == cardSuit[1][1])
        ) {
            if ((cardSuit[1][1] - 1 == cardSuit[2][1]) && (cardSuit[2][1] - 1 == cardSuit[3][1]) && (cardSuit[3][1] - 1 == cardSuit[4][1])) {
                return (80000);
            }
        }


        // Full house with the three-of-a-kind either above or below the pair.
        if (((cardSuit[0][1] == cardSuit[1][1]) && (cardSuit[0][1] == cardSuit[2][1]) && (cardSuit[3][1] == cardSuit[4][1])) ||
                ((cardSuit[2][1] == cardSuit[3][1]) && (cardSuit[2][1] == cardSuit[4][1]) && (cardSuit[0][1] == cardSuit[1][1]))) {
            return (80000);
        }


        // four cards toward a straight
        for (i = 0; (i < 5) && (done == false); i++) {
            for (j = i + 1; (j < 5) && (done == false); j++) {
                for (int k = j + 1; (k < 5) && (done == false); k++) {
                    for (int l = k + 1; (l < 5) && (done == false); l++) {
                        // True when the four chosen ranks are not a clean descending run. An ace
                        // over rank 3 counts as a run step only when the top card is the ace.
                        if (((cardSuit[i][1] - 1 != cardSuit[j][1]) && ((cardSuit[i][1] - 9 != cardSuit[j][1]) || (cardSuit[i][1] != 12)))
                                || (cardSuit[j][1] - 1 != cardSuit[k][1]) || (cardSuit[k][1] - 1 != cardSuit[l][1])) {
                            // One missing rank inside four cards, in any of three gap positions; a
                            // run such as 9, 7, 6, 5 matches the first pattern.
                            if (((cardSuit[i][1] - 2 == cardSuit[j][1]) && (cardSuit[j][1] - 1 == cardSuit[k][1]) && (cardSuit[k][1] - 1 == cardSuit[l][1]))
                                    || ((cardSuit[i][1] - 1 == cardSuit[j][1]) && (cardSuit[j][1] - 2 == cardSuit[k][1]) && (cardSuit[k][1] - 1 == cardSuit[l][1]))
                                    || ((cardSuit[i][1] - 1 == cardSuit[j][1]) && (cardSuit[j][1] - 1 == cardSuit[k][1]) && (cardSuit[k][1] - 2 == cardSuit[l][1]))) {
                                // Gathers the hole ranks among the four in descending order. ranks
                                // has room for two, matching the two hole cards.
                                if (cardSuit[i][2] <= 1) {
                                    ranks[iNumHolderCards] = cardSuit[i][1];
                                    iNumHolderCards++;
                                }
                                if (cardSuit[j][2] <= 1) {
                                    ranks[iNumHolderCards] = cardSuit[j][1];
                                    iNumHolderCards++;
                                }
                                if (cardSuit[k][2] <= 1) {
                                    ranks[iNumHolderCards] = cardSuit[k][1];
                                    iNumHolderCards++;
                                }
                                if (cardSuit[l][2] <= 1) {
                                    ranks[iNumHolderCards] = cardSuit[l][1];
                                    iNumHolderCards++;
                                }

                                // With both hole cards in the draw, holderChanges counts the four
                                // that sit below the higher hole card, capped at 2, and the score
                                // is 40000 + holderChanges * 2000 + top rank.
                                if (iNumHolderCards == 2) {
                                    if (ranks[0] > cardSuit[i][1])
                                        holderChanges++;

                                    if (ranks[0] > cardSuit[j][1])
                                        holderChanges++;

                                    if (ranks[0] > cardSuit[k][1])
                                        holderChanges++;

                                    if (ranks[0] > cardSuit[l][1])
                                        holderChanges++;

                                    if (holderChanges >= 3)
                                        holderChanges = 2;

                                    finalHandValue = 40000 + holderChanges * 2000 + cardSuit[i][1];
                                } else {
                                    if (ranks[0] > cardSuit[i][1])
                                        holderChanges++;

                                    if (ranks[0] > cardSuit[j][1])
                                        holderChanges++;

                                    if (ranks[0] > cardSuit[k][1])
                                        holderChanges++;

                                    if (ranks[0] > cardSuit[l][1])
                                        holderChanges++;

                                    if (holderChanges > 0)
                                        holderChanges = 2;

                                    // Only one index is left outside i, j, k and l. kickerCount is
                                    // 1 when that card ranks at or above the lowest of the four,
                                    // and 0 otherwise.
                                    for (int n = 0; n < 5; n++) {
                                        if ((n != i) && (n != j) && (n != k) && (n != l)) {
                                            if (cardSuit[n][1] < cardSuit[l][1])
                                                kickerCount = 0;
                                            else
                                                kickerCount = 1;
                                        }
                                    }

                                    // With fewer than two hole cards, holderChanges is 0 or 2, so
                                    // the thousands step is 1 or 3.
                                    finalHandValue = 40000 + (holderChanges + 1) * 1000 + kickerCount * 100 + cardSuit[i][1];
                                }
                                done = true;
                            } else if ((cardSuit[i][1] == 12) && (((cardSuit[i][1] - 9 == cardSuit[j][1]) && (cardSuit[j][1] - 1 == cardSuit[k][1]) && (cardSuit[k][1] - 1 == cardSuit[l][1]))
                                    || ((cardSuit[i][1] - 9 == cardSuit[j][1]) && (cardSuit[j][1] - 1 == cardSuit[k][1]) && (cardSuit[k][1] - 2 == cardSuit[l][1]))
                                    || ((cardSuit[i][1] - 9 == cardSuit[j][1]) && (cardSuit[j][1] - 2 == cardSuit[k][1]) && (cardSuit[k][1] - 1 == cardSuit[l][1]))
                                    || ((cardSuit[i][1] - 10 == cardSuit[j][1]) && (cardSuit[j][1] - 1 == cardSuit[k][1]) && (cardSuit[k][1] - 1 == cardSuit[l][1])))) {
                                if (cardSuit[i][2] <= 1) {
                                    ranks[iNumHolderCards] = cardSuit[i][1];
                                    iNumHolderCards++;
                                }
                                if (cardSuit[j][2] <= 1) {
                                    ranks[iNumHolderCards] = cardSuit[j][1];
                                    iNumHolderCards++;
                                }
                                if (cardSuit[k][2] <= 1) {
                                    ranks[iNumHolderCards] = cardSuit[k][1];
                                    iNumHolderCards++;
                                }
                                if (cardSuit[l][2] <= 1) {
                                    ranks[iNumHolderCards] = cardSuit[l][1];
                                    iNumHolderCards++;
                                }

                                // Ace-low patterns with a gap, A with ranks among 3, 2, 1, 0 or A
                                // with 2, 1, 0. They are scored by scoreSpecialHand from the hole
                                // ranks collected just above.
                                finalHandValue = scoreSpecialHand(iNumHolderCards, ranks[0], holderChanges, cardSuit[i][1], cardSuit[j][1], cardSuit[k][1], cardSuit[l][1]);
                                done = true;
                            }
                        } else if (cardSuit[i][1] == 12) {
                            // Clean four-card run topped by the ace: either A-K-Q-J or A-5-4-3 via
                            // the -9 gap. Both are scored from 40012, with no top-rank term.
                            if (cardSuit[i][2] <= 1) {
                                ranks[iNumHolderCards] = cardSuit[i][1];
                                iNumHolderCards++;
                            }
                            if (cardSuit[j][2] <= 1) {
                                ranks[iNumHolderCards] = cardSuit[j][1];
                                iNumHolderCards++;
                            }
                            if (cardSuit[k][2] <= 1) {
                                ranks[iNumHolderCards] = cardSuit[k][1];
                                iNumHolderCards++;
                            }
                            if (cardSuit[l][2] <= 1) {
                                ranks[iNumHolderCards] = cardSuit[l][1];
                                iNumHolderCards++;
                            }

                            if (iNumHolderCards == 2) {
                                if (ranks[0] > cardSuit[i][1])
                                    holderChanges++;

                                if (ranks[0] > cardSuit[j][1])
                                    holderChanges++;

                                if (ranks[0] > cardSuit[k][1])
                                    holderChanges++;

                                if (ranks[0] > cardSuit[l][1])
                                    holderChanges++;

                                if (holderChanges >= 3)
                                    holderChanges = 2;

                                // For example, with both hole cards in A-K-Q-J, the three cards
                                // below the ace are counted, capped to 2, and the score is 40012 +
                                // 4000 = 44012.
                                finalHandValue = 40012 + holderChanges * 2000;
                            } else {
                                if (ranks[0] > cardSuit[i][1])
                                    holderChanges++;

                                if (ranks[0] > cardSuit[j][1])
                                    holderChanges++;

                                if (ranks[0] > cardSuit[k][1])
                                    holderChanges++;

                                if (ranks[0] > cardSuit[l][1])
                                    holderChanges++;

                                if (holderChanges > 0)
                                    holderChanges = 2;

                                finalHandValue = 40012 + (holderChanges + 1) * 1000;
                            }
                            done = true;
                        } else {
                            // Clean four-card run without an ace on top. Its scores use larger
                            // multipliers than the gapped case above.
                            if (cardSuit[i][2] <= 1) {
                                ranks[iNumHolderCards] = cardSuit[i][1];
                                iNumHolderCards++;
                            }
                            if (cardSuit[j][2] <= 1) {
                                ranks[iNumHolderCards] = cardSuit[j][1];
                                iNumHolderCards++;
                            }
                            if (cardSuit[k][2] <= 1) {
                                ranks[iNumHolderCards] = cardSuit[k][1];
                                iNumHolderCards++;
                            }
                            if (cardSuit[l][2] <= 1) {
                                ranks[iNumHolderCards] = cardSuit[l][1];
                                iNumHolderCards++;
                            }

                            if (iNumHolderCards == 2) {
                                if (ranks[0] > cardSuit[i][1])
                                    holderChanges++;

                                if (ranks[0] > cardSuit[j][1])
                                    holderChanges++;

                                if (ranks[0] > cardSuit[k][1])
                                    holderChanges++;

                                if (ranks[0] > cardSuit[l][1])
                                    holderChanges++;

                                if (holderChanges >= 3)
                                    holderChanges = 2;

                                // For ranks 9, 8, 7, 6 holding 9 and 6, three cards sit below the
                                // 9, capped to 2, and the score is 40000 + (2 + 2) * 2000 + 9 =
                                // 48009.
                                finalHandValue = 40000 + (holderChanges + 2) * 2000 + cardSuit[i][1];
                            } else {
                                if (ranks[0] > cardSuit[i][1])
                                    holderChanges++;

                                if (ranks[0] > cardSuit[j][1])
                                    holderChanges++;

                                if (ranks[0] > cardSuit[k][1])
                                    holderChanges++;

                                if (ranks[0] > cardSuit[l][1])
                                    holderChanges++;

                                if (holderChanges > 0)
                                    holderChanges = 2;

                                for (int n = 0; n < 5; n++) {
                                    if ((n != i) && (n != j) && (n != k) && (n != l)) {
                                        if (cardSuit[n][1] < cardSuit[l][1])
                                            kickerCount = 0;
                                        else
                                            kickerCount = 1;
                                    }
                                }

                                // Same kicker rule as the gapped case, shifted up by
                                // (holderChanges + 5) * 1000.
                                finalHandValue = 40000 + (holderChanges + 5) * 1000 + kickerCount * 100 + cardSuit[i][1];
                            }
                            done = true;
                        }
                    }
                }
            }
        }

        for (i = 0; i < 3; i++) {
            // Three equal ranks. If any of them is a hole card, this is a made hand (80000). A
            // three-of-a-kind on the board alone scores 30000 plus the next card's rank, or 30100
            // plus card 0's rank when the three do not start at 0.
            if ((cardSuit[i][1] == cardSuit[i + 1][1]) && (cardSuit[i][1] == cardSuit[i + 2][1])) {
                for (j = 0; j < 3; j++) {
                    if (cardSuit[i + j][2] <= 1)
                        iNumHolderCards++;
                }

                if (iNumHolderCards > 0) {
                    return 80000;
                } else if (i == 0) {
                    newHandValue = 30000 + cardSuit[i + 3][1];
                    return newHandValue;
                } else {
                    newHandValue = 30100 + cardSuit[0][1];
                    return newHandValue;
                }
            }
        }

        for (i = 0; i < 2; i++) {
            for (j = i + 2; j < 4; j++) {
                // Two pairs in the five cards, with the higher pair at i. The ranks of hole cards
                // inside either pair are collected in order.
                if ((cardSuit[i][1] == cardSuit[i + 1][1]) && (cardSuit[j][1] == cardSuit[j + 1][1])) {
                    for (int k = 0; k < 2; k++) {
                        if (cardSuit[i + k][2] <= 1) {
                            ranks[iNumHolderCards] = cardSuit[i + k][1];
                            iNumHolderCards++;
                        }
                    }
                    for (int k = 0; k < 2; k++) {
                        if (cardSuit[j + k][2] <= 1) {
                            ranks[iNumHolderCards] = cardSuit[j + k][1];
                            iNumHolderCards++;
                        }
                    }

                    if (iNumHolderCards == 2) {
                        // Two different hole ranks means each hole card pairs the board: 22200. A
                        // pocket pair that is the upper pair gives 22100 and one under the board
                        // pair gives 22000, each plus the hole rank.
                        if (ranks[0] != ranks[1]) {

                            newHandValue = 22000 + 200 + ranks[0];
                            return newHandValue;
                        } else if (ranks[0] == cardSuit[i][1]) {
                            newHandValue = 22000 + 100 + ranks[0];
                            return newHandValue;
                        } else {
                            newHandValue = 22000 + ranks[0];
                            return newHandValue;
                        }
                    } else {
                        // One hole card pairs the board: 21100 plus the upper pair rank when it is
                        // in the upper pair, and otherwise 21000 plus the lower pair rank.
                        if (ranks[0] == cardSuit[i][1]) {
                            newHandValue = 21000 + 100 + cardSuit[i][1];
                            return newHandValue;
                        } else {
                            newHandValue = 21000 + cardSuit[j][1];
                            return newHandValue;
                        }
                    }
                }
            }
        }

        int kickerCounter = 0;
        int extraKickerIndex = 0;
        int highestKicker = 0;

        for (i = 0; i < 4; i++) {
            // First pair found, counting down from the top rank. When no draw is stored, the score
            // depends on how many of the pair are hole cards.
            if (cardSuit[i][1] == cardSuit[i + 1][1]) {

                if (!done) {
                    for (int k = 0; k < 2; k++) {
                        if (cardSuit[i + k][2] <= 1) {
                            kickerCounter++;
                        }
                    }
                    // Pocket pair: 12000 plus 100 for each card ranked above it plus the pair
                    // rank; a pair of 9s under one higher board card scores 12109.
                    if (kickerCounter == 2) {
                        newHandValue = 12000 + i * 100 + cardSuit[i][1];
                        return newHandValue;
                    } else if (kickerCounter == 1) {
                        // One hole card pairs the board. extraKickerIndex here counts the board
                        // cards ranked above the pair, so top pair scores 11000 plus the rank.
                        for (int k = 0; k < 5; k++) {
                            if ((cardSuit[k][2] >= 2) && (cardSuit[k][1] > cardSuit[i][1]))
                                extraKickerIndex++;
                        }
                        newHandValue = 11000 + extraKickerIndex * 100 + cardSuit[i][1];
                        return newHandValue;
                    } else {
                        // Pair on the board only. extraKickerIndex becomes the higher hole rank,
                        // and highestKicker counts board cards above it, mapped as 2 to 1 and 3 to
                        // 2.
                        for (int k = 0; k < 5; k++) {
                            if ((cardSuit[k][2] <= 1) && (cardSuit[k][1] > extraKickerIndex))
                                extraKickerIndex = cardSuit[k][1];
                        }

                        for (int k = 0; k < 5; k++) {
                            if ((cardSuit[k][2] >= 2) && (cardSuit[k][1] > extraKickerIndex))
                                highestKicker++;
                        }

                        if (highestKicker == 2)
                            highestKicker = 1;

                        if (highestKicker == 3)
                            highestKicker = 2;

                        newHandValue = 10000 + highestKicker * 100 + extraKickerIndex;
                        return newHandValue;
                    }
                }
                else {
                    // A draw was stored and a pair also exists. A 40000-range draw keeps its
                    // thousands and last two digits and sets the hundreds to 2, so 48009 becomes
                    // 48209.
                    if (finalHandValue / 10000 == 4)
                    {
                        newHandValue = finalHandValue / 1000 * 1000 + 200 + (finalHandValue - finalHandValue / 100 * 100);

                        return newHandValue;
                    }
                    else {
                        // Any other stored draw keeps its ten-thousands and last three digits and
                        // adds 3000, so 61312 becomes 63312.
                        newHandValue = finalHandValue / 10000 * 10000 + 3000 + (finalHandValue - finalHandValue / 1000 * 1000);

                        return newHandValue;
                    }
                }
            }

        }

        if (!done) {
            // No pair and no draw. ranks gets the hole ranks in descending order, then the two
            // counters count cards below the lower and the higher hole card.
            for (int k = 0; k < 5; k++) {
                if (cardSuit[k][2] <= 1) {
                    ranks[kickerCounter] = cardSuit[k][1];
                    kickerCounter++;
                }
            }
            for (int k = 0; k < 5; k++) {
                if (ranks[1] > cardSuit[k][1])
                    highestKicker++;

                if (ranks[0] > cardSuit[k][1])
                    extraKickerIndex++;
            }

            // For hole ranks 12 and 5 with board ranks 9, 3, 1, two cards are below 5 and four
            // below 12, so the score is 2000 + 400 + 12 = 2412.
            newHandValue = highestKicker * 1000 + extraKickerIndex * 100 + cardSuit[0][1];
            return newHandValue;

        } else
            return finalHandValue;
    }

    /**
     * Scores gapped ace-low draws from the number of hole cards, the highest hole rank and the
     * four draw ranks. holeCardDiff counts draw ranks below topHoleCard, starting from the value
     * passed in.
     */
    private static int scoreSpecialHand(int holeCardCount, int topHoleCard, int holeCardDiff, int r1, int r2, int r3, int r4) {
        int newHandValue;
        if (holeCardCount == 2) {
            if (topHoleCard > r1)
                holeCardDiff++;

            if (topHoleCard > r2)
                holeCardDiff++;

            if (topHoleCard > r3)
                holeCardDiff++;

            if (topHoleCard > r4)
                holeCardDiff++;

            // With two hole cards the count is capped at 2 and each step is worth 2000 on top of
            // 40012.
            if (holeCardDiff >= 3) {
                holeCardDiff = 2;
            }
            newHandValue = 40012 + holeCardDiff * 2000;
        } else {
            if (topHoleCard > r1)
                holeCardDiff++;

            if (topHoleCard > r2)
                holeCardDiff++;

            if (topHoleCard > r3)
                holeCardDiff++;

            if (topHoleCard > r4)
                holeCardDiff++;

            if (holeCardDiff > 0) {
                holeCardDiff = 2;
            }
            // With fewer hole cards any count above 0 becomes 2, so the result is 41104 or 43104.
            newHandValue = 40004 + (1 + holeCardDiff) * 1000 + 100;
        }

        return newHandValue;
    }


    /**
     * Averages four nextInt(14) draws with integer division and subtracts 7, so the average pulls
     * results toward the middle of the range. All decide methods add it to their thresholds so
     * equal hands do not always play the same.
     */
    private static int drawNoise(StateHolder holder) {
        int total = 0;
        for (int i = 0; i < 4; i++)
            total += holder.context.nextInt(14);
        return total / 4 - 7;
    }

    /**
     * Maps a card to 0..51 as col * 13 + (row - 2). Col 2, row 14 gives 26 + 12 = 38, and handRank
     * reverses this with / 13 and % 13.
     */
    private static int cardIndex(PokerCard card) {
        return (card.col * 13) + (card.row - 2);
    }


    /**
     * Returns the value just stored, so the call can be used inside a condition.
     */
    static boolean setInAction(boolean value) {
        return inAction = value;
    }

    static boolean isPending() {
        return pending;
    }

    static boolean setPending(boolean p) {
        return pending = p;
    }

    static TypedValue setAction(TypedValue value) {
        return action = value;
    }

    /**
     * Picks an action code from 1002 to 1005 for the current player. It compares the cached hand
     * strength with a fold threshold and a raise threshold that move with noise, table size and
     * bet-to-stack ratio, then applies random hesitation. A final override uses player.folded and
     * also sets it.
     */
    static int decideAction(StateHolder holder) {
        Player2 player = holder.view.table.getCurrentPlayer();
        BettingRound bettingRound = holder.view.pot;
        int chance;
        // selectedIndex caches the strength for the player; -1 means not yet computed. If
        // computeChance itself returns -1, the cache stays -1 and the next call computes it again.
        switch (player.selectedIndex) {
            case -1:
                chance = computeChance(holder);
                player.selectedIndex = chance;
                break;
            default:
                chance = player.selectedIndex;
                break;
        }

        long currentBet = bettingRound.currentBetLevel();
        long money = player.clock;
        boolean moneyIsIn = player.folded;
        long bigBlindAmount = bettingRound.actionTimeout();

        int numberOfOpponents = holder.view.table.maxPlayers;
        if (numberOfOpponents > 5)
            numberOfOpponents = 5;

        int localAction = 0;

        int noise = drawNoise(holder);
        // Both thresholds start lower as the capped seat count rises. With five seats, 6 * 3 = 18
        // comes off the fold threshold and 7 * 3 = 21 off the raise threshold, so fold = 25 +
        // noise and raise = 33 + noise.
        int foldThreshold = 43 + noise - 6 * (numberOfOpponents - 2);
        int raiseThreshold = 54 + noise - 7 * (numberOfOpponents - 2);

        long currentBetRatio = 0;
        long currentBetChange = 0;
        // The divisor is the smaller of the bet level and the player's money, or 1 when that is
        // zero, so the ratios below never divide by zero.
        long divisor = currentBet;
        if (currentBet > money)
            divisor = money;
        if (divisor == 0)
            divisor = 1;

        currentBetRatio = money / divisor;
        currentBetChange = 25 - currentBetRatio;

        // A deep stack (ratio 25 or more) lowers the fold threshold by (ratio - 25) / 10. A
        // shallower one raises it: money 1000 against a bet of 100 gives ratio 10 and adds 15 / 3
        // = 5.
        if (currentBetRatio >= 25)
            foldThreshold += currentBetChange / 10;
        else
            foldThreshold += currentBetChange / 3;

        currentBetRatio = money / divisor;
        currentBetChange = 21 - currentBetRatio;

        // Below a ratio of 11 the raise threshold also rises; ratio 10 adds (21 - 10) / 2 = 5.
        if (currentBetRatio < 11)
            raiseThreshold += currentBetChange / 2;

        if (chance >= raiseThreshold) {
            // Strong enough to raise, but when the bet is at least 12 times actionTimeout, chance
            // is less than 8 above the threshold and more than a fifth of the money would remain,
            // the code is 1002 instead.
            if (currentBet >= bigBlindAmount * 12 && chance < raiseThreshold + 8 && money - currentBet > money / 5)
                localAction = 1002;
            else
                localAction = 1003;
            // One roll starting at 1. Each higher margin of chance over the raise threshold lets a
            // lower roll switch the code to 1002: above 90 always, above 80 at +4, above 70 at +8
            // and above 60 at +12.
            int hesitateProbability = holder.context.nextInt(99) + 1;
            if (hesitateProbability > 90)
                localAction = 1002;
            if (hesitateProbability > 80 && chance >= raiseThreshold + 4)
                localAction = 1002;
            if (hesitateProbability > 70 && chance >= raiseThreshold + 8)
                localAction = 1002;
            if (hesitateProbability > 60 && chance >= raiseThreshold + 12)
                localAction = 1002;
        } else {
            int betMade = player.betAmount;
            long pot = player.pot;
            // Below the fold threshold the code is 1005 when the player has put in less than half
            // the bet level or chance is more than 8 below the threshold. Otherwise the hand
            // continues with 1002, or 1003 when calling would leave a fifth of the money or less.
            if (chance < foldThreshold && (pot < currentBet / 2 || chance < foldThreshold - 8)) {
                // betAmount 3 with the player's pot equal to the bet level turns the would-be 1005
                // into 1002.
                if (betMade == 3 && pot == currentBet) {
                    localAction = 1002;
                } else {
                    localAction = 1005;
                }
            } else {
                if (betMade == 3 && pot == currentBet)
                    localAction = 1002;
                else {
                    if (money - currentBet > money / 5)
                        localAction = 1002;
                    else
                        localAction = 1003;
                }
            }
        }

        int OptOut = 0;
        // && binds tighter than ||, so this block runs whenever player.folded is already true. It
        // also runs when the first three tests hold with folded false; OptOut is 0, and 6 * (n -
        // 2) + 3 is odd, so the divisor is never zero.
        if (
                (OptOut < (100 / ((6 * (numberOfOpponents - 2)) + 3)))
                        && chance < raiseThreshold
                        && currentBet == 2 * bigBlindAmount && !moneyIsIn
                        || moneyIsIn) {
            // Marks the player so the next decision also takes this branch.
            player.folded = true;
            if (currentBet >= 4 * bigBlindAmount && money - currentBet > money / 6)
                localAction = 1002;
            else
                localAction = 1003;

            // Large bets still give 1005: 12 times actionTimeout with chance under the fold
            // threshold, or 20 times with chance under the raise threshold.
            if (currentBet >= 12 * bigBlindAmount && chance < foldThreshold
                    || currentBet >= 20 * bigBlindAmount && chance < raiseThreshold)
                localAction = 1005;
        }

        return localAction;
    }

    /**
     * Turns an action code into a TypedValue. The raise amount maxRaise depends on the rules mode
     * and the active player's money, and the amount owed is the bet level minus the player's own
     * pot.
     */
    static TypedValue buildAction(int localAction, StateHolder holder) {
        Player2 player = holder.view.table.getCurrentPlayer();
        BettingRound bettingRound = holder.view.pot;
        long maxRaise = 0;

        int street = bettingRound.hand.rules.getMode();
        Player2 activePlayer = bettingRound.hand.table.getCurrentPlayer();
        long activePlayerMoney = activePlayer.clock;
        long plyerPotMoney = activePlayer.pot;

        switch (street) {
            case 0:
                // Mode 0 takes the smaller of two limits and then caps it by money. For example,
                // opponents' max 500 and own pot 100 give 400, highestBet 200 + stakeBase 50 - 100
                // gives 150, and money 120 then makes maxRaise 120.
                long minBet = bettingRound.maxOpponentTotal(activePlayer) - plyerPotMoney;
                long potLimitBet = bettingRound.highestBet() - plyerPotMoney + bettingRound.stakeBase;

                maxRaise = potLimitBet > minBet ? minBet : potLimitBet;
                maxRaise = maxRaise > activePlayerMoney ? activePlayerMoney : maxRaise;
                break;

            case 1:
                // Mode 1 raises to the bet level plus stakeCap, capped by money. Any other mode
                // leaves maxRaise at 0.
                maxRaise = bettingRound.currentBetLevel() + bettingRound.stakeCap;
                maxRaise = maxRaise > activePlayerMoney ? activePlayerMoney : maxRaise;
                break;
        }
        long currentBet = bettingRound.currentBetLevel() - player.pot;
        TypedValue action = null;

        switch (localAction) {
            case 1002:
                // 1002 becomes 1002 with the amount owed when needsToCall is true, and 1004 with
                // zero otherwise.
                if (bettingRound.needsToCall(player)) {
                    action = TypedValue.create(1002, currentBet);
                } else {
                    action = TypedValue.create(1004, 0L);
                }
                break;

            case 1003:
                if (bettingRound.needsToCall(player)) {
                    // A 1003 falls back to 1002 when canAct is false or maxRaise equals the amount
                    // owed.
                    if (bettingRound.canAct() && maxRaise != currentBet)
                        action = TypedValue.create(1003, maxRaise);
                    else
                        action = TypedValue.create(1002, currentBet);
                } else {
                    // With nothing owed, state 5 keeps the code 1003 and other states send 1006,
                    // both with maxRaise.
                    if (holder.state == 5)
                        action = TypedValue.create(1003, maxRaise);
                    else
                        action = TypedValue.create(1006, maxRaise);
                }
                break;

            case 1004:
                action = TypedValue.create(1004, 0L);
                break;

            case 1005:
                action = TypedValue.create(1005, 0L);
                break;

            case 1006:
                action = TypedValue.create(1006, maxRaise);
                break;

            // Unknown codes become 1005 with zero.
            default:
                action = TypedValue.create(1005, 0L);
        }
        return action;
    }


    /**
     * Variant of decideAction with separate fold, check and raise thresholds. Its branches depend
     * on whether a bet level is set, and the two rolls drive hesitation and the dealer's 1006.
     */
    static int decideAggressive(StateHolder holder) {
        int val1 = holder.context.nextInt(99) + 1;
        int val2 = holder.context.nextInt(99) + 1;
        int chance;
        Player2 player = holder.view.table.getCurrentPlayer();
        switch (player.selectedIndex) {
            case -1:
                chance = computeChance(holder);
                player.selectedIndex = chance;
                break;
            default:
                chance = player.selectedIndex;
                break;
        }
        BettingRound bettingRound_aggr = holder.view.pot;
        long currentBet_aggr = bettingRound_aggr.currentBetLevel();
        long money_aggr = player.clock;
        long bigBlindAmount_aggr = bettingRound_aggr.actionTimeout();
        long moneyIsIn_aggr = player.pot;
        boolean playerFolded_aggr = player.folded;
        int localAction_aggr;
        int numOpponents_aggr = holder.view.table.maxPlayers;
        if (numOpponents_aggr > 5) numOpponents_aggr = 5;
        int noise_aggr = drawNoise(holder);
        // The check threshold sits between the fold and raise thresholds and is only used when the
        // bet level is 0.
        int foldT_aggr = 53 + noise_aggr - 6 * (numOpponents_aggr - 2);
        int checkT_aggr = 56 + noise_aggr - 6 * (numOpponents_aggr - 2);
        int raiseT_aggr = 69 + noise_aggr - 7 * (numOpponents_aggr - 2);
        long currentBetRatio_aggr = 0;
        long currentBetChange_aggr = 0;
        long divisor_aggr = currentBet_aggr;
        if (currentBet_aggr > money_aggr) divisor_aggr = money_aggr;
        if (divisor_aggr == 0) divisor_aggr = 1;

        if (currentBet_aggr > 0) {
            currentBetRatio_aggr = money_aggr / divisor_aggr;
            currentBetChange_aggr = 25 - currentBetRatio_aggr;
            // Same ratio adjustment as decideAction but with /20 and /2, so short stacks move the
            // fold threshold further. The bet level of 100 against 1000 adds 15 / 2 = 7.
            if (currentBetRatio_aggr >= 25) foldT_aggr += currentBetChange_aggr / 20;
            else foldT_aggr += currentBetChange_aggr / 2;
            currentBetRatio_aggr = money_aggr / divisor_aggr;
            currentBetChange_aggr = 21 - currentBetRatio_aggr;
            if (currentBetRatio_aggr < 11) raiseT_aggr += currentBetChange_aggr / 2;

            // The big-bet 1002 window here is 15 points above the raise threshold, and val1
            // decides the hesitation steps.
            if (chance >= raiseT_aggr) {
                if (currentBet_aggr >= 12 * bigBlindAmount_aggr && chance < raiseT_aggr + 15 && money_aggr - currentBet_aggr > money_aggr / 5)
                    localAction_aggr = 1002;
                else
                    localAction_aggr = 1003;
                if (val1 > 90) localAction_aggr = 1002;
                if (val1 > 80 && chance >= raiseT_aggr + 4) localAction_aggr = 1002;
                if (val1 > 70 && chance >= raiseT_aggr + 8) localAction_aggr = 1002;
                if (val1 > 60 && chance >= raiseT_aggr + 12) localAction_aggr = 1002;
            } else if (chance < foldT_aggr && (moneyIsIn_aggr < currentBet_aggr / 2 || chance < foldT_aggr - 5)) {
                localAction_aggr = 1005;
            } else if (currentBet_aggr > money_aggr * 3 / 4) {
                localAction_aggr = 1003;
            } else {
                localAction_aggr = 1002;
            }
        } else {
            // With no bet level, strong hands get 1006, and val1 can switch them to 1004 with the
            // same stepped margins as the raise hesitation.
            if (chance >= checkT_aggr) {
                localAction_aggr = 1006;
                if (val1 > 80) localAction_aggr = 1004;
                if (val1 > 70 && chance >= checkT_aggr + 4) localAction_aggr = 1004;
                if (val1 > 60 && chance >= checkT_aggr + 8) localAction_aggr = 1004;
                if (val1 > 50 && chance >= checkT_aggr + 12) localAction_aggr = 1004;
            } else {
                localAction_aggr = 1004;
                // Weak hands get 1004, except that the dealer player turns it into 1006 when val2
                // is 16 or lower.
                if (holder.view.table.getDealerPlayer() == player && val2 <= 16)
                    localAction_aggr = 1006;
            }
        }

        // folded override: facing a bet below the raise threshold gives 1002 or 1003 by bet size,
        // and 1005 from 10 times actionTimeout. With no bet level and chance below the check
        // threshold it gives 1006.
        if (currentBet_aggr > 0) {
            if (playerFolded_aggr && chance < raiseT_aggr) {
                if (currentBet_aggr >= 4 * bigBlindAmount_aggr)
                    localAction_aggr = 1002;
                else
                    localAction_aggr = 1003;
                if (currentBet_aggr >= 10 * bigBlindAmount_aggr)
                    localAction_aggr = 1005;
            }
        } else {
            if (playerFolded_aggr && chance < checkT_aggr) {
                localAction_aggr = 1006;
            }
        }

        return localAction_aggr;
    }


    /**
     * Same shape as decideAggressive, but with no seat-count term in the thresholds. The margin
     * steps are 5, 10 and 15, and a single roll drives the hesitation.
     */
    static int decideCautious(StateHolder holder) {
        Player2 player = holder.view.table.getCurrentPlayer();
        boolean playerFolded_Cautious = player.folded;
        BettingRound bettingRound_Cautious = holder.view.pot;
        long currentBet_Cautious = bettingRound_Cautious.currentBetLevel();
        long money_Cautious = player.clock;
        long bigBlindAmount_Cautious = bettingRound_Cautious.actionTimeout();
        int localAction_Cautious;
        int[] strength_Cautious = new int[3];
        int val2_Cautious = holder.context.nextInt(99) + 1;
        int chance_Cautious;
        switch (player.selectedIndex) {
            case -1:
                chance_Cautious = computeChance(holder);
                player.selectedIndex = chance_Cautious;
                break;
            default:
                chance_Cautious = player.selectedIndex;
                break;
        }
        int noise2_Cautious = drawNoise(holder);
        // strength_Cautious holds the fold, check and raise thresholds at indexes 0, 1 and 2.
        strength_Cautious[0] = 53 + noise2_Cautious;
        strength_Cautious[1] = 56 + noise2_Cautious;
        strength_Cautious[2] = 69 + noise2_Cautious;
        long currentBetRatio_Cautious = 0;
        long currentBetChange_Cautious = 0;
        long divisor_Cautious = currentBet_Cautious;
        if (currentBet_Cautious > money_Cautious) divisor_Cautious = money_Cautious;
        if (divisor_Cautious == 0) divisor_Cautious = 1;
        if (currentBet_Cautious > 0) {
            currentBetRatio_Cautious = money_Cautious / divisor_Cautious;
            currentBetChange_Cautious = 25 - currentBetRatio_Cautious;
            if (currentBetRatio_Cautious >= 25)
                strength_Cautious[0] += currentBetChange_Cautious / 10;
            else
                strength_Cautious[0] += currentBetChange_Cautious / 2;
            currentBetRatio_Cautious = money_Cautious / divisor_Cautious;
            currentBetChange_Cautious = 21 - currentBetRatio_Cautious;
            if (currentBetRatio_Cautious < 11) strength_Cautious[2] += currentBetChange_Cautious / 2;

            if (chance_Cautious >= strength_Cautious[2]) {
                if (currentBet_Cautious >= 12 * bigBlindAmount_Cautious && chance_Cautious < strength_Cautious[2] + 15 && money_Cautious - currentBet_Cautious > money_Cautious / 5)
                    localAction_Cautious = 1002;
                else
                    localAction_Cautious = 1003;
                if (val2_Cautious > 90) localAction_Cautious = 1002;
                if (val2_Cautious > 80 && chance_Cautious >= strength_Cautious[2] + 5) localAction_Cautious = 1002;
                if (val2_Cautious > 70 && chance_Cautious >= strength_Cautious[2] + 10) localAction_Cautious = 1002;
                if (val2_Cautious > 60 && chance_Cautious >= strength_Cautious[2] + 15) localAction_Cautious = 1002;
            } else {
                long moneyIsIn_Cautious = player.pot;
                if (chance_Cautious < strength_Cautious[0] && (moneyIsIn_Cautious < currentBet_Cautious / 2 || chance_Cautious < strength_Cautious[0] - 5)) {
                    localAction_Cautious = 1005;
                } else if (currentBet_Cautious > money_Cautious * 3 / 4) {
                    localAction_Cautious = 1003;
                } else {
                    localAction_Cautious = 1002;
                }
            }
        } else {
            if (chance_Cautious >= strength_Cautious[1]) {
                localAction_Cautious = 1006;
                // Here the extra 1004 steps are measured from strength_Cautious[2], the raise
                // threshold, while entry to the branch uses strength_Cautious[1].
                if (val2_Cautious > 90) localAction_Cautious = 1004;
                if (val2_Cautious > 80 && chance_Cautious >= strength_Cautious[2] + 5) localAction_Cautious = 1004;
                if (val2_Cautious > 70 && chance_Cautious >= strength_Cautious[2] + 10) localAction_Cautious = 1004;
                if (val2_Cautious > 60 && chance_Cautious >= strength_Cautious[2] + 15) localAction_Cautious = 1004;
            } else {
                localAction_Cautious = 1004;
                // Weak hands with no bet level get 1006 when betAmount is 1 and a fresh roll is 16
                // or lower.
                if (player.betAmount == 1 && holder.context.nextInt(99) + 1 <= 16)
                    localAction_Cautious = 1006;
            }
        }

        if (currentBet_Cautious > 0) {
            if (playerFolded_Cautious && chance_Cautious < strength_Cautious[2]) {
                if (currentBet_Cautious >= 4 * bigBlindAmount_Cautious)
                    localAction_Cautious = 1002;
                else
                    localAction_Cautious = 1003;
                if (currentBet_Cautious >= 10 * bigBlindAmount_Cautious)
                    localAction_Cautious = 1005;
            }
        } else {
            if (playerFolded_Cautious && chance_Cautious < strength_Cautious[1]) {
                localAction_Cautious = 1006;
            }
        }

        return localAction_Cautious;
    }

    /**
     * Fixed-threshold variant without hesitation rolls. Strong hands always get 1003 unless the
     * bet level is large, and with no bet level the choice is 1006 or 1004, with a 1006 chance
     * when betAmount is 1.
     */
    static int decideConservative(StateHolder holder) {
        Player2 player = holder.view.table.getCurrentPlayer();
        boolean playerFolded_Cons = player.folded;
        int localAction;
        int[] strength = new int[3];
        int chance;
        switch (player.selectedIndex) {
            case -1:
                chance = computeChance(holder);
                player.selectedIndex = chance;
                break;
            default:
                chance = player.selectedIndex;
                break;
        }
        BettingRound bettingRound = holder.view.pot;
        int noise = drawNoise(holder);
        long currentBet = bettingRound.currentBetLevel();
        long money = player.clock;
        long bigBlindAmount = bettingRound.actionTimeout();
        strength[0] = 53 + noise;
        strength[1] = 56 + noise;
        strength[2] = 69 + noise;
        long ratio = 0;
        long change = 0;
        long divisor_Cons = currentBet;
        if (currentBet > money) divisor_Cons = money;
        if (divisor_Cons == 0) divisor_Cons = 1;

        if (currentBet > 0) {
            ratio = money / divisor_Cons;
            change = 25 - ratio;
            if (ratio >= 25) strength[0] += change / 10;
            else strength[0] += (change >> 1);
            ratio = money / divisor_Cons;
            change = 21 - ratio;
            if (ratio < 11) strength[2] += (change >> 1);

            if (chance >= strength[2]) {
                // Facing a bet of at least 12 times actionTimeout, a strong hand gets 1003 only at
                // 15 or more above the threshold or when a fifth of the money or less would
                // remain; otherwise 1002.
                if (currentBet >= 12 * bigBlindAmount) {
                    if (chance >= strength[2] + 15) localAction = 1003;
                    else {
                        if (money - currentBet > money / 5) localAction = 1002;
                        else localAction = 1003;
                    }
                } else localAction = 1003;
            } else {
                long raiseT_Cons = player.pot;
                // Shift binds tighter than <, so the player's pot is compared with half the bet
                // level.
                if (chance < strength[0] && (raiseT_Cons < currentBet >> 1 || chance < strength[0] - 5)) {
                    localAction = 1005;
                } else {
                    // money >> 2 is a quarter of the money, so 1003 is chosen when calling would
                    // leave a quarter or less.
                    if (money - currentBet <= (money >> 2)) localAction = 1003;
                    else localAction = 1002;
                }
            }
        } else {
            if (chance >= strength[1]) {
                localAction = 1006;
            } else {
                localAction = 1004;
                // The threshold for the 1006 here is 20, compared with 16 in decideCautious.
                if (player.betAmount == 1 && holder.context.nextInt(99) + 1 <= 20)
                    localAction = 1006;
            }
        }

        if (currentBet > 0) {
            if (playerFolded_Cons && chance < strength[2]) {
                if (currentBet >= 4 * bigBlindAmount)
                    localAction = 1002;
                else
                    localAction = 1003;
                if (currentBet >= 10 * bigBlindAmount)
                    localAction = 1005;
            }
        } else {
            if (playerFolded_Cons && chance < strength[1]) {
                localAction = 1006;
            }
        }

        return localAction;
    }


    /**
     * Package access to cardIndex, so other classes in the package can build the card arrays that
     * handScore takes.
     */
    static int toCardIndex(PokerCard card) {
        return cardIndex(card);
    }

    /**
     * Returns the count before the increment, so the first call returns 0.
     */
    static int nextTrial() {
        return trials++;
    }

    /**
     * Package access to handRank; same seven-index input and result scale.
     */
    static int handScore(int[] inHand) {
        return handRank(inHand);
    }

    /**
     * Returns the count before the increment; computeChance divides wins by trials after the odds
     * thread in state 9 is joined.
     */
    static int nextWin() {
        return wins++;
    }

    /**
     * True only while computeChance is waiting on the odds thread.
     */
    static boolean isSimulating() {
        return simulating;
    }
}
