/*
 * Holds one table's betting mode, timeouts, extra time and rake percentage as plain fields with
 * getters and setters. BettingRound reads them through its Hand, using actionTimeout and
 * reserveTimeout as blind amounts and levelTimeout as stake base.
 */
package unnamed;

public final class GameRules {

	// betting 
	public static final int LIMIT = 0;
	public static final int NO_LIMIT = 1;

	/**
	 * Defaults to 0, which is LIMIT, until setMode is called.
	 */
	private int mode;
	
	// times
          private static final Long THREE_MINUTES = new Long(3 * 60 * 1000); 
          private static final Long FIVE_MINUTES  = new Long(5 * 60 * 1000); 
          private static final Long TEN_MINUTES   = new Long(10 * 60 * 1000); 

          static {
                    new Integer(2);
          }

	/**
	 * All numeric settings stay 0 until set.
	 */
	private long actionTimeout;
	private long reserveTimeout;
	private long levelTimeout;

	private long handTimeout;

	/**
	 * Whole percent that BettingRound.collectBet applies to the contributions total with integer
	 * division.
	 */
	private int rakePercent;  

          private long extraTime; 

	public int getMode() { 
          return mode;
     }

          /**
           * Shared boxed constants for the values 0 to 10.
           */
          public static final Integer ZERO = new Integer(0);
          public static final Integer ONE = new Integer(1);
          public static final Integer TWO = new Integer(2);
          public static final Integer THREE = new Integer(3);
          public static final Integer FOUR = new Integer(4);
          public static final Integer FIVE = new Integer(5);
          public static final Integer SIX = new Integer(6);
          public static final Integer SEVEN = new Integer(7);
          public static final Integer EIGHT = new Integer(8);
          public static final Integer NINE = new Integer(9);
          public static final Integer TEN = new Integer(10);

	public void setMode (int m) {
		mode = m;
	}

	public long getActionTimeout() {
		return actionTimeout;
	}

	public void setActionTimeout(long a) { 
		actionTimeout = a;
	}

	public long getReserveTimeout() {
		return reserveTimeout;
	}

	public void setReserveTimeout(long r) { 
          reserveTimeout = r;
	}

	public long getLevelTimeout() { 
          return levelTimeout; 
     }

     public void setLevelTimeout(long t) { 
          levelTimeout = t; 
     }

	public long getHandTimeout() {
          return handTimeout; 
     }

     public void setHandTimeout(long t) { 
          handTimeout = t; 
     }

     public int getRakePercent() { 
          return rakePercent; 
     }

     public void setRakePercent(int perc) { 
          rakePercent = perc; 
     }

          public long getExtraTime() {
                    return extraTime;
          }
          public void setExtraTime(long extraTime) {
                    this.extraTime = extraTime;
          }
}
