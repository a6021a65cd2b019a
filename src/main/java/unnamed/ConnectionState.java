/*
 * A small static state machine. start stores its argument and enters the tournament-kinds request
 * state, and entering the finish state hands that stored argument to Dealer.onStateEntered.
 */
package unnamed;

public final class ConnectionState {

	private static int state;
	private static int stateArg;

	public static void start(int arg) {
		stateArg = arg;
		setState(STATE_REQUEST_TOURNAMENTS_KINDS);
	}

	public static void setState(int newState) {
		// Setting the current state again does nothing, so calling start while already in the
		// request state only updates stateArg and sends no second request.
		if (state != newState) {
			int oldState = state;
			state = newState;
			int activeState = state;
			String msg = "onStateChanged(): from " + stateName(oldState) + " to "
					+ stateName(activeState);
			Shell.getLogger().log("[PreClientConnectionEstablishedHandler] " + msg);
			switch (activeState) {
                case STATE_REQUEST_TOURNAMENTS_KINDS: {
                    TournamentService.requestCreationParameters();
                    break;
                }
                // Moving on from the request state is left to outside callers of setState, since
                // nothing in this class advances to STATE_FINISH.
                case STATE_FINISH: {
                    Dealer.onStateEntered(stateArg);
                }
            }
		}
	}

	private static String stateName(int name) {
		switch (name) {
			case STATE_NONE:
				return "STATE_NONE";
			case STATE_REQUEST_TOURNAMENTS_KINDS:
				return "STATE_REQUEST_TOURNAMENTS_KINDS";
			case STATE_FINISH:
				return "STATE_FINISH";
		}
		return "UNKNOWN_STATE[" + name + "]";
	}

	private static final int STATE_NONE = 0;
	private static final int STATE_REQUEST_TOURNAMENTS_KINDS = 1;
	private static final int STATE_FINISH = 2;

}
