/*
 * Tracks one betting round of a hand: what each seat has put in, who is all-in, the rake-based
 * pot, and the stake base and cap that bound bets. It reads live seat state from hand.table, where
 * each player's pot is the bet not yet collected and clock is the stack left. collectBet and
 * collectAll move those pots into the per-seat contributions array and recompute pot. Limit mode
 * is fixed at construction, and only in that mode does actionsLeft gate canAct. reset or
 * Hand.startHand must set stakeBase and stakeCap before computeLimit, clampBet or isOverStake use
 * them.
 */
package unnamed;

import java.util.Vector;

public final class BettingRound {

	public Hand hand;

          private boolean limited;
          /**
           * Action allowance for limit mode: canAct refuses once it reaches zero, addActions adds
           * to it, and Hand.startHand sets it back to 3.
           */
          public int  actionsLeft = 3;

    /**
	    Kwoty jakie gracze wpłacili w bieżącej rundzie
	    */
          public long[] contributions;

    /**
     *        Gracze którzy postawili wszystko w tej rundzie
     */
          public Vector allInSeats;

    /**
	    Share (rakePercent) of the sum paid in this round
	    */
          public long  pot = 0;
           /**
            * Sized like contributions and zeroed together with it in reset.
            */
           public long[] lastContributions;
          /**
           * While true, each collectBet recomputes pot from totalContributed; reset sets it back
           * to true.
           */
          public boolean potDirty = true;
          public long stakeBase;
          public long stakeCap;
          public long callLevel;

	public BettingRound (Hand hand) {
		this.hand = hand;

          // Both arrays are indexed by seat and sized to the table's maximum, so the loops below
          // assume the players arrays are no longer than this.
          int n = hand.table.maxPlayers;
          contributions = new long[n];
          lastContributions = new long[n];
		allInSeats      = new Vector();

		// A mode other than LIMIT or NO_LIMIT leaves limited false, so the round behaves as
		// no-limit.
		switch (hand.rules.getMode()) { 
                  case GameRules.LIMIT: 
                    limited = true;
                    break;
                  case GameRules.NO_LIMIT: 
                    limited = false;
                    break;
		}
	}

	/**
	 * Returns the largest pot among seats not in states 0, 3, 4 or 5. With more than one waiting
	 * player, a nonzero pot at a seat with betAmount 2 or 3 is raised to actionTimeout or
	 * reserveTimeout, the values getSmallBlind and getBigBlind return; with actionTimeout 10, such
	 * a seat holding 4 counts as 10.
	 */
	public long currentBetLevel() {
          long highest = 0;
          Player2 []players = hand.table.players;
		int active = hand.table.countWaitingPlayers();
          boolean applyMinimum = true;
		
		// With a single waiting player the minimums are skipped and raw pots count.
		if (active == 1) {
			applyMinimum = false; 
		}
		
		for (int i=0; i<players.length;++i) {
               Player2 p = players[i];
			long b = 0;

			switch (p.state) {
			case 0:
			case 3:
			case 4:
			case 5:
				continue;
			}

			b = p.pot;

			// with more than one waiting player, bet types 2 and 3
			// count at least as their matching timeout value
			if (applyMinimum && b > 0) { 
				if (p.betAmount == 2) {
					long minToCall = actionTimeout();

					if (b < minToCall) b = minToCall;
				}
				else if (p.betAmount == 3) {
					long minToCall = reserveTimeout();
					if (b < minToCall) b = minToCall;
				}

			}

			if (b > highest) highest = b;
		}

		return highest;
	}
	
	/**
	 * Like currentBetLevel without the minimums, but skips states 0, 3 and 5, and counts a state-2
	 * seat only once its finished flag is set.
	 */
	public long highestBet() {
          long highest = 0;
          int i;
          Player2 []players = hand.table.players;
          Player2 p;
		
		for (i=0; i<players.length; ++i) {
			long b = 0;
			p = players[i];
			
			switch (p.state) {
			case 0:
				continue;
			case 2: 
				b = p.pot;
				if (b>highest && p.finished) highest = b;
				break;

			case 3:
			case 5:
				continue;

			default:
				b = p.pot;
				if (b>highest) highest = b;
			}
		}

		return highest;
	}

