package unnamed;

public final class Hand {

     public PlayersManager table;
     public Deck deck;
     public GameRules rules;

     public BettingRound pot;

     public Hand(PlayersManager tbl, GameRules gr, DealerSelector r) {
          table = tbl;
          rules = gr;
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

     public void startHand(StateHolder stateHolder) {

          pot.setStakeBase(pot.levelTimeout());
          pot.setStakeCap(pot.getStakeBase());
		
		pot.actionsLeft = 3;

          table.setCurrentPlayer(table.lastActor);

		stateHolder.setState(5);
	}
}
