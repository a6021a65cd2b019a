/*
 * Runs the count once per start: takes the current player's two hole cards and the first four
 * board cards from the holder's view, then tries every card not yet seen as the river against
 * every two-card opponent hand drawn from the rest, reporting each trial to PokerAi.
 */
package unnamed;

import java.util.Vector;

/**
 * On the turn, counts for the bot to act how many river cards and opponent hands its hand beats
 * or ties (PokerAi.nextTrial / nextWin).
 */
final class OddsThread extends Thread {
    private final StateHolder holder;

    OddsThread(StateHolder holder) {
        this.holder = holder;
    }

    public void run() {
        Player2 player = holder.view.table.getCurrentPlayer();
        Vector board = holder.view.deck.getCards();
        // Only the first four board cards are read, so a fifth one is ignored.
        if (player == null || player.hand.size() < 2 || board.size() < 4) {
            return;
        }
        int[] mine = new int[7];
        int[] other = new int[7];
        boolean[] used = new boolean[52];
        mine[0] = PokerAi.toCardIndex((PokerCard) player.hand.elementAt(0));
        mine[1] = PokerAi.toCardIndex((PokerCard) player.hand.elementAt(1));
        used[mine[0]] = true;
        used[mine[1]] = true;
        for (int i = 0; i < 4; i++) {
            mine[i + 2] = other[i + 2] = PokerAi.toCardIndex((PokerCard) board.elementAt(i));
            used[mine[i + 2]] = true;
        }
        // Six known cards leave 46 rivers, each met by 990 opponent pairs from the other 45 cards:
        // 45540 trials.
        for (int river = 0; river < 52; river++) {
            if (used[river]) {
                continue;
            }
            mine[6] = other[6] = river;
            for (int i = 0; i < 51; i++) {
                for (int j = i + 1; j < 52; j++) {
                    if (used[i] || used[j] || i == river || j == river) {
                        continue;
                    }
                    other[0] = i;
                    other[1] = j;
                    PokerAi.nextTrial();
                    // The >= counts ties as wins.
                    if (PokerAi.handScore(mine) >= PokerAi.handScore(other)) {
                        PokerAi.nextWin();
                    }
                }
            }
        }
    }
}
