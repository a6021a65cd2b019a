package unnamed;

import java.util.Vector;

/**
 * Moves a hand of Texas hold'em through its states on the client's engine (StateHolder: Hand,
 * PlayersManager, BettingRound, Deck). At a network table the server deals and orders everything and
 * PokerTable replays each reported step here; at a local table PokerTable.updateGame drives the same
 * steps itself.
 *
 * Hand states: 0 new hand, 1 small blind, 12/2 big blind, 24 missed big blinds, 3 hole cards,
 * 5 pre-flop betting, 7 flop betting, 9 turn betting, 14 river betting, 16 showdown, 15 hand end,
 * 17 next hand, 18 game over.
 * Player states: 0 out of the hand, 1 to act, 2 all-in, 3 empty seat, 4 waits for the big blind,
 * 5 sits out.
 */
public final class GameLogic {

    private final DealerSelector random;
    private final GameLog log;

    public GameLogic(DealerSelector random, GameLog log) {
        this.random = random;
        this.log = log;
    }

    /** A fresh engine for the given TableSettings. */
    public Object createState(Object partyProperties) {
        return new StateHolder(partyProperties, random, log);
    }

    /** A local game starts with a new hand. */
    public void beginParty(Object state) {
        ((StateHolder) state).setState(0);
    }

    /** A new local hand: shuffle, clear the players' hands, move the blinds on. */
    public void startGame(StateHolder state) {
        PlayersManager pm = state.view.table;
        Player2 oldBigBlind = pm.getButtonPlayer();
        int oldBB = oldBigBlind == null ? -1 : pm.indexOf(oldBigBlind);
        pm.startRound();
        state.view.deck.shuffleDeck();
        state.view.pot.reset();
        if (pm.checkNotEnoughPlayers(state)) {
            return;
        }
        pm.initBlinds(oldBB);
        state.setState(1);
    }

    /**
     * Applies one player's action (codes of PokerTable's buttons: 1000 small blind, 1001 big blind,
     * 1002 call, 1003 raise, 1004 check, 1005 fold, 1006 bet, 1007 sit out, 1009 muck, 1010 wait for
     * the big blind, 1012 show) and passes the turn on.
     *
     * @return the action, or null when there is no hand or no such action.
     */
    public static TypedValue applyAction(StateHolder state, Player2 player, TypedValue action) {
        if (state == null || player == null || action == null) {
            return null;
        }
        PlayersManager pm = state.view.table;
        BettingRound round = state.view.pot;
        int index = pm.indexOf(player);
        if (index < 0) {
            return null;
        }
        long amount = action.getValue();
        switch (action.getType()) {
        case 1000:
            round.handleAfterSmallBlind(amount > 0L ? amount : round.getSmallBlind(), player, state);
            return action;
        case 1001:
            player.errorCode = 1001;
            round.settleAllIn(amount > 0L ? amount : round.getBigBlind(), player, state);
            if (player.errorCode != 1008) {
                player.errorCode = 1001;
            }
            player.firstBlind = false;
            player.missedBigBlind = false;
            pm.setLastActor(index);
            pm.handleAfterBigBlind(state);
            return action;
        case 1002:
            player.errorCode = 1002;
            round.settleAllIn(amount > 0L ? amount : round.callAmount(player), player, state);
            break;
        case 1003:
        case 1006: {
            long before = round.currentBetLevel();
            player.errorCode = action.getType();
            round.settleAllIn(amount, player, state);
            long raise = player.pot - before;
            if (raise > round.getStakeCap()) {
                round.setStakeCap(raise);
            }
            round.addActions(-1);
            pm.updateHighestBet(player);
            break;
        }
        case 1004:
            player.errorCode = 1004;
            break;
        case 1005:
            player.errorCode = 1005;
            player.state = 0;
            player.moveHandToDiscarded();
            break;
        case 1007:
            player.errorCode = 1007;
            player.state = 5;
            pm.setLastActor(index);
            pm.handleAfterAskBB(state);
            return action;
        case 1009:
            player.failJoin(state);
            return action;
        case 1010:
            player.errorCode = 1010;
            player.state = 4;
            player.askBigBlind = false;
            pm.setLastActor(index);
            pm.handleAfterAskBB(state);
            return action;
        case 1012:
            player.errorCode = 1012;
            player.finished2 = true;
            return action;
        default:
            return null;
        }
        pm.setLastActor(index);
        pm.setCurrentPlayer(pm.getNextPlayer2(index));
        return action;
    }

    /** Pre-flop betting is over: the bets go to the pot. */
    public static void handlePartyStart(StateHolder state) {
        closeRound(state);
    }

    public static void dealPartyStart(StateHolder state) {
        state.view.deck.dealFlop();
    }

    /** The flop is out: its betting round starts left of the dealer. */
    public static void finishPartyStart(StateHolder state) {
        openRound(state, state.view.pot.levelTimeout(), 7);
    }

    public static void startPartyRoundTwo(StateHolder state) {
        closeRound(state);
    }

    public static void dealRoundTwo(StateHolder state) {
        state.view.deck.dealTurn();
    }

    /** The turn is out; from now on the big bet is the limit step. */
    public static void finishPartyRoundTwo(StateHolder state) {
        openRound(state, state.view.pot.handTimeout(), 9);
    }

    public static void startPartyRoundThree(StateHolder state) {
        closeRound(state);
    }

    public static void dealRoundThree(StateHolder state) {
        state.view.deck.dealRiver();
    }

