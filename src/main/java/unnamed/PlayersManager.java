/*
 * Manages a fixed ring of poker seats for one table. Seats are chosen by walking the array forward
 * or backward with modular wrap, skipping seats by their numeric state, by a marker kept in
 * betAmount (3 on the big blind, 2 on the seat found behind it) and by the blind flags. startRound
 * resets every seat and recomputes states, and initBlinds then places the big blind, dealer and
 * first actor. handleAfterBigBlind and handleAfterAskBB move the turn through seats asked to post
 * a missed big blind, putting the StateHolder into state 3 when none remain. Every change of turn
 * goes through setCurrentPlayer, so the listener hears of each one.
 */
package unnamed;

import java.util.Vector;

public final class PlayersManager {
    /**
     * Seat array; every index returned by the searches below is a position in it, and all wrap
     * arithmetic uses players.length.
     */
    public Player2[] players;
    private int currentPlayerIndex; // who acts this time, -1 means none
    public int dealerIndex; // range is 0-player_amount, -1 means none
    /**
     * The default of 10 is replaced by the constructor argument before the array is built.
     */
    public int maxPlayers = 10;
    private Vector pendingEvents;
    /**
     * Set to the seat that last held the turn when a blind sequence closes with state 3.
     */
    int lastActor = -1; // who moved the latest
    /**
     * updateHighestBet stores a seat's tableIndex here, or -1 for null, rather than a chip amount.
     */
    public int highestBet;
    public GameLog log;
    /**
     * Consulted only when a search is started from -1, to draw a starting seat.
     */
    private DealerSelector random;
    /**
     * Must also implement TurnListener, because setCurrentPlayer casts it on every change of turn.
     */
    private AuthListener listener;

    public PlayersManager(DealerSelector random, GameLog log, int maxPlayers) {
        this.random = random;
        this.log = log;
        this.maxPlayers = maxPlayers;
        players = new Player2[this.maxPlayers];
        // Each seat is filled at once, built with i + 1 and i, so no entry starts out null.
        for (int i = 0; i < players.length; i++) {
            players[i] = new Player2(i + 1, i);
        }
        pendingEvents = new Vector();
        dealerIndex = -1;
    }

    public final Player2[] getPlayers() {
        return players;
    }

    public final Player2 getCurrentPlayer() {
        if (currentPlayerIndex >= 0 && currentPlayerIndex < players.length)
            return players[currentPlayerIndex];
        else
            return null;
    }

    public final Player2 getDealerPlayer() {
        if (dealerIndex >= 0 && dealerIndex < players.length)
            return players[dealerIndex];
        else
            return null;
    }

    /**
     * Counts seats in state 1 only.
     */
    public final int countWaitingPlayers() {
        int count = 0;
        for (int i = 0; i < players.length; i++) {
            Player2 p = players[i];
            switch (p.state) {
                default:
                    break;
                case 1:
                    count++;
                    break;
            }
        }
        return count;
    }

    /**
     * True when some seat that holds cards has finished2 set.
     */
    public final boolean anyPlayerAllIn() {
        for (int i = 0; i < players.length; i++) {
            Player2 player;
            if ((player = players[i]).hand.size() > 0 && player.finished2) {
                return true;
            }
        }
        return false;
    }

