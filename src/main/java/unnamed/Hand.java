/*
 * Ties one table, its rules, a Deck and a BettingRound together; several getters return the same
 * three objects under other names. startHand and onGameEnd drive the turn and the shared
 * StateHolder state.
 */
package unnamed;

public final class Hand {

     public PlayersManager table;
     public Deck deck;
     public GameRules rules;

     public BettingRound pot;

     public Hand(PlayersManager tbl, GameRules gr, DealerSelector r) {
          table = tbl;
          rules = gr;
          // table and rules are assigned first because the BettingRound constructor reads the
          // table's maxPlayers and the rules' mode.
          deck = new Deck(r);
          pot = new BettingRound(this);
     }

     public GameRules getRules() {
          return rules;
     }

     public PlayersManager getTable() {
          return table;
     }

     public BettingRound getPot() {
          return pot;
     }

     public Deck getDeck() {
          return deck;
     }

     public PlayersManager players() {
          return table;
     }

     public PlayersManager getPlayers() {
          return table;
     }

     public PlayersManager getPlayersManager() {
          return table;
     }

     public BettingRound betting() {
          return pot;
     }

     public BettingRound getBettingRound() {
          return pot;
     }

     public Deck board() {
          return deck;
     }

     public GameRules rules() {
          return rules;
     }

     /** The game is over: nobody is to act any more. */
     public void onGameEnd(StateHolder stateHolder) {
          table.setCurrentPlayer(-1);
          stateHolder.setState(18);
     }

     /**
      * The stake cap equals the stake base here; the first to act is the table's lastActor, and
      * the state becomes 5.
      */
     public void startHand(StateHolder stateHolder) {

          pot.setStakeBase(pot.levelTimeout());
          pot.setStakeCap(pot.getStakeBase());
		
		pot.actionsLeft = 3;

          table.setCurrentPlayer(table.lastActor);

		stateHolder.setState(5);
	}
}