	/**
	 * Highest pot plus clock among the other seats in state 1 or 2, that is, the most any opponent
	 * could have in; computeLimit caps a bet by it.
	 */
	public long maxOpponentTotal(Player2 thisP) {
          long highest = 0;
          Player2 []pl = hand.table.players;
           int i;
		
		for (i=0; i<pl.length; ++i) {
			long b = 0;
			Player2 p = pl[i];
			
			switch (p.state) {
			case 1:
			case 2: 
                      break;

                    default:
                      continue;
			}

                    if (thisP == p) 
			   continue;

               b = p.pot;
			b += p.clock;

                    if (b>highest) highest = b;
		}
		
		return highest;
	}

	public long actionTimeout() { 
          return hand.rules.getActionTimeout();
	}

	public long reserveTimeout() { 
          return hand.rules.getReserveTimeout();
	}

	/**
	 * Has no effect in no-limit mode.
	 */
	public void addActions(int x) {
		if (limited) actionsLeft += x;
	}

	/**
	 * True when the table has a current player and thisP's pot is below currentBetLevel.
	 */
	public boolean needsToCall(Player2 thisP) {

		if (hand.table.getCurrentPlayer() == null) return false;
          long b = thisP.pot;

		if (currentBetLevel() - b > 0) return true;
		else return false;
	}
	
	/**
	 * The round can continue only with two or more waiting players and, in limit mode, actions
	 * left.
	 */
	public boolean canAct() {

		if (limited && actionsLeft<=0) return false;
		int active = hand.table.countWaitingPlayers();

		if (active == 0 || active == 1) return false;
		else return true;
	}
	
	/**
	 * Returns -1 when nobody is to act. Otherwise an amount above the stack is cut to the stack,
	 * and one below the smaller of the stack and the gap to currentBetLevel plus stakeCap is
	 * refused with -1. Example: level 100, stakeCap 20, pot 30, clock 50 gives gap 90 and min 50,
	 * so 60 becomes 50 and 40 returns -1.
	 */
	public long clampBet(StateHolder stateHolder, long amt) {
          Hand view = stateHolder.view;
          Player2 thisP;
		
		if ((thisP = view.table.getCurrentPlayer())==null) return -1;

		long maxforcur = currentBetLevel() + stakeCap;
		long diff = maxforcur - thisP.pot;
          long clk = thisP.clock;

		// wyrownaj do clk
		long min =  (diff>clk?clk:diff);
		
		if (amt > clk) 
               return clk; 
		else if (amt < min) 
               return -1;

          return amt;
	}

	/**
	 * What thisP must add to reach currentBetLevel, capped at the stack: level 100, pot 30, clock
	 * 50 gives 50, not 70.
	 */
	public long callAmount(Player2 thisP) {
			long b;
			if ((b = currentBetLevel() - thisP.pot) >  thisP.clock) 
				b = thisP.clock;
			return b;
	}

	public long totalContributed() {
		long total=0;

		for (int i=0; i < contributions.length; ++i) 
			total += contributions[i];
		
		return total;
	}

	/**
	 * State 24 never allows a start, and no waiting players always does.
	 */
	public boolean canStartRound(StateHolder stateHolder) {
          long lvl;
          int active;

		if (stateHolder.state == 24) {
           	return false;
		}
		active = stateHolder.view.table.countWaitingPlayers();
		
		switch (active) {
			case 0:
				return true;
			default: ;
		}

		// With no bet yet and more than one waiting player, a start is allowed only if every
		// state-1 seat carries errorCode 1004.
		if ((lvl = currentBetLevel()) == 0) {
			if (active>1) {
				for (int i=0; i<stateHolder.view.table.players.length; ++i) {
                              Player2 p = stateHolder.view.table.players[i];

                              switch (p.state) {
				            case 1:
					            switch (p.errorCode) {
					            case 1004:
						            break;
					            default: 
						            return false;
					            }
					            break;
				            default:
					            continue;			  
				        }

			        }
			        return true;
		        }

			return true;
		}

		// With a bet out, every seat outside states 0, 2, 3, 4 and 5 must have matched lvl.
		for (int i=0; i<stateHolder.view.table.players.length; ++i) {
                  Player2 p = stateHolder.view.table.players[i];

                  switch (p.state) {			  
			case 0:
			case 2:
			case 3:
			case 4:
			case 5: 
                              continue;
		}

		if (p.pot < lvl && lvl > 0) return false;
		}
          // In state 5 with any all-in seat, the start is allowed only when a single player is
          // waiting.
          switch (stateHolder.state) {
		case 5: 
                  		if (allInSeats.size()>0) {
				      	if (active == 1) return true;
				      	else return false;
                                } else break;							
		}

		return true;
	}