    /**
     * True unless a seat holding cards lacks finished2, so a table where nobody holds cards also
     * gives true.
     */
    public final boolean allPlayersAllIn() {
        for (int i = 0; i < players.length; i++) {
            Player2 player;
            if ((player = players[i]).hand.size() > 0 && !player.finished2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false at once if the player has finished2 set, and true if no seat holding cards has
     * it. Otherwise each finished2 seat is compared with the player, and the player loses only to
     * a seat that compareHands picks and whose pot contribution is at least the player's. A seat
     * that put in 50 against the player's 100 is ignored even with a better hand.
     */
    public final boolean isBestHand(StateHolder holder, Player2 player) {
        Player2 winnerPlayer;
        if (player.finished2)
            return false;
        if (!anyPlayerAllIn())
            return true;
        int playerIndex;
        playerIndex = indexOf(player);
        BettingRound bettingRound = holder.view.pot;
        for (int i = 0; i < players.length; i++) {
            if ((winnerPlayer = players[i]).finished2) {
                Player2 winner = HandComparator.compareHands(player, winnerPlayer);
                boolean more = bettingRound.contributions[playerIndex] > bettingRound.contributions[i];
                if (winner == winnerPlayer && !more) {
                    return false;
                }
            }
        }

        return true;
    }

    public final int indexOf(Player2 player) {
        for (int i = 0; i < players.length; i++) {
            if (players[i] == player) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clears pending events and every per-hand field on each seat, stamps lastActive from the
     * seat's clock, and only then lets setAllPlayersState recompute states from the fresh values.
     */
    public final void startRound() {
        log.onData("----------PlayersManager.startRound()");
        pendingEvents.removeAllElements();
        for (int i = 0; i < players.length; i++) {
            Player2 player;
            (player = players[i]).pot = 0L;
            player.flush = false;
            player.straight = false;
            player.straightFlush = false;
            for (int j = 0; j < player.straightFlags.length; j++)
                player.straightFlags[j] = false;
            player.flushSuit = -1;
            player.hand.removeAllElements();
            player.discarded.removeAllElements();
            player.locked.removeAllElements();
            player.chosen.removeAllElements();
            player.tableIndices.removeAllElements();
            player.playerIndices.removeAllElements();
            player.errorCode = -1;
            player.lowestRank = -1;
            for (int j = 0; j < player.rankCounts.length; j++)
                player.rankCounts[j] = 0;
            player.secondLowestRank = -1;
            player.straightHigh = -1;
            player.handType = -1;
            for (int j = 0; j < player.suitCounts.length; j++)
                player.suitCounts[j] = 0;
            player.finished2 = false;
            // Clears the seat marker, so after this call no seat carries 2 or 3 and
            // getButtonPlayer returns null.
            player.betAmount = 0;
            player.finished = false;
            player.lastActive = player.clock;
            player.resetSequence();
        }

        setAllPlayersState();
        return;
    }

    /**
     * Moves the big blind on from oldBB, marks with 2 the seat found backward from the new big
     * blind, then picks dealer and first actor. Example with ten ready seats all in state 1 and
     * unmarked: oldBB 3 gives big blind 4 and marker 2 on seat 3. The dealer is then seat 2, and
     * the turn goes to getNextPlayer2(2), which is 3.
     */
    public final void initBlinds(int oldBB) {
        log.onData("----------PlayersManager.initBlinds()" + "oldBB= " + oldBB);

        int big1 = findNextBigBlind(oldBB);
        log.onData("----------PlayersManager.initBlinds()" + "newBB1= " + big1);

        // A -1 big blind makes this backward search start from a random seat.
        int dealerLocation = findPreviousBlindSeat(big1);
        log.onData("----------PlayersManager.initBlinds()" + "newBB2= " + dealerLocation);

        setButtonFlag(dealerLocation, 2);
        log.onData("----------PlayersManager.initBlinds()" + "getPlayersReadyToPlayAmount()= " + countPlayersReadyToPlay());

        log.onData("----------PlayersManager.initBlinds()" + "dealer= " + dealerIndex);

        // With exactly two ready seats the marked seat is both dealer and first to act; otherwise
        // the dealer is one more eligible seat back.
        switch (countPlayersReadyToPlay()) {
            default:
                int big3 = findPreviousBlindSeat(dealerLocation);
                log.onData("----------PlayersManager.initBlinds()" + "newBB3= " + big3);
                dealerIndex = big3;
                log.onData("----------PlayersManager.initBlinds()" + "getNextPlayer(dealer)= " + getNextPlayer2(dealerIndex));
                setCurrentPlayer(getNextPlayer2(dealerIndex));
                break;
            case 2:
                dealerIndex = dealerLocation;
                setCurrentPlayer(dealerIndex);
                break;
        }
        log.onData("----------PlayersManager.initBlinds()" + "curMove= " + currentPlayerIndex);

    }

    /**
     * Writes the marker into betAmount. For seats in state 3 or 5 only the clearing value 0 is
     * written and other values are dropped; an index outside the array is ignored.
     */
    private void setButtonFlag(int player, int flag) {
        if (player >= 0 && player < players.length) {
            switch (players[player].state) {
                case 3: // '\003'
                case 5: // '\005'
                    // only clearing the flag is allowed for these states
                    switch (flag) {
                        default:
                            return;

                        case 0: // '\0'
                            break;
                    }
                    break;

            }
            players[player].betAmount = flag;
        }
    }

    /**
     * Walks forward from start past seats in state 3 or 5, seats already marked 2 or 3, and seats
     * without canPostMissedBlinds. A state-4 seat reached this way is moved to state 1 with
     * askBigBlind cleared. The seat returned comes from findNextEligibleSeat, which sees that
     * change. The start seat itself is never chosen, and reaching it again means -1.
     */
    private int findNextBigBlind(int start) {
        if (start == -1)
            // no previous seat: pick one at random
            start = random.nextInt(players.length - 1);
        int n = (start + 1) % players.length;
        for (int i1 = 0; i1 < players.length; i1++) {
            log.onData("---------PlayersManager.getNewBB()" + "player[" + i1 + "]. state= " + players[i1].state);
            log.onData("---------PlayersManager.getNewBB()" + "player[" + i1 + "]. btn= " + players[i1].betAmount);
            log.onData("---------PlayersManager.getNewBB()" + "player[" + i1 + "]. isCanB= " + players[i1].canPostMissedBlinds);
        }

        int state = players[n].state;
        int betFlag = players[n].betAmount;
        while (state == 3
                || state == 5 || betFlag == 2
                || betFlag == 3
                || !players[n].canPostMissedBlinds) {
            n = (n + 1) % players.length;
            if (n == start) {
                // no eligible player for the next bb
                log.onData("---------PlayersManager.getNewBB(1)");
                return -1;
            }
            state = players[n].state;
            betFlag = players[n].betAmount;
        }
        if (n >= 0 && n < players.length && state == 4) {
            players[n].state = 1;
            players[n].askBigBlind = false;
        }
        int newButtonIndex;
        newButtonIndex = findNextEligibleSeat(start);



        if (newButtonIndex < 0 || newButtonIndex >= players.length) {
            log.onData("---------PlayersManager.getNewBB(2)" + newButtonIndex);

            return -1;
        }

        // mark players who left between the old and the new big blind
        if (newButtonIndex > start) {
            // With start 2 and new seat 5, seats 3 and 4 are checked.
            for (int j = start + 1; j < newButtonIndex; j++) {
                if (players[j].state != 5)
                    continue;
                players[j].missedBigBlind = true;
            }

        }
        // On wrap-around the skipped range is the two ends of the array: with ten seats, start 8
        // and new seat 1, seats 0 and 9 are checked.
        if (newButtonIndex < start) {
            for (int j = newButtonIndex - 1; j >= 0; j--) {
                if (players[j].state != 5)
                    continue;
                players[j].missedBigBlind = true;
            }

            for (int j = players.length - 1; j > start; j--) {
                if (players[j].state != 5)
                    continue;
                players[j].missedBigBlind = true;
            }

        }
        // findNextEligibleSeat never returns a seat in state 3 or 5, so the 3 on the new seat is
        // always written.
        setButtonFlag(start, 0);
        setButtonFlag(newButtonIndex, 3);
        log.onData("---------PlayersManager.getNewBB(3)" + newButtonIndex);
        return newButtonIndex;
    }

    /**
     * Steps backward with wrap, skipping seats in states 0, 2, 3 and 5, and returns -1 after a
     * full lap; with ten seats, start 0 looks first at seat 9.
     */
    private int findPreviousBlindSeat(int start) {
        if (start == -1)
            // no previous seat: pick one at random
            start = random.nextInt(players.length - 1);
        int previousIndex = (start + players.length - 1) % players.length;
        int state = players[previousIndex].state;
        while (state == 0 || state == 2
                || state == 3 || state == 5) {
            previousIndex = (previousIndex + players.length - 1) % players.length;
            if (previousIndex == start) {
                return -1;
            }
            state = players[previousIndex].state;
        }
        return previousIndex;
    }

    /**
     * Same walk as getNextPlayer2, but it also skips seats already marked 2 or 3, so a marked seat
     * is never picked again.
     */
    private int findNextEligibleSeat(int n) {
        if (n == -1)
            n = random.nextInt(players.length - 1);
        int i = (n + 1) % players.length;
        int j = players[i].state;
        int k = players[i].betAmount;
        // The for-update refreshes k while the body refreshes j, so both describe seat i at each
        // test.
        for (; j == 0 || j == 2
                || j == 3 || j == 5
                || j == 4 || k == 2 || k == 3; k = players[i].betAmount) {
            i = (i + 1) % players.length;
            if (i == n) {
                return -1;
            }
            j = players[i].state;
        }

        return i;
    }

    /**
     * Notifies the listener on every call, even when the index is unchanged or -1.
     */
    public final void setCurrentPlayer(int position) {
        currentPlayerIndex = position;
        if (listener != null)
            ((TurnListener) listener).onCurrentPlayerChanged();
    }

    /**
     * Next seat forward whose state is none of 0, 2, 3, 4 and 5; -1 when the lap returns to cur,
     * so cur itself is never the answer.
     */
    public final int getNextPlayer2(int cur) {
        if (cur == -1)
            cur = random.nextInt(players.length - 1);
        int nxt = (cur + 1) % players.length;
        int state = players[nxt].state;
        for (; state == 0 || state == 2
                || state == 3 || state == 5
                || state == 4; state = players[nxt].state) {
            nxt = (nxt + 1) % players.length;
            if (nxt == cur) {
                return -1;
            }
        }

        return nxt;
    }

    /**
     * Same walk as getNextPlayer2, except that seats in state 2 are accepted.
     */
    public final int getNextActivePlayer(int cur) {
        if (cur == -1)
            cur = random.nextInt(players.length - 1);
        int nxt = (cur + 1) % players.length;
        int state = players[nxt].state;
        for (; state == 0 || state == 3
                || state == 5
                || state == 4; state = players[nxt].state) {
            nxt = (nxt + 1) % players.length;
            if (nxt == cur)
                return -1;
        }

        return nxt;
    }

    /**
     * Counts every seat except those in states 3 and 5; a state-4 seat counts only with
     * canPostMissedBlinds set.
     */
    public final int countPlayersReadyToPlay() {
        int count = 0;
        for (int i = 0; i < players.length; i++) {
            switch (players[i].state) {
                case 3: // '\003'
                case 5: // '\005'
                    continue;

                case 4: // '\004'
                    if (players[i].canPostMissedBlinds)
                        break;
                    continue;

                default:
                    break;
            }
            count++;
        }

        return count;
    }

    /**
     * Grants canPostMissedBlinds to all seats not in state 5, then counts ready seats once and
     * uses that count for the whole pass. A state-4 seat joins as state 1 when at most two seats
     * are ready or it has not missed a big blind, so with three ready seats a state-4 seat that
     * missed one stays in state 4. Seats outside states 3, 4 and 5 become state 1 only when their
     * clock is positive.
     */
    public final void setAllPlayersState() {
        int count;
        for (int i = 0; i < players.length; i++)
            if (players[i].state != 5)
                players[i].canPostMissedBlinds = true;
        count = countPlayersReadyToPlay();
        for (int i = 0; i < players.length; i++) {
            switch (players[i].state) {
                case 3: // '\003'
                case 5: // '\005'
                    break;

                case 4: // '\004'
                    if (count <= 2 || !players[i].missedBigBlind) {
                        players[i].state = 1;
                        players[i].askBigBlind = false;
                    }
                    break;

                default:
                    if (players[i].clock > 0L)
                        players[i].state = 1;
                    break;
            }
            log.onData("----------PlayersManager.setAllPlayersState()" + "players[" + i + "].getState()= " + players[i].state);
        }

    }

    /**
     * The new array may differ in length from maxPlayers; every search uses players.length.
     */
    public final void setPlayers(Player2[] players) {
        this.players = players;
    }

    /**
     * Starts from the first seat marked 3 and returns -1 if there is none. If that seat is in
     * state 3 or 5, its marker is cleared and the big blind moves on. Otherwise the turn goes to
     * the next seat to be asked about a missed big blind, and the holder enters state 24. When the
     * search finds no seat, the turn closes: the holder enters state 3 and 3 is returned. -1 is
     * returned whenever a seat was given the turn.
     */
    public final int handleAfterBigBlind(StateHolder holder) {
        log.onData("---------PlayersManager.handleAfterBigBlind()");
        int oldBB = -1;
        for (int i1 = 0; i1 < players.length && oldBB == -1; i1++)
            if (players[i1].betAmount == 3)
                oldBB = i1;

        log.onData("---------PlayersManager.handleAfterBigBlind()" + "oldBB= " + oldBB);
        if (oldBB == -1)
            return -1;

        log.onData("---------PlayersManager.handleAfterBigBlind()" + "oldBB.state= " + players[oldBB].state);
        int newBB1;
        switch (players[oldBB].state) {
            case 3: // '\003'
            case 5: // '\005'
                setButtonFlag(oldBB, 0);
                newBB1 = findNextBigBlind(oldBB);
                log.onData("---------PlayersManager.handleAfterBigBlind(1)" + "nextBB= " + newBB1);
                if (newBB1 >= 0 && newBB1 < players.length) {
                    setCurrentPlayer(newBB1);
                } else {
                    int curMove = getNextPlayer2(oldBB);
                    log.onData("---------PlayersManager.handleAfterBigBlind(1)" + "curMove= " + curMove);
                    if (curMove >= 0 && curMove < players.length) {
                        setCurrentPlayer(curMove);
                    }
                    holder.setState(3);
                    // lastActor takes the seat set just above, or the earlier current seat when
                    // getNextPlayer2 found none.
                    lastActor = currentPlayerIndex;
                    setCurrentPlayer(-1);
                    return 3;
                }
                break;

            default:
                newBB1 = findNextToAct(oldBB);
                log.onData("---------PlayersManager.handleAfterBigBlind(2)" + "nextBB= " + newBB1);
                if (newBB1 >= 0 && newBB1 < players.length) {
                    setCurrentPlayer(newBB1);
                    holder.setState(24);
                } else {
                    int curMove = getNextPlayer2(oldBB);
                    log.onData("---------PlayersManager.handleAfterBigBlind(2)" + "curMove= " + curMove);
                    if (curMove >= 0 && curMove < players.length) {
                        setCurrentPlayer(curMove);
                    }
                    holder.setState(3);
                    lastActor = currentPlayerIndex;
                    setCurrentPlayer(-1);
                    return 3;
                }
                break;
        }
        return -1;
    }

    /**
     * Finds the next seat forward from n that has both askBigBlind and canPostMissedBlinds set and
     * a state other than 0, 1, 2, 3 and 5, such as state 4; -1 after a full lap back to n.
     */
    public final int findNextToAct(int n) {
        if (n == -1)
            // no previous seat: pick one at random
            n = random.nextInt(players.length - 1);
        int i = (n + 1) % players.length;
        int state = players[i].state;
        while (state == 0 || state == 2
                || state == 3 || state == 5
                || state == 1 || !players[i].askBigBlind
                || !players[i].canPostMissedBlinds) {
            i = (i + 1) % players.length;
            if (i == n) {
                return -1;
            }
            state = players[i].state;
        }

        return i;
    }

    /**
     * Counts seats in state 1 or 2.
     */
    public final int countCalledOrActive() {
        int count = 0;
        for (int i = 0; i < players.length; i++) {
            int state;
            if ((state = players[i].state) == 2
                    || state == 1)
                count++;
        }
        return count;
    }

    public final void setHighestBet(int p) {
        highestBet = p;
    }

    public final void updateHighestBet(Player2 player) {
        if (player == null) {
            highestBet = -1;
            return;
        }
        highestBet = player.tableIndex;
    }

    /**
     * Puts every errorCode back to -1, the same value startRound sets.
     */
    public final void clearPendingActions() {
        for (int i = 0; i < players.length; i++)
            players[i].errorCode = -1;

    }

    public final void resetAllPlayers() {
        for (int i = 0; i < players.length; i++)
            players[i].resetSequence();

    }

    /**
     * Each seat is re-evaluated against the dealt cards. An exception from selectCards is printed
     * and the loop goes on to the next seat, while one from evaluateHand ends the whole call.
     */
    public final void updatePlayerViews(StateHolder holder2) {
        Vector allCard = holder2.view.deck.dealtCards;
        for (int i = 0; i < players.length; i++) {
            players[i].evaluateHand(allCard);
            try {
                players[i].selectCards(allCard);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Next seat after index that holds any cards; index itself is never returned, and -1 means no
     * other seat holds cards.
     */
    public final int findNextPlayerInHand(int index) {
        int i = (index + 1) % players.length;
        while (players[i].hand.size() == 0) {
            i = (i + 1) % players.length;
            if (i == index) {
                return -1;
            }
        }

        return i;
    }

    public final int getCurrentPlayerIndex() {
        return currentPlayerIndex;
    }

    public final int getDealerIndex() {
        return dealerIndex;
    }

    public final void setDealerIndex(int i) {
        dealerIndex = i;
    }

    /**
     * Counts seats whose state is none of 0, 3, 4 and 5; the default case falls into the shared
     * break after counting.
     */
    public final int countPlayersInHand() {
        int count = 0;
        for (int i = 0; i < players.length; i++) {
            switch (players[i].state) {
                default:
                    count++;
                    // fall through

                case 0: // '\0'
                case 3: // '\003'
                case 4: // '\004'
                case 5: // '\005'
                    break;
            }
        }

        return count;
    }

    /**
     * Returns the first seat marked 3, the same seat handleAfterBigBlind starts from.
     */
    public final Player2 getButtonPlayer() {
        for (int i = 0; i < players.length; i++)
            if (players[i].betAmount == 3)
                return players[i];

        return null;
    }

    public final boolean checkNotEnoughPlayers(StateHolder holder) {
        if (countPlayersReadyToPlay() < 2) {
            holder.view.table.setCurrentPlayer(-1);
            holder.setState(11);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Continues the missed-big-blind round from the current seat; it needs a seat marked 3 and a
     * current seat, otherwise it returns -1. The next seat to ask gets the turn and -1 is
     * returned. If there is none, the turn closes as in handleAfterBigBlind with state 3. For a
     * current seat in state 4 or 5, a closing step that also finds no getNextPlayer2 seat sets
     * state 11 and returns 11 instead.
     */
    public final int handleAfterAskBB(StateHolder holder2) {
        log.onData("---------PlayersManager.handleAfterAskBB()");
        int oldBB = -1;
        for (int i1 = 0; i1 < players.length && oldBB == -1; i1++)
            if (players[i1].betAmount == 3)
                oldBB = i1;
        if (oldBB == -1)
            return -1;
        if (currentPlayerIndex == -1)
            return -1;
        switch (players[currentPlayerIndex].state) {
            default:
                int nextBB;
                if ((nextBB = findNextToAct(currentPlayerIndex)) >= 0 && nextBB < players.length) {
                    setCurrentPlayer(nextBB);
                } else {
                    int curMove = getNextPlayer2(oldBB);
                    if (curMove >= 0 && curMove < players.length) {
                        setCurrentPlayer(curMove);
                    }
                    holder2.setState(3);
                    lastActor = currentPlayerIndex;
                    setCurrentPlayer(-1);
                    return 3;
                }
                break;

            case 5: // '\005'
                int nextBB1;
                if ((nextBB1 = findNextToAct(currentPlayerIndex)) >= 0 && nextBB1 < players.length) {
                    setCurrentPlayer(nextBB1);
                } else {
                    int curMove = getNextPlayer2(oldBB);
                    if (curMove >= 0 && curMove < players.length) {
                        setCurrentPlayer(curMove);
                    } else {
                        holder2.setState(11);
                        return 11;
                    }
                    holder2.setState(3);
                    lastActor = currentPlayerIndex;
                    setCurrentPlayer(-1);
                    return 3;
                }
                break;

            case 4: // '\004'
                // Clearing the flag keeps this seat from being picked again by later findNextToAct
                // searches.
                players[currentPlayerIndex].askBigBlind = false;
                int nextBB2;
                if ((nextBB2 = findNextToAct(currentPlayerIndex)) >= 0 && nextBB2 < players.length) {
                    setCurrentPlayer(nextBB2);
                } else {
                    int curMove = getNextPlayer2(oldBB);
                    if (curMove >= 0 && curMove < players.length) {
                        setCurrentPlayer(curMove);
                    } else {
                        holder2.setState(11);
                        return 11;
                    }
                    holder2.setState(3);
                    lastActor = currentPlayerIndex;
                    setCurrentPlayer(-1);
                    return 3;
                }
                break;
        }
        return -1;
    }

    /**
     * False as soon as a seat in a state other than 0, 3, 4 and 5 holds fewer than two cards; true
     * when no such seat exists.
     */
    public final boolean allActivePlayersCanAct() {
        for (int i = 0; i < players.length; i++) {
            switch (players[i].state) {
                default:
                    if (players[i].hand.size() < 2) {
                        return false;
                    }
                    // fall through

                case 0: // '\0'
                case 3: // '\003'
                case 4: // '\004'
                case 5: // '\005'
                    break;
            }
        }

        return true;
    }

    /**
     * Stops at the second seat holding cards, so null means either none or several.
     */
    public final Player2 getSoleActivePlayer() {
        int activeCount = 0;
        Player2 activePlayer = null;
        for (int i = 0; i < players.length; i++) {
            if (players[i].hand.size() > 0) {
                activeCount++;
                activePlayer = players[i];
            }
            if (activeCount > 1) {
                return null;
            }
        }

        return activePlayer;
    }

    /**
     * Acts only in rules mode 1: a seat with sequence 1 whose call amount from the pot no longer
     * equals its sequenceStamp has its sequence reset.
     */
    public final void setListenerUnused(StateHolder holder) {
        if (holder.view.rules.getMode() != 1)
            return;
        for (int i = 0; i < players.length; i++) {
            Player2 player;
            if ((player = players[i]).sequence == 1
                    && holder.view.pot.callAmount(player) != player.sequenceStamp) {
                player.resetSequence();
            }
        }

    }

    public final void setListener(AuthListener l) {
        listener = l;
    }

    /** Hands are evaluated again against the board (a restored hand state). */
    public final void refreshOptions(StateHolder holder) {
        updatePlayerViews(holder);
    }

    /** A player asked to post a missed big blind speaks before the blinds. */
    public final void setStartPlayer(int i) {
        if (i >= 0 && i < players.length) {
            setCurrentPlayer(i);
        }
    }

    public final void setLastActor(int i) {
        lastActor = i;
    }
}
