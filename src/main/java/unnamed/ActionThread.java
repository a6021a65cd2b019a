package unnamed;

/**
 * Lets a bot of the local game choose its move away from the game loop: PokerTable picks the
 * chosen action up with PokerAi.getAction.
 */
final class ActionThread extends Thread {
    private final int state;
    private final BettingRound round;
    private final StateHolder holder;

    ActionThread(int state, BettingRound round, StateHolder holder) {
        this.state = state;
        this.round = round;
        this.holder = holder;
    }

    public void run() {
        PokerAi.setInAction(true);
        try {
            if (holder.state == state && round.hand.table.getCurrentPlayer() != null) {
                PokerAi.setAction(PokerAi.buildAction(PokerAi.decideAction(holder), holder));
            }
        } finally {
            PokerAi.setInAction(false);
        }
    }
}