	/**
	 * Moves thisP's pot into its contribution, but only up to the largest pot plus contribution of
	 * any other seat; the excess goes back to the stack. Example: others' best 100, own
	 * contribution 20, pot 120 gives difference 80, contribution 100, and 40 returned through
	 * addClock. Seats collected earlier already count through contributions, so the seat order in
	 * collectAll matters.
	 */
	public void collectBet(StateHolder stateHolder, Player2 thisP) {
          int thisPIndex = stateHolder.view.table.indexOf(thisP);

		long maxBet = 0;
          Player2 []pl = stateHolder.view.table.players;

		for (int i=0; i<pl.length; ++i) {
			Player2 p = pl[i];
		
			if (thisP==p) continue;
			if (p.pot + contributions[i] > maxBet) 
				maxBet = p.pot + contributions[i];
		}
		
		
		long difference;

		if ((difference = (maxBet - contributions[thisPIndex])) < thisP.pot) {
			contributions[thisPIndex] += difference;
			thisP.addPot(-difference);

			thisP.addClock(thisP.pot);
			thisP.pot = 0;
		}
		else {
			contributions[thisPIndex] += thisP.pot;
			thisP.pot = 0;
		}

		// Integer division truncates: a total of 250 with rake 5 gives 12.
		if (potDirty) setPot(totalContributed() * rakePercent() / 100); 
	}
	
	public void collectAll(StateHolder stateHolder) {
          Player2 []pl = stateHolder.view.table.players;
		
		for (int i=0; i<pl.length; ++i) {
			collectBet(stateHolder,pl[i]);
		}
	}
	
	public long getPot() {
		return pot;
	}

	/**
	 * Clears both arrays and the pot; here stakeCap starts at actionTimeout, while Hand.startHand
	 * sets it equal to stakeBase.
	 */
	public void reset() {

          for (int i=0; i<contributions.length; ++i) {
			contributions[i] = 0;
			lastContributions[i] = 0;
		}
		
		setPot(0);
		potDirty = true;

		setStakeBase(levelTimeout());
		setStakeCap(actionTimeout());
	}

	/**
	 * When the stack is larger, moves amt from stack to pot and returns amt. Otherwise the whole
	 * stack goes in, the seat gets state 2 and errorCode 1008, and the amount actually put in is
	 * returned. An exact match sets finished, and a short one grants one more limit action.
	 * Example: clock 50, amt 80 returns 50.
	 */
	public long settleAllIn(long amt, Player2 p, StateHolder stateHolder) { 
          long allowToRet = amt;

		// clock is actually how much player has left

		if (p.clock > amt) {
			p.addClock(-amt);
			p.addPot(amt);
		}
		else {
			allowToRet = p.clock;

			if (amt==allowToRet) p.finished = true; 
			else addActions(1);

			p.addPot(allowToRet);
			p.clock = 0;
			p.errorCode = 1008;
			p.state = 2;
		}

		// remove from all-in ring
		switch (stateHolder.state) {
		case 5:
			// Removal matches by Integer value, so allInSeats is expected to hold seat indexes as
			// Integers.
			allInSeats.removeElement(new Integer(p.tableIndex)); 
                    break;
		}

		return allowToRet;
	}
		