    public static void finishPartyRoundThree(StateHolder state) {
        openRound(state, state.view.pot.handTimeout(), 14);
    }

    /** The betting is over: the players still in the hand show down, left of the dealer first. */
    public static void startDeal(StateHolder state) {
        if (state == null) {
            return;
        }
        PlayersManager pm = state.view.table;
        state.view.pot.collectAll(state);
        pm.updatePlayerViews(state);
        pm.clearPendingActions();
        int dealer = pm.getDealerIndex();
        int first = pm.findNextPlayerInHand(dealer < 0 ? pm.getPlayers().length - 1 : dealer);
        pm.setCurrentPlayer(first);
        state.setState(16);
    }

    /**
     * The hand is over: each pot (the main pot and the side pots of all-in players) goes to the best
     * hand among the players who paid into it, split on a tie. Afterwards each winner's bet field
     * holds what he won, which PokerTable.showWinners reads.
     */
    public static void endHand(StateHolder state) {
        if (state == null) {
            return;
        }
        PlayersManager pm = state.view.table;
        BettingRound round = state.view.pot;
        Player2[] players = pm.getPlayers();
        round.collectAll(state);
        long rake = round.getPot();
        long[] paid = new long[players.length];
        Vector contenders = new Vector();
        for (int i = 0; i < players.length; i++) {
            paid[i] = i < round.contributions.length ? round.contributions[i] : 0L;
            players[i].pot = 0L;
            if (players[i].state != 0 && players[i].state != 3 && players[i].hand.size() > 0) {
                contenders.addElement(players[i]);
            }
        }
        if (contenders.size() > 1) {
            pm.updatePlayerViews(state);
        } else if (contenders.size() == 0) {
            for (int i = 0; i < players.length; i++) {
                if (paid[i] > 0L) {
                    contenders.addElement(players[i]);
                }
            }
        }
        long level = 0L;
        while (!contenders.isEmpty()) {
            long next = Long.MAX_VALUE;
            for (int i = 0; i < contenders.size(); i++) {
                int idx = pm.indexOf((Player2) contenders.elementAt(i));
                if (paid[idx] > level && paid[idx] < next) {
                    next = paid[idx];
                }
            }
            boolean last = true;
            for (int i = 0; i < contenders.size(); i++) {
                if (paid[pm.indexOf((Player2) contenders.elementAt(i))] > next) {
                    last = false;
                }
            }
            if (next == Long.MAX_VALUE) {
                break;
            }
            long amount = 0L;
            for (int i = 0; i < players.length; i++) {
                long part = last ? paid[i] - Math.min(paid[i], level) : Math.min(paid[i], next) - Math.min(paid[i], level);
                amount += part;
            }
            if (rake > 0L) {
                long r = Math.min(rake, amount);
                amount -= r;
                rake -= r;
            }
            Vector winners = bestHands(contenders);
            long share = amount / winners.size();
            for (int i = 0; i < winners.size(); i++) {
                Player2 w = (Player2) winners.elementAt(i);
                long won = share + (i == 0 ? amount - share * winners.size() : 0L);
                w.pot += won;
                w.clock += won;
            }
            level = next;
            for (int i = contenders.size() - 1; i >= 0; i--) {
                if (paid[pm.indexOf((Player2) contenders.elementAt(i))] <= level) {
                    contenders.removeElementAt(i);
                }
            }
            if (last) {
                break;
            }
        }
        for (int i = 0; i < round.contributions.length; i++) {
            round.contributions[i] = 0L;
        }
        pm.setCurrentPlayer(-1);
        state.setState(17);
    }

    /** Clears the board, the hands and the bets before the next hand. */
    public static void resetHand(StateHolder state) {
        if (state == null) {
            return;
        }
        state.view.table.startRound();
        state.view.deck.getDealtCards().removeAllElements();
        state.view.pot.reset();
        state.view.pot.allInSeats.removeAllElements();
        state.view.table.setCurrentPlayer(-1);
    }

    private static Vector bestHands(Vector contenders) {
        Vector best = new Vector();
        for (int i = 0; i < contenders.size(); i++) {
            Player2 p = (Player2) contenders.elementAt(i);
            if (best.isEmpty()) {
                best.addElement(p);
                continue;
            }
            Player2 winner = contenders.size() == 1 ? p : HandComparator.compareHands(p, (Player2) best.firstElement());
            if (winner == null) {
                best.addElement(p);
            } else if (winner == p) {
                best.removeAllElements();
                best.addElement(p);
            }
        }
        return best;
    }

    private static void closeRound(StateHolder state) {
        if (state == null) {
            return;
        }
        state.view.pot.collectAll(state);
        state.view.table.clearPendingActions();
        state.view.table.setCurrentPlayer(-1);
    }

    private static void openRound(StateHolder state, long limitStep, int newState) {
        if (state == null) {
            return;
        }
        PlayersManager pm = state.view.table;
        BettingRound round = state.view.pot;
        round.setStakeBase(limitStep);
        round.setStakeCap(round.getBigBlind());
        round.actionsLeft = 3;
        pm.updateHighestBet(null);
        pm.resetAllPlayers();
        pm.updatePlayerViews(state);
        state.setState(newState);
        if (pm.countWaitingPlayers() > 1) {
            int dealer = pm.getDealerIndex();
            pm.setCurrentPlayer(pm.getNextPlayer2(dealer < 0 ? pm.getPlayers().length - 1 : dealer));
        } else {
            pm.setCurrentPlayer(-1);
        }
    }
}