	public long handleAfterSmallBlind(long amt, Player2 p, StateHolder stateHolder) {
		long allowToRet;

		// Set before settleAllIn so a seat that does not go all-in ends with 1000 instead of its
		// earlier code.
		p.errorCode  = 1000;
		allowToRet   = settleAllIn(amt, p, stateHolder);

		if (p.errorCode == 1006)
			p.errorCode  = 1000;

		if (p.firstBlind) {
			p.firstBlind = false;
		}

		// The turn passes to the seat after p under state 12; if any seat has betAmount 2, the
		// state becomes 2 instead.
		stateHolder.setState(12);
		stateHolder.view.table.setCurrentPlayer(stateHolder.view.table.getNextPlayer2(stateHolder.view.table.indexOf(p)));

		PlayersManager table = stateHolder.view.table;
		table.log.onData("---------PlayersManager.handleAfterSmallBlind()");

		// first seat with bet type 2; the turn passes it when it is in state 5
		int seat = -1;
		for (int i=0; i<table.players.length && seat == -1; ++i) {
			if (table.players[i].betAmount == 2) seat = i;
		}

		if (seat != -1) {
			switch (table.players[seat].state) {
			case 5:
				table.setCurrentPlayer(table.getNextPlayer2(seat));
				break;
			}
			stateHolder.setState(2);
		}

          return allowToRet;
	}

	public long levelTimeout() { 
          return hand.rules.getLevelTimeout();
	}

	public long handTimeout() {
          return hand.rules.getHandTimeout();
	}

	public int rakePercent() { 
		return hand.rules.getRakePercent();
	}
	
	/**
	 * For stype 0, the bet reaches up to highestBet plus stakeBase, capped first by what the
	 * richest opponent can match and then by the stack. Example: opponent total 200, pot 20,
	 * highestBet 50, stakeBase 10, clock 30 gives limit 180, current 40, result 30. For stype 1 it
	 * is the gap to currentBetLevel plus stakeCap, with no cap. Any other stype returns 0.
	 */
	public long computeLimit(Player2 pl, int stype) {
	long current;
          long maxOpponentTotal;
          long limit = 0; 
          long workingPot = pl.pot;
          long restStack = pl.clock;
		
		switch (stype) {
		case 0:
                  	maxOpponentTotal = maxOpponentTotal(pl);

			limit =	maxOpponentTotal - workingPot;
			
			current = highestBet() - workingPot;

			if ((current += stakeBase)>limit)
				current = limit;
			
			limit = (current > restStack)?restStack:current;
			
			break;
			
		case 1:
			current = currentBetLevel() - workingPot;

			current += stakeCap;
			limit = current;
			break;
		}

		return limit;
	}
	
	/**
	 * True when stack plus pot exceed currentBetLevel plus stakeCap, the same ceiling clampBet
	 * uses.
	 */
	public boolean isOverStake(Player2 pl) {
          if (!(pl.clock + pl.pot > currentBetLevel() + stakeCap))
			return false;
		return true;
	}

     public long getStakeBase() {
          return stakeBase;
     }

     public void setContributions(long[] contributions) {
          this.contributions = contributions;
     }

     /**
      * Walks the length of contributions, so pl must have at least that many entries.
      */
     public long totalStacks(Player2[] pl) {
		long total = 0;
	
		for (int i=0; i<contributions.length; ++i) {
               total += contributions[i] + pl[i].pot;
          }
		
		return total;
	}

	public long getStakeCap() {
          return stakeCap;
     }

     public void setStakeCap(long stakeCap) {
          this.stakeCap = stakeCap;
     }

     public void setStakeBase(long stakeBase) {
          this.stakeBase = stakeBase;
     }

     public void setAllInSeats(Vector allInSeats) {
          this.allInSeats = allInSeats;
     }

     public void setLastContributions(long[] lastContributions) {
          this.lastContributions = lastContributions;
     }

     /**
      * Both blinds are read from the rules' action and reserve timeout settings.
      */
     public long getSmallBlind() {
          return actionTimeout();
     }

     public long getBigBlind() {
          return reserveTimeout();
     }

     /** The smallest step a raise adds on top of the call. */
     public long getMinRaise() {
          return stakeCap;
     }

     /** The amount to call as the server counted it. */
     public void setCurrentBetLevel(long callLevel) {
          this.callLevel = callLevel;
     }

     public long callAmountUnused(Player2 thisP) {
          return callAmount(thisP);
     }

     public void setPot(long pot) {
          this.pot = pot;
     }
}
