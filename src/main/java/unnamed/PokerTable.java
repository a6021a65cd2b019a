/*
 * Runs a Texas hold'em table. It decodes tagged binary messages (moves, table snapshots, game and
 * seat sections) into Player2 objects and a StateHolder created through GameLogic. When gameMode
 * is 1 it seats generated players and has PokerAi choose moves for those flagged pending.
 * updateGame is the per-call loop: it handles one queued GameEvent, animates seats, deals hole
 * cards one by one on a timer, and advances a numeric game state, using setDelay to postpone a
 * state change. updateMenu rebuilds the three-slot button bar from the state and from whose turn
 * it is. gameState and gameManager are null between hands, and many methods dereference gameState
 * without a check, so they need a running hand.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Texas hold'em table.
 */
public final class PokerTable extends Table implements GameStateListener, TurnListener
{
	/**
	 * Key codes paired one-to-one with menu entries in setMenuButtons. KEY_NONE goes with an empty
	 * (null) slot, and the others are the character codes of the digits '1', '2', '3' and '6'.
	 */
	private static final Integer KEY_NONE = new Integer( 0 );
	private static final Integer KEY_1    = new Integer('1');
	private static final Integer KEY_2    = new Integer('2');
	private static final Integer KEY_3    = new Integer('3');
	private static final Integer KEY_6    = new Integer('6');

	/**
	 * Created per hand by applyPartyState or onEventReceived and set back to null by
	 * onPartyFinished. Its createState call produces gameState in startHand.
	 */
	private GameLogic              gameManager;
	/**
	 * The running hand, or null between hands. isGameRunning reports exactly this, and updateGame
	 * returns false at once while it is null.
	 */
	private StateHolder            gameState = null;
	/**
	 * The one random source given to every GameLogic built here. onEventReceived also uses it to
	 * pick distinct name indexes.
	 */
	private DealerSelector         random;
	/**
	 * Raise totals built by setRaiseMenu for the slider, in ascending order. The first entry is
	 * the minimum raise total and the last is the value of computeRaise(4) plus the pot.
	 */
	private Vector                 raiseOptions;
	/**
	 * Seat offset of the local user: playerPlaceNumber minus 1 once seated, 0 in the gameMode 1
	 * game, and -1 before a seat is chosen.
	 */
	private int                    startIndex = -1;
	/**
	 * Per-move time read from the table's "movetime" parameter. getTimeLeft returns it in every
	 * state except 15.
	 */
	private long                   moveTime;

	/**
	 * Pre-select checkboxes that updateMenu creates while another player is to act. onActionButton
	 * keeps at most one of them checked, and getSelectedButtonId reads the checked one.
	 */
	private Vector                 actionButtons = new Vector();

	/**
	 * Fixed raise totals offered while the minimum is below 20. BIG_BET_STEPS below is then
	 * repeated at multipliers 1, 10, 100 and so on by setRaiseMenu.
	 */
	private final static long[] SMALL_BET_STEPS = {1,2,3,4,5,6,7,8,9,10,12,14,16,18,20};
	private final static long[] BIG_BET_STEPS = {25,30,35,40,45,50,60,70,80,90,100,125,150,175,200,225};

	/**
	 * Position in the player array of the next player to be visited by the dealing animation. It
	 * wraps to 0 at the end of the array.
	 */
	private int                    rotateIndex;
	/**
	 * Dealing timer. tickInterval is the gap between dealt cards in milliseconds and is 0 when no
	 * dealing is running. lastTickTime is when a player in play was last visited.
	 */
	private long                   lastTickTime;
	private long                   tickInterval;
	/**
	 * Visual position for each seat slot, chosen by initSeats from the number of places and
	 * rotated by setDealer.
	 */
	private int[]                  seatOrder;
	private int                    dealerOffset;
	/**
	 * When true, showStartMenu, showSecondMenu and the state-24 menu show no blind buttons. It is
	 * set from snapshot entries and from "autoBlind" attribute events.
	 */
	private boolean                autoBlind;
	/**
	 * Deferred state change written by setDelay. Once pendingSince plus pendingDelay has passed,
	 * updateGame applies pendingState and resets these four fields.
	 */
	private long                   pendingSince;
	private long                   pendingDelay;
	private int                    pendingState = -1;
	private boolean                hasPendingDelay;
	/**
	 * While true, updateGame returns false in state 16 without moving on.
	 */
	private boolean                paused;
	/**
	 * Maps each Player2 to the cards still to be moved into its hand by the dealing animation. It
	 * is filled by resetPlayerCards, by move type 2 or by the board's dealCards, and drained by
	 * updateGame.
	 */
	private Hashtable              playerCards;
	/**
	 * When true, showMuckMenu offers no muck or show buttons.
	 */
	private boolean                autoMuck;
	/**
	 * Chooses the slider-plus-cancel variant of the raise button in showBetMenu. onAction resets
	 * it to false after every accepted action.
	 */
	private boolean                cancelAllowed = false;

	/**
	 * Creates new poker table.
	 * 
	 * @param gameMode
	 *            Game mode.
	 * @param tableInfo
	 *            Table info.
	 * @param partyState
	 *            Party state, may be null.
	 */
	public PokerTable( int gameMode,Record tableInfo,SeatSet partyState ) throws ProtocolException
	{
		// The superclass is given 2 and the table record, and it must have filled places by the
		// time initSeats reads it below.
		super( 2,tableInfo );

		this.playerPlaceNumber = -1;
		this.startIndex = -1;
		this.selectedPlaceIdx = -1;
		this.random = new DealerSelector();
		this.raiseOptions = new Vector();

		this.playerCards = new Hashtable();

		// initSeats links every seat to this table and builds seatOrder, which every later
		// setDealer call indexes into.
		initSeats();

		// With no snapshot, no hand exists yet and gameState stays null until onEventReceived or a
		// later table state creates one.
		if ( partyState != null ) applyTableState( partyState );
	}

	// ----------------------------------------------------------------------------
	// Creating GUI
	// ----------------------------------------------------------------------------

	public final Spectator newPlace( int placeNumber ) {
		// Every place the base class creates is a Seat, which is what lets the rest of this class
		// cast places to Seat without checks.
		return new Seat( placeNumber );
	}

	public final void onSpectatorSat( Spectator place ) {
		// After the base class seats the spectator, that seat and the currently selected seat are
		// both redrawn so the selection marker matches the new occupancy.
		super.onSpectatorSat( place );

		( ( Seat )place ).redraw();

		final Seat activePlace = getActivePlace();
		if ( activePlace != null ) activePlace.redraw();
	}

	// ----------------------------------------------------------------------------
	// Process game events
	// ----------------------------------------------------------------------------

	public final void onMoveReceived( byte[] code,int toPlace ) throws ProtocolException {
		// The message is decoded into a Report first. Each tag's field number is the tag shifted
		// right by three bits, a zero tag ends the message, and unknown fields are skipped.
		// Repeated field 5 entries are collected in arrival order.
		final Report game = new Report();
		{
			final MessageReader reader      = MessageReader.wrap( code );
			      int           tag         = reader.readTag();
			      boolean       versionDone = false;
			final Vector        pfVector    = new Vector();

			while ( tag != 0 ) {
				switch ( tag >>> 3 ) {
					case 1 :
						game.version = reader.readEnum();
						versionDone = true;
						break;
					case 2 :
						game.flags = new Integer( reader.readInt32() );
						break;
					case 3 :
						game.level = new Integer( reader.readInt32() );
						break;
					case 4 :
						game.total = new Long( reader.readInt64() );
						break;
					case 5 :
						final Range range = new Range();
						range.mergeFrom( reader.readBytes() );

						pfVector.addElement( range );
						break;
					case 6 :
						game.checksum = new Long( reader.readInt64() );
						break;
					case 7 :
						game.status = new Integer( reader.readInt32() );
						break;
					default :
						reader.skipField( tag );
				}
				tag = reader.readTag();
			}

			// A message without field 1 is rejected before any table state is touched.
			if ( !versionDone ) throw ProtocolException.requiredFieldMissing();

			// The collected ranges become game.ranges, and each card below is built from a range's
			// start and end.
			game.ranges = new Range[ pfVector.size() ];
			for ( int i = 0; i < pfVector.size(); i++ )
				game.ranges[ i ] = ( Range )pfVector.elementAt( i );
		}

		logInfo( "*************************************************\n"
				+ "* Handle game event. Event Type = " + game.version + "\n"
				+ "*************************************************" );

		// game.version selects the event. Cases that return skip nothing. Cases 6 (with no player)
		// and 8 break out, but nothing follows the switch, so the outcome is the same.
		switch ( game.version )
		{
			// A player's action: level becomes the action type and total its amount, and it is
			// applied to the player at toPlace through the same onAction path that local moves
			// use.
			case 1:
				{
					final TypedValue action = TypedValue.create( game.level,game.total );
					onAction( getPlayerById( toPlace ),action );
					return;
				}
			case 2:
				{
					// New hand. Every player still in play first gets two hidden placeholder
					// cards. If the message carries cards and a local player exists, that player's
					// hand is emptied and the received cards replace its placeholders, so the
					// animation deals the real cards into the hand one at a time.
					final Range[] cc = game.ranges;
					resetPlayerCards();
					final Player2 htp;

					if ( cc.length > 0 && ( htp = getCurrentPlayer() ) != null )
					{
						final Vector cardsV = new Vector();
						htp.getHand().removeAllElements();
						for ( int i = 0; i < cc.length; i++ ) cardsV.addElement( PokerCard.create( cc[ i ].start,cc[ i ].end ) );

						playerCards.put( htp,cardsV );
					}

					// startDealingTimer switches the state to 29 and starts the per-card timer,
					// and updateGame later drains playerCards on that timer.
					startDealingTimer();
					gameState.getView().startHand( gameState );
					updateMenu();
					return;
				}
			case 3:
				{
					// Replaces the whole board with the received cards, between handlePartyStart
					// and finishPartyStart. Cases 4 and 5 append instead, so case 3 has to come
					// first for the board to be complete.
					GameLogic.handlePartyStart( gameState );
					final Range[] rc = game.ranges;
					final Vector boardCards = gameState.getView().board().getCards();
					boardCards.removeAllElements();

					for ( int i = 0; i < rc.length; i++ ) boardCards.addElement( PokerCard.create( rc[ i ].start,rc[ i ].end ) );

					// The local player's hand is evaluated against the new board before
					// showBoardCards runs, so the hand-type line it posts is current.
					final Player2 htp = getCurrentPlayer();
					if ( htp != null ) htp.evaluateHand( boardCards );
					showBoardCards();
					GameLogic.finishPartyStart( gameState );
					updateMenu();
					return;
				}
			case 4:
				{
					// Appends the received cards to the existing board without clearing it,
					// between startPartyRoundTwo and finishPartyRoundTwo.
					GameLogic.startPartyRoundTwo( gameState );
					final Range[] rc = game.ranges;
					final Vector boardCards = gameState.getView().board().getCards();

					for ( int i = 0; i < rc.length; i++ ) boardCards.addElement( PokerCard.create( rc[ i ].start,rc[ i ].end ) );

					final Player2 htp = getCurrentPlayer();
					if ( htp != null ) htp.evaluateHand( boardCards );
					showBoardCards();
					GameLogic.finishPartyRoundTwo( gameState );
					updateMenu();
					return;
				}
			case 5:
				{
					// Same as case 4, but wrapped in startPartyRoundThree and
					// finishPartyRoundThree.
					GameLogic.startPartyRoundThree( gameState );
					final Range[] rc = game.ranges;
					final Vector boardCards = gameState.getView().board().getCards();

					for ( int i = 0; i < rc.length; i++ ) boardCards.addElement( PokerCard.create( rc[ i ].start,rc[ i ].end ) );

					final Player2 htp = getCurrentPlayer();
					if ( htp != null ) htp.evaluateHand( boardCards );
					showBoardCards();
					GameLogic.finishPartyRoundThree( gameState );
					updateMenu();
					return;
				}
			case 6:
				{
					// A player shows cards. That player's hand is replaced, evaluated and has its
					// cards selected against the board, and the turn passes to the next player
					// still in the hand. If no player sits at toPlace, the case breaks and nothing
					// changes.
					final Range[] rc = game.ranges;
					final Player2 htl = getPlayerById( toPlace );
					if ( htl != null )
					{
						final Vector holeCards = htl.getHand();
						holeCards.removeAllElements();
						for ( int i = 0; i < rc.length; i++ ) holeCards.addElement( PokerCard.create( rc[ i ].start,rc[ i ].end ) );

						htl.evaluateHand( gameState.getView().board().getCards() );
						htl.selectCards( gameState.getView().board().getCards() );
						final PlayersManager pm = gameState.getView().players();
						// If this player is the sole active one, its options are reset against
						// gameState.
						final Player2 lp = pm.getSoleActivePlayer();
						if ( lp != null && lp == htl ) htl.resetOptions( gameState );

						showOpenCards( htl );
						( ( Seat )findPlaceByNumber( toPlace ) ).markTurn();
						pm.setCurrentPlayer( pm.findNextPlayerInHand( htl.getTableIndex() ) );
						return;
					}
					break;
				}
			case 7:
				// Lets GameLogic start the deal without touching the menu or seats.
				GameLogic.startDeal( gameState );
				return;
			case 8:
				// Hand over: seat items are cleared, the state is forced to 15, GameLogic settles
				// the hand, and the winners are posted to chat.
				resetPlaces();
				gameState.setState( 15 );
				GameLogic.endHand( gameState );
				showWinners();
				break;
			case 10:
				// Hands the end of the game to the view together with the final state.
				gameState.getView().onGameEnd( gameState );
				return;
			case 14:
				{
					// Posts the blinds to chat. game.total is a time in milliseconds: above one
					// minute it is shown in whole minutes, otherwise in seconds, and a negative
					// value posts no time. For example, 125000 gives 2 minutes because of integer
					// division, and 45000 gives 45 seconds.
					final long time2 = game.total;

					final BettingRound rules = gameState.getView().betting();

					final String msg1 = "_blinds: " + rules.getSmallBlind() + "/"
										+ rules.getBigBlind();
					view.sendChatMessage( msg1 );

					if ( time2 >= 0L ) {
						final String msg2;
						if ( time2 > 60000L ) msg2 = "_blindtime _in " + ( time2 / 60000L ) + " _minute";
						else msg2 = "_blindtime _in " + ( time2 / 1000L ) + " _sec";
						view.sendChatMessage( msg2 );
					}
					return;
				}
			case 16:
				{
					// Shows the finishing place for 5000 ms. The winnings and the table's currency
					// label are added only when the amount is positive.
					final int levelNo = game.level;
					final long win = game.total;

					final String msg = ( win > 0L ) ?
						Strings.translate( "_ufinish " + levelNo + " _onplace _andwin " + win + currencyLabelOf( tableInfo.details ) )
						:
						Strings.translate( "_ufinish " + levelNo + " _onplace" );

					view.showMessage( ( String )null,msg,-1,5000 );
					return;
				}
			default:
				break;
		}
	}

	// ----------------------------------------------------------------------------
	// Refreshing GUI
	// ----------------------------------------------------------------------------

	public final void onPartyFinished() {
		// Ends the hand: seat items are cleared, GameLogic resets the hand, and every seat goes
		// back to status 1 with a cleared timer and no player.
		resetPlaces();
		GameLogic.resetHand( gameState );

		final boolean isSng = isSngTab();
		for ( int i = 0; i < places.size(); i++ ) {
			final Spectator place = ( Spectator )places.elementAt( i );
			place.setStatus( 1 );
			place.lastActivity = System.currentTimeMillis();
			place.setStartTime( 0L );

			// At a sit-and-go table the seat's cash is set from the player's clock value before
			// setParent(null) below drops the link to the player.
			if ( isSng ) {
				final Player2 player = ( Player2 )place.parent;
				if ( player != null ) ( ( Seat )place ).setCash( player.getClock() );
			}

			place.setParent( ( AuthListener )null );
		}

		// Pre-select checkboxes and buttons go away. A seated local user instead gets the stand-up
		// buttons, built from its ready and sittingOut flags.
		actionButtons.removeAllElements();

		view.clearButtons();
		if ( this.playerPlaceNumber != -1 ) {
			final Spectator playerPlace = findPlaceByNumber( this.playerPlaceNumber );
			view.showStandupButtons( playerPlace.ready,playerPlace.sittingOut );
		}
		// Nulling these makes isGameRunning false and makes updateGame return early until a new
		// hand is created.
		this.gameManager = null;
		this.gameState = null;
	}

	// ----------------------------------------------------------------------------
	// Other methods
	// ----------------------------------------------------------------------------

	public final void onPlaceChanged( Spectator place ) {
		// Called when the local user takes a seat. It records the place number, redraws that seat
		// and the selection, and rotates the visual layout around the user.
		logInfo( "I'am sit down " + place.name + " on place #"
				+ place.place );

		this.playerPlaceNumber = place.place;
		( ( Seat )place ).redraw();

		final Seat activePlace = getActivePlace();
		if ( activePlace != null ) activePlace.redraw();

		// Worked example with 6 places and place 3: startIndex is 2 and setDealer gets 6 - 2 = 4,
		// so slot 2 is drawn at seatOrder[(2 + 4) - 6], which is seatOrder[0].
		this.startIndex = this.playerPlaceNumber - 1;

		// The local player's hand type is refreshed against the current board so the menu and chat
		// reflect it.
		final Player2 player = getCurrentPlayer();
		if ( player != null ) player.evaluateHand( gameState.getView().board().getCards() );

		logInfo( "gameState = " + gameState );

		this.userStatus = 3;

		setDealer( places.size() - this.startIndex );

		updateMenu();

		refreshPlaces();
		this.selectedPlaceIdx = -1;
	}

	/**
	 * Slot i is drawn at visual position seatOrder[(i + dealerShift) mod n]. A shift of n or more
	 * is treated as 0, so a user at place 1 (shift n) gets the unrotated layout. One subtraction
	 * is enough for the wrap because both i and the clamped shift are below n.
	 */
	private void setDealer( int dealerShift ) {
		dealerOffset = dealerShift;
		if ( dealerOffset >= places.size() ) dealerOffset = 0;

		for ( int i = 0; i < places.size(); i++ ) {
			int tableIndex = i + dealerOffset;
			if ( tableIndex >= seatOrder.length ) tableIndex -= seatOrder.length;
			final int seatNumber = seatOrder[ tableIndex ];

			( ( Seat )places.elementAt( i ) ).applyState( seatNumber );
		}
	}

	/**
	 * Apply new table state.
	 * 
	 * @param partyState
	 *            new table state.
	 */
	private void applyTableState( SeatSet partyState )
		throws ProtocolException
	{
		// Rebuilds all players from a table snapshot. Each entry's payload is decoded into a
		// Settings and turned into a Player2, which is attached to its seat when the table record
		// lists a profile there. The players are then sorted by seat number, and the party, game
		// and seat sections are applied in that order.
		final Envelope entries[] = partyState.entries;
		Player2 sortedPlayers[];

		if ( entries == null ) {
			sortedPlayers = null;
		} else {
			// numPlayers is taken from the entry count and is later given to TableSettings in
			// applyPartyState.
			numPlayers = entries.length;
			final Player2 players[] = new Player2[ numPlayers ];


			// Every seat is detached first, so seats without an entry end up empty.
			for ( int i = 0; i < places.size(); i++ ) ( ( Spectator )places.elementAt( i ) ).setParent( ( AuthListener )null );

			final boolean isSng = isSngTab();
			for ( int index = 0; index < entries.length; index++ ) {
				// a new state object for each entry
				final Settings entryData = new Settings();
				// Uses the same tag scheme as onMoveReceived. Repeated field 5 collects this
				// player's cards.
				final MessageReader reader = MessageReader.wrap( entries[ index ].payload );
				      int           tag    = reader.readTag();
				final Vector        rangesVector = new Vector();

				while ( tag != 0 ) {
					switch ( tag >>> 3 ) {
						case 1 :
							entryData.id = new Integer( reader.readInt32() );
							break;
						case 2 :
							entryData.level = new Integer( reader.readInt32() );
							break;
						case 3 :
							entryData.start = new Long( reader.readInt64() );
							break;
						case 4 :
							entryData.end = new Long( reader.readInt64() );
							break;
						case 5 :
							final Range range = new Range();
							range.mergeFrom( reader.readBytes() );

							rangesVector.addElement( range );
							break;
						case 6 :
							entryData.enabled = new Boolean( reader.readBool() );
							break;
						case 7 :
							entryData.width = new Integer( reader.readInt32() );
							break;
						case 8 :
							entryData.height = new Integer( reader.readInt32() );
							break;
						case 9 :
							entryData.muted = new Boolean( reader.readBool() );
							break;
						case 10 :
							entryData.volume = new Integer( reader.readInt32() );
							break;
						case 11 :
							entryData.timeout = new Long( reader.readInt64() );
							break;
						case 12 :
							entryData.featureEnabled = new Boolean( reader.readBool() );
							break;
						case 13 :
							entryData.featureLocked = new Boolean( reader.readBool() );
							break;
						case 14 :
							entryData.retry = new Long( reader.readInt64() );
							break;
						case 15 :
							entryData.featureHidden = new Boolean( reader.readBool() );
							break;
						case 16 :
							entryData.featureShared = new Boolean( reader.readBool() );
							break;
						default :
							reader.skipField( tag );
					}
					tag = reader.readTag();
				}

				entryData.ranges = new Range[ rangesVector.size() ];
				for ( int i = 0; i < rangesVector.size(); i++ ) entryData.ranges[ i ] = ( Range )rangesVector.elementAt( i );

				// Dumps the decoded fields to standard output.
				System.out.println( "TexasPokerPlayerStateData:\n"
								+ "version= " + entryData.id + "\n"
								+ "askBB= " + entryData.featureEnabled + "\n"
								+ "autoBlind= " + entryData.featureLocked + "\n"
								+ "autoMove= " + entryData.volume + "\n"
								+ "autoMoveCost= " + entryData.timeout + "\n"
								+ "beginPartyCash= " + entryData.retry + "\n"
								+ "bet= " + entryData.end + "\n"
								+ "button= " + entryData.height + "\n"
								+ "cardsOpen= " + entryData.enabled + "\n"
								+ "cash= " + entryData.start + "\n"
								+ "isCanPostMissedBlinds= " + entryData.muted + "\n"
								+ "placeNum= " + entryData.width + "\n"
								+ "state= " + entryData.level + "\n"
								+ "timeOuted= " + entryData.featureHidden );

				// width carries the seat number, and the entry index serves as a provisional table
				// index until the sort below. retry, start, end, level, height, muted,
				// featureHidden, enabled, featureEnabled and width are unboxed without null
				// checks, so every entry must carry them. volume, timeout, featureLocked and
				// featureShared are optional.
				final Player2 player = new Player2( entryData.width.intValue(),index );

				player.setLastActive( entryData.retry.longValue() );
				player.setClock( entryData.start.longValue() );
				player.setPot( entryData.end.longValue() );
				player.setState( entryData.level.intValue() );
				player.setTableIndex( index );
				player.setBetAmount( entryData.height.intValue() );
				player.setCanPostMissedBlinds( entryData.muted.booleanValue() );
				player.setFlagged( entryData.featureHidden.booleanValue() );

				final Integer seq = entryData.volume;
				if ( seq != null ) player.setSequence( seq.intValue() );

				final Long time = entryData.timeout;
				if ( time != null ) player.setSequenceStamp( time.longValue() );

				// autoBlind and autoMuck are table-wide values overwritten by each entry that
				// carries them, so the last such entry decides.
				final Boolean ab = entryData.featureLocked;
				if ( ab != null ) this.autoBlind = ab.booleanValue();

				final Boolean am = entryData.featureShared;
				if ( am != null ) this.autoMuck = am.booleanValue();

				// The entry's cards are added to the new player's hand in the order received.
				final Range[] cc = entryData.ranges;
				final Vector hand = player.getHand();

				for ( int i = 0; i < cc.length; i++ ) hand.addElement( PokerCard.create( cc[ i ].start,cc[ i ].end ) );

				player.setFinished( entryData.enabled.booleanValue() );
				player.setAskBigBlind( entryData.featureEnabled.booleanValue() );

				final int placeNum = entryData.width.intValue();
				final Seat activePlace = ( Seat )findPlaceByNumber( placeNum );

				if ( activePlace != null ) {

					// At a sit-and-go table the seat's cash shows the entry's start value even
					// when no player ends up attached.
					if ( isSng ) activePlace.setCash( entryData.start.longValue() );

					final PlaceInfo seatConfig = findSeatConfig( tableInfo,placeNum );

					// The player is attached only when the table record has a profile for this
					// place. Otherwise the player is still listed for the hand, but no seat shows
					// it.
					if ( seatConfig != null && seatConfig.profile != null ) {

						activePlace.setParent( player );

						activePlace.redraw();

						// When present, the entry timestamp becomes the seat's timer start, and
						// its activity time is set to now.
						if ( entries[ index ].timestamp != null ) {
							activePlace.setStartTime( entries[ index ].timestamp.longValue() );
							activePlace.setLastActivity( System.currentTimeMillis() );
						}
					}
				}

				players[ index ] = player;
			}

			// sort players by seat number
			for ( int i = 0; i < players.length - 1; i++ ) {
				int min = players[ i ].getSeatNumber();
				int minIndex = i;
				for ( int j = i + 1; j < players.length; j++ ) {
					final int esn = players[ j ].getSeatNumber();
					if ( esn < min ) {
						min = esn;
						minIndex = j;
					}
				}
				final Player2 temp = players[ i ];
				players[ i ] = players[ minIndex ];
				players[ minIndex ] = temp;
			}

			// Table indexes are renumbered to the sorted positions, so getTableIndex matches each
			// player's index in the array given to PlayersManager.
			for ( int i = 0; i < players.length; i++ ) players[ i ].setTableIndex( i );

			sortedPlayers = players;
		}

		// An entry-less snapshot leaves sortedPlayers null, and applyPartyState then throws if
		// party data is present.
		applyPartyState( partyState.dataA,sortedPlayers );
		applyGameState( partyState.dataB );
		applySeatState( partyState.dataC );
	}

	private void applyPartyState( byte[] stateData,Player2 players[] )
	{
		try
		{
			// Returns quietly without party data, and otherwise needs players. It builds a new
			// GameLogic and GameRules, takes defaults from the table record and then overrides
			// them from the snapshot. It creates the hand with startHand and restores the state,
			// turn, dealer, board and betting figures.
			if ( stateData == null ) return;
			if ( players == null ) throw new Exception( "Players is null!" );

			this.gameManager = new GameLogic( this.random,Shell.getLogger() );
			final Snapshot entryData = new Snapshot();
			entryData.mergeFrom( stateData );

			System.out.println( "TexasPokerPartyStateData:\n"
							+ "version= " + entryData.version + "\n"
							+ "bb= " + entryData.endTime + "\n"
							+ "bbet= " + entryData.modified + "\n"
							+ "callAmount= " + entryData.limit + "\n"
							+ "currentMove= " + entryData.height + "\n"
							+ "dealer= " + entryData.depth + "\n"
							+ "gameState= " + entryData.width + "\n"
							+ "limit= " + entryData.id + "\n"
							+ "previousRaise= " + entryData.offset + "\n"
							+ "rake= " + entryData.cursor + "\n"
							+ "sb= " + entryData.startTime + "\n"
							+ "sbet = " + entryData.created );

			final GameRules rules = new GameRules();

			final NodeGroup details = tableInfo.details;
			// Each table-record parameter is optional; a missing one leaves the GameRules value as
			// it was.
			final Integer limit = ( Integer )ParamReader.getFieldValue( details,"limit" );
			if ( limit != null )
				rules.setMode( limit );

			final Integer rake = ( Integer )ParamReader.getFieldValue( details,"rakeRate" );
			if ( rake != null )
				rules.setRakePercent( rake );

			final Long sb = ( Long )ParamReader.getFieldValue( details,"sb" );
			if ( sb != null )
				rules.setActionTimeout( sb.longValue() );

			final Long bb = ( Long )ParamReader.getFieldValue( details,"bb" );
			if ( bb != null )
				rules.setReserveTimeout( bb.longValue() );

			final Long sbet = ( Long )ParamReader.getFieldValue( details,"sbet" );
			if ( sbet != null )
				rules.setLevelTimeout( sbet );

			final Long bbet = ( Long )ParamReader.getFieldValue( details,"bbet" );
			if ( bbet != null )
				rules.setHandTimeout( bbet.longValue() );

			final Long movetime = ParamReader.getLongField( details,"movetime" );
			if ( movetime != null ) this.moveTime = movetime.longValue();

			// These snapshot values overwrite the four record values set above with the same
			// setters. After this point only the record's limit and rakeRate, plus movetime in the
			// moveTime field, remain in effect.
			rules.setActionTimeout( entryData.startTime.longValue() );
			rules.setReserveTimeout( entryData.endTime.longValue() );
			rules.setLevelTimeout( entryData.created );
			rules.setHandTimeout( entryData.modified.longValue() );
			rules.setExtraTime( entryData.marker.longValue() );

			final TableSettings pp = new TableSettings();

			pp.setRules( rules );
			pp.setPlayerCount( numPlayers );

			// startHand must run before anything below because it creates gameState and installs
			// the sorted players.
			startHand( pp,players );

			gameState.setState( entryData.width );

			final PlayersManager pm = gameState.getView().players();
			pm.setCurrentPlayer( entryData.height );
			pm.setDealerIndex( entryData.depth );
			// The players manager gets this table as its listener. The optional highest-bet and
			// last-actor fields are restored only when the snapshot has them.
			pm.setListener( this );
			if ( entryData.priority != null ) pm.setHighestBet( entryData.priority );
			if ( entryData.mode != null ) pm.setLastActor( entryData.mode );

			// The board is cleared and refilled from the snapshot rather than appended to.
			final Vector boardCards = gameState.getView().board().getCards();
			boardCards.removeAllElements();
			final Range[] cc = entryData.ranges;

			for ( int i = 0; i < cc.length; i++ ) boardCards.addElement( PokerCard.create( cc[ i ].start,cc[ i ].end ) );

			final BettingRound qp = gameState.getView().betting();
			qp.setPot( entryData.cursor.longValue() );
			qp.setLastContributions( entryData.counts );
			qp.setContributions( entryData.sizes );
			qp.setStakeCap( entryData.offset );
			qp.setCurrentBetLevel( entryData.limit.longValue() );
			// The all-in seat indexes arrive as an int array and are boxed one by one into a
			// Vector for setAllInSeats.
			final Vector indexes = new Vector();
			for ( int i = 0; i < entryData.indexes.length; i++ ) indexes.addElement( new Integer( entryData.indexes[ i ] ) );
			qp.setAllInSeats( indexes );

			if ( entryData.flagsValue != null ) gameState.setFlags( entryData.flagsValue );

			// Only in states 34 and 36 does PlayersManager recompute options after the restore.
			switch ( gameState.getState() ) {
				case 34 :
				case 36 :
					pm.refreshOptions( gameState );
					break;
				default :
					break;
			}
		} catch ( Throwable t ) {
			// Any failure, including the missing-players check, leaves unchanged through
			// sneakyThrow, so checked exceptions reach callers that do not declare them.
			throw sneakyThrow( t );
		}
	}

	private void applyGameState( final byte[] code )
		throws ProtocolException
	{
		// Decodes a game-state section into an IndexTable. Repeated fields 2, 3, 4 and 9 are
		// collected into arrays in arrival order. Afterwards only indexes and values are used:
		// each index is a place number, and the value at the same position becomes that seat's
		// rank, cast to int.
		if ( code == null ) return;
		final IndexTable gameStatePacket = new IndexTable();
		{
			final MessageReader reader    = MessageReader.wrap( code );
			      int           tag       = reader.readTag();
			final Vector        indexes   = new Vector();
			final Vector        values    = new Vector();
			final Vector        positions = new Vector();
			final Vector        extra     = new Vector();

			while ( tag != 0 )
			{
				switch ( tag >>> 3 )
				{
					case 1 :
						gameStatePacket.first = new Integer( reader.readInt32() );
						break;
					case 2 :
						indexes.addElement( new Integer( reader.readInt32() ) );
						break;
					case 3 :
						values.addElement( new Long( reader.readInt64() ) );
						break;
					case 4 :
						positions.addElement( new Integer( reader.readInt32() ) );
						break;
					case 5 :
						gameStatePacket.count = new Integer( reader.readInt32() );
						break;
					case 6 :
						gameStatePacket.minimum = new Long( reader.readInt64() );
						break;
					case 7 :
						gameStatePacket.maximum = new Long( reader.readInt64() );
						break;
					case 8 :
						gameStatePacket.kind = new Integer( reader.readInt32() );
						break;
					case 9 :
						extra.addElement( new Integer( reader.readInt32() ) );
						break;
					default :
						reader.skipField( tag );
				}
				tag = reader.readTag();
			}

			gameStatePacket.positions = new int[ positions.size() ];
			for ( int i = 0; i < positions.size(); i++ )
				gameStatePacket.positions[ i ] = ( ( Integer )positions.elementAt( i ) ).intValue();

			gameStatePacket.values = new long[ values.size() ];
			for ( int i = 0; i < values.size(); i++ )
				gameStatePacket.values[ i ] = ( ( Long )values.elementAt( i ) ).longValue();

			gameStatePacket.indexes = new int[ indexes.size() ];
			for ( int i = 0; i < indexes.size(); i++ )
				gameStatePacket.indexes[ i ] = ( ( Integer )indexes.elementAt( i ) ).intValue();

			gameStatePacket.extra = new int[ extra.size() ];
			for ( int i = 0; i < extra.size(); i++ )
				gameStatePacket.extra[ i ] = ( ( Integer )extra.elementAt( i ) ).intValue();
		}

		System.out.println( gameStateString( gameStatePacket ) );

		// Pairs indexes[i] with values[i] and loops over indexes. values therefore needs at least
		// as many entries, and each place number must exist at this table.
		if ( gameStatePacket.values.length > 0 ) {
			for ( int i = 0; i < gameStatePacket.indexes.length; i++ ) {
				final int placeN = gameStatePacket.indexes[ i ];
				final long buyin = gameStatePacket.values[ i ];
				findPlaceByNumber( placeN ).setRank( ( int )buyin );
			}
		}
	}

	private static String gameStateString( IndexTable packet ) {
		// Builds the debug text, one line per array element, with a "null" line for any missing
		// array.
		String s = "TexasPokerGameStateData:" + "\n"
				+ "version= " + packet.first + "\n"
				+ "blindChangeTime= " + packet.minimum + "\n"
				+ "blindLevel= " + packet.count + "\n"
				+ "currentRank= " + packet.kind + "\n"
				+ "lastBlindChangeTime= " + packet.maximum;

		final int[] placeNumbers = packet.indexes;
		if ( placeNumbers != null ) {
			for ( int i = 0; i < placeNumbers.length; i++ ) {
				s += "\nplaceNumber[" + i + "]= " + placeNumbers[ i ];
			}
		} else {
			s += "\nplaceNumbers is null!";
		}

		final long[] buyins = packet.values;
		if ( buyins != null ) {
			for ( int i = 0; i < buyins.length; i++ ) {
				s += "\nbuyins[" + i + "]= " + buyins[ i ];
			}
		} else {
			s += "\nbuyins is null!";
		}

		final int[] ranks = packet.positions;
		if ( ranks != null ) {
			for ( int i = 0; i < ranks.length; i++ ) {
				s += "\nranks[" + i + "]= " + ranks[ i ];
			}
		} else {
			s += "\nranks is null!";
		}

		return s;
	}

	private void applySeatState( final byte[] code )
		throws ProtocolException
	{
		// Decodes a seat section into two parallel lists: field 5 adds place numbers to left and
		// field 8 adds values to right. Fields 1, 7 and 9 are read and dropped. Each place left[i]
		// then gets the value right[i].
		if ( code == null ) return;
		final IndexPair gameStatePacket = new IndexPair();
		{
			final MessageReader reader = MessageReader.wrap( code );
			      int           tag    = reader.readTag();
			final Vector        left   = new Vector();
			final Vector        right  = new Vector();

			while ( tag != 0 ) {
				switch ( tag >>> 3 ) {
					case 1 :
						reader.readInt32();
						break;
					case 5 :
						left.addElement( new Integer( reader.readInt32() ) );
						break;
					case 7 :
						reader.readInt32();
						break;
					case 8 :
						right.addElement( new Integer( reader.readInt32() ) );
						break;
					case 9 :
						reader.readBool();
						break;
					default :
						reader.skipField( tag );
				}
				tag = reader.readTag();
			}

			gameStatePacket.left = new int[ left.size() ];
			for ( int i = 0; i < left.size(); i++ )
				gameStatePacket.left[ i ] = ( ( Integer )left.elementAt( i ) ).intValue();

			gameStatePacket.right = new int[ right.size() ];
			for ( int i = 0; i < right.size(); i++ )
				gameStatePacket.right[ i ] = ( ( Integer )right.elementAt( i ) ).intValue();
		}

		// Pairs left[i] with right[i]. right needs at least as many entries as left, and every
		// place number must belong to a seat.
		for ( int i = 0; i < gameStatePacket.left.length; i++ ) {
			( ( Seat )findPlaceByNumber( gameStatePacket.left[ i ] ) ).setValue( gameStatePacket.right[ i ] );
		}
	}

	// ----------------------------------------------------------------------------
	// Bet methods
	// ----------------------------------------------------------------------------

	public final void onEventReceived( GameEvent table ) {
		// Starts a party. gameMode 1 builds a game with generated players, and gameMode 2 resets
		// the view and applies the snapshot carried in handCards. Exceptions are printed and
		// swallowed, leaving whatever state had been reached.
		System.out.println( "----------MidletTable.startParty()" );
		try
		{
			final Player2 players[] = new Player2[ places.size() ];

			switch ( gameMode ) {
				case 1 :
				{
					// Fixed rule values for this game. The mode comes from stored settings and
					// defaults to 1.
					this.gameManager = new GameLogic( this.random,Shell.getLogger() );
					final GameRules rules = new GameRules();

					rules.setActionTimeout( 10L );
					rules.setReserveTimeout( 20L );
					rules.setLevelTimeout( 20L );
					rules.setHandTimeout( 40L );

					rules.setMode( AppConfig.getSetting( StoreNames.limitMode,"1.0.0","limit",1 ) );

					final TableSettings pp = new TableSettings();

					pp.setRules( rules );

					// pick distinct random names for the local players
					final int[] indexes = new int[ places.size() ];

					// Each name index is redrawn until it differs from all earlier ones. The seat
					// count must not exceed the number of distinct values nextInt(17) can return,
					// or this loop never ends.
					for ( int i = 0; i < indexes.length; i++ ) {
						boolean repeat = true;
						while ( repeat ) {
							indexes[ i ] = random.nextInt( 17 );
							repeat = false;
							for ( int j = 0; j < i; j++ ) if ( indexes[ j ] == indexes[ i ] ) repeat = true;
						}
					}
					for ( int i = 0; i < places.size(); i++ ) {
						final Seat place = ( Seat )places.elementAt( i );
						place.setName( Strings.translate( "_name" + indexes[ i ] ) );

						// Seat numbers are i + 1 and table indexes i. Each player starts with 1000
						// on its clock and state 1, and is flagged pending, which is what makes
						// updateGame ask PokerAi for its moves.
						final Player2 p = new Player2( i + 1,i );

						p.setPot( 0L );
						p.setClock( 1000L );
						p.setState( 1 );
						p.clearErrorCode();
						p.setFlagPending( true );

						players[ i ] = p;
						place.setParent( p );
					}

					// Slot 0 is the local user. Its pending flag is cleared so it waits for button
					// input instead of PokerAi, and its seat gets the configured default status.
					this.startIndex = 0;

					players[ this.startIndex ].setFlagPending( false );
					( ( Spectator )places.firstElement() ).setStatus( AppConfig.defaultStatus() );
					pp.setPlayerCount( places.size() );
					startHand( pp,players );
					// beginParty runs only after startHand has created gameState, since it
					// receives that state.
					this.gameManager.beginParty( ( Object )gameState );
					return;
				}
				case 2 :
				{
					( ( GameScreen2 )view ).resetView();

					applyTableState( table.handCards );

					// After the snapshot is applied, every seat's timer is zeroed, its activity
					// set to now, and its slider redrawn.
					for ( int i = 0; i < places.size(); i++ ) {
						( ( Spectator )places.elementAt( i ) ).startTime = 0L;
						( ( Spectator )places.elementAt( i ) ).lastActivity = System.currentTimeMillis();
						( ( Seat )places.elementAt( i ) ).redrawSlider();
					}

					updateMenu();
				}
				break;
				default :
					break;
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	public final void startSelectPlace2() {
		// After the base class starts seat selection, startIndex is reset. When a valid seat is
		// selected, the unrotated layout (shift 0) is restored and all seats are redrawn.
		super.startSelectPlace2();

		this.startIndex = -1;
		if ( this.selectedPlaceIdx < 0 || this.selectedPlaceIdx >= places.size() )
			return;

		setDealer( 0 );

		for ( int i = 0; i < places.size(); i++ ) ( ( Seat )places.elementAt( i ) ).redraw();
	}

	/**
	 * @return seat number of the only player with a pot, or -1.
	 */
	public final int hasPlaceListener() {
		// Counts players with a positive pot and remembers the seat of the last one found. Any
		// count other than one gives -1; for example, pots 0, 50, 0 give that player's seat, and
		// pots 50, 30 give -1.
		int place = -1;

		int nWithPot = 0;
		final Player2[] players = gameState.getView().players().getPlayers();
		for ( int i = 0; i < players.length; i++ ) if ( players[ i ].getPot() > 0L ) {
			place = players[ i ].getSeatNumber();
			nWithPot++;
		}

		switch ( nWithPot ) {
			case 1 :
				break;
			default :
				place = -1;
		}

		return place;
	}

	public final void onPlayersUpdated( final SeatInfo2[] seatInfos ) {
		// Only for tables whose details have matches. Each seat named by an id shows the first of
		// its values, then the view refreshes its seat panels.
		if ( ParamReader.hasMatches( tableInfo.details ) ) {
			for ( int i = 0; i < seatInfos.length; i++ ) {

				final int[] indices = seatInfos[ i ].values;
				if ( indices != null && indices.length > 0 ) {
					( ( Seat )findPlaceByName( seatInfos[ i ].id ) ).setValue( indices[ 0 ] );
				}
			}
			( ( GameScreen2 )view ).updateSeats( seatInfos,null );
		}
	}

	public final void onSeatInfo( final SeatInfo2[] siExts ) {
		( ( GameScreen2 )view ).resetView();
		( ( GameScreen2 )view ).updateSeats( ( SeatInfo2[] )null,siExts );
	}

	// ----------------------------------------------------------------------------
	// Game events processing interface
	// ----------------------------------------------------------------------------

	public final boolean updateGame() {
		// Called repeatedly. The return value asks the caller to refresh the user's view. At most
		// one queued event is handled per call, and only while the table is active.
		GameEvent event;
		if ( this.active && ( event = dequeueEvent() ) != null ) {
			logInfo( "============> gameUpdate(): processGameEventQueue" );
			processTableEvent( event );
		}

		if ( gameState == null ) return false;

		// Seat animations and timeouts run on every call while a hand exists, before dealing or
		// state handling.
		for ( int i = 0; i < places.size(); i++ ) {
			final Seat place = ( Seat )places.elementAt( i );
			place.updateAnimation();
			place.checkTimeout();
		}

		// deal the hole cards one by one
		try
		{
			// Counts the card steps owed since the last tick. With tickInterval 250 and 600 ms
			// elapsed, portions is 2, so two players are visited in this call.
			final long timePassed;
			if ( tickInterval != 0L && ( timePassed = System.currentTimeMillis() - lastTickTime ) >= tickInterval ) {
				final int portions = ( int )( timePassed / tickInterval );

				final PlayersManager pm = gameState.getView().players();
				final Player2[] players = pm.getPlayers();

				for ( int i = 0; i < portions; i++ ) {
					// rotateIndex wraps to 0 so dealing cycles round the table. Players in states
					// 0, 3, 4 or 5 are passed over without taking a card or resetting the timer,
					// and they have no playerCards entry.
					if ( rotateIndex >= players.length ) rotateIndex = 0;

					final Vector playerCardsVector = ( Vector )playerCards.get( players[ rotateIndex ] );
					switch ( players[ rotateIndex ].getState() )
					{
						case 0 :
						case 3 :
						case 4 :
						case 5 :
							break;
						default :
							// Moves the first waiting card into the player's hand and removes it
							// from the waiting list. The timer restarts from this visit.
							if ( playerCardsVector.size() > 0 ) {
								players[ rotateIndex ].getHand().addElement( playerCardsVector.firstElement() );
								playerCardsVector.removeElementAt( 0 );
							}
							lastTickTime = System.currentTimeMillis();

							final Seat place = findPlace( players[ rotateIndex ] );

							// A dealt-to player without a seat aborts this tick; the exception is
							// caught and printed below.
							if ( place == null ) throw new Exception( "!!!!!!!! PLACE IS NULL EXCEPTION !!!!!!!!" );

							place.redraw();
							break;
					}
					rotateIndex++;
				}

				// When every active player can act, the local cards are posted to chat,
				// tickInterval is set to 0 to stop the timer, and the seats and menu refresh.
				if ( pm.allActivePlayersCanAct() ) {
					final Player2 human = getCurrentPlayer();
					final Vector humanCards;
					if ( human != null && ( humanCards = human.getHand() ).size() > 0 ) {
						String message = Strings.translate( "\n _yourcards:" );
						for ( int i = 0; i < humanCards.size(); i++ ) {
							final PokerCard pc = ( PokerCard )humanCards.elementAt( i );
							message = message + " " + pc.toDisplayString();
						}
						this.view.sendChatMessage( message );
					}

					tickInterval = 0L;
					refreshPlaces();
					updateMenu();
				}
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}

		// When isModeTwo() holds, this only counts down the current player's seat timer at most
		// once a second, subtracting the real time elapsed and stopping at 0. It then returns
		// false without running the state machine below.
		if ( isModeTwo() ) {
			final Player2 temp1;
			final Spectator temp2;
			final long dif2;
			if ( gameState != null
					&& ( temp1 = gameState.getView().players().getCurrentPlayer() ) != null
					&& ( temp2 = findPlace( temp1 ) ) != null
					&& ( dif2 = System.currentTimeMillis() - temp2.lastActivity ) >= 1000L ) {
				temp2.lastActivity = System.currentTimeMillis();
				temp2.startTime -= dif2;
				if ( temp2.startTime < 0L ) temp2.startTime = 0L;
				( ( Seat )temp2 ).redrawSlider();
			}
			return false;
		}

		// A pending delay blocks the state machine until it expires, and then the delayed state is
		// applied before the switch reads it.
		if ( hasPendingDelay ) {
			if ( System.currentTimeMillis() < pendingSince + pendingDelay ) return false;
			gameState.setState( pendingState );

			pendingDelay = 0L;
			pendingState = -1;
			pendingSince = 0L;
			hasPendingDelay = false;
		}

		boolean refreshUser = false;
		// Local state machine: each state either acts at once or schedules the next state through
		// setDelay.
		switch ( gameState.getState() ) {
			case 0 :
			{
				final PlayersManager pm = gameState.getView().players();
				// The first player to act is found from the dealer index before startGame and
				// installed as start player afterwards.
				final int startPlayerIndex = pm.findNextToAct( pm.getDealerIndex() );
				this.gameManager.startGame( this.gameState );
				gameState.getView().players().setStartPlayer( startPlayerIndex );
				refreshPlaces();
				updateMenu();
				break;
			}
			case 1 :
			case 2 :
			case 5 :
			case 7 :
			case 9 :
			case 14 :
			{
				boolean timerStarted = false;
				// When canStartRound holds, states 5, 7 and 9 schedule 21, 22 and 23 after 1.5 s,
				// and state 14 starts the deal at once. The other listed states only log.
				if ( gameState.getView().betting().canStartRound( gameState ) ) {
					final int state;
					switch ( state = gameState.getState() ) {
						case 5 :
							setDelay( 1500L,21 );
							break;
						case 7 :
							setDelay( 1500L,22 );
							break;
						case 9 :
							setDelay( 1500L,23 );
							break;
						case 14 :
							GameLogic.startDeal( gameState );
							updateMenu();
							timerStarted = true;
							break;
						default :
							System.out.println( "----------MidletTable.checkTradeOver()Unknown gameState: " + state );
							break;
					}
				}

				final Player2 htp;
				// For a pending player, PokerAi.getAction returns null until a decision exists.
				// handleEvent is then asked for one and this call ends. A ready action is cleared,
				// applied, and the same state is re-entered after 1 s.
				if ( !timerStarted && ( htp = gameState.getView().players().getCurrentPlayer() ) != null && htp.isFlagPending() ) {
					final TypedValue action;
					if ( ( action = ( TypedValue )PokerAi.getAction() ) == null ) {
						PokerAi.handleEvent( gameState );
						break;
					}
					PokerAi.clearAction();
					onAction( htp,action );
					setDelay( 1000L,gameState.getState() );
					refreshUser = true;
				}
				break;
			}
			case 3 :
				// The board deals the waiting cards, which replace playerCards, and the animation
				// timer starts.
				playerCards = gameState.getView().board().dealCards( gameState );
				startDealingTimer();
				refreshUser = true;
				break;
			case 11 :
				// Waits 1.5 s, then goes to state 15.
				setDelay( 1500L,15 );
				break;
			case 15 :
				// Settles the hand and posts the winners. The state is left as it is here.
				GameLogic.endHand( gameState );
				showWinners();
				refreshUser = true;
				break;
			case 16 :
			{
				if ( paused ) return false;

				final PlayersManager pm = gameState.getView().players();
				final Player2 temp = pm.getCurrentPlayer();

				// When everyone is all in, the state moves to 15 after 1.5 s.
				if ( pm.allPlayersAllIn() ) {
					setDelay( 1500L,15 );
					return false;
				}

				final Seat place = findPlace( temp );

				// A player for whom isBestHand holds is marked. Any other player fails to join,
				// shown as action 1009, and the turn passes to the next player in the hand, with
				// state 16 repeated after 1.5 s.
				if ( pm.isBestHand( gameState,temp ) ) {
					if ( place != null ) place.markTurn();
				} else {
					temp.failJoin( gameState );
					if ( place != null ) {
						showActionText( temp,TypedValue.create( 1009,0L ) );
						place.setLastActivity( System.currentTimeMillis() );
						place.redraw();
					}
					pm.setCurrentPlayer( pm.findNextPlayerInHand( temp.getTableIndex() ) );

					setDelay( 1500L,gameState.getState() );
				}
				refreshUser = true;
				break;
			}
			case 17 :
				// Resets the hand and queues state 0 after 1.5 s, so a new hand follows.
				GameLogic.resetHand( gameState );
				gameState.setState( 0 );
				setDelay( 1500L,gameState.getState() );
				refreshUser = true;
				break;
			case 18 :
				break;
			case 21 :
				// States 21 to 23 start a board stage and schedule 25 to 27 after 1.5 s. Those
				// deal the stage's cards, evaluate the local hand and post the board.
				GameLogic.handlePartyStart( gameState );
				setDelay( 1500L,25 );
				break;
			case 22 :
				GameLogic.startPartyRoundTwo( gameState );
				setDelay( 1500L,26 );
				break;
			case 23 :
				GameLogic.startPartyRoundThree( gameState );
				setDelay( 1500L,27 );
				break;
			case 25 :
			{
				GameLogic.dealPartyStart( gameState );
				final Player2 htp = getCurrentPlayer();
				if ( htp != null ) htp.evaluateHand( gameState.getView().board().getCards() );
				showBoardCards();
				GameLogic.finishPartyStart( gameState );
				updateMenu();
				break;
			}
			case 26 :
			{
				GameLogic.dealRoundTwo( gameState );
				final Player2 htp = getCurrentPlayer();
				if ( htp != null ) htp.evaluateHand( gameState.getView().board().getCards() );
				showBoardCards();
				GameLogic.finishPartyRoundTwo( gameState );
				updateMenu();
				break;
			}
			case 27 :
			{
				GameLogic.dealRoundThree( gameState );
				final Player2 htp = getCurrentPlayer();
				if ( htp != null ) htp.evaluateHand( gameState.getView().board().getCards() );
				showBoardCards();
				GameLogic.finishPartyRoundThree( gameState );
				updateMenu();
				break;
			}
			default :
				System.out.println( "----------MidletTable.gameUpdate()" + "Invalid state= " + gameState.getState() );
				break;
		}

		return refreshUser;
	}

	public final boolean isMyTurn( final Seat seat ) {
		// Compares the seat's place number with the seat number of the player to act, and is false
		// when no hand or no such player exists.
		if ( gameState == null ) return false;
		final Player2 player = gameState.getView().players().getCurrentPlayer();
		if ( player == null ) return false;

		if ( seat.place == player.getSeatNumber() ) return true;
		return false;
	}

	public final boolean isGameRunning() {
		return gameState != null;
	}

	public final void onStateChanged( int newState,int oldState ) {
		// Dispatches on the old state. Leaving 2 for 3 sets 3 again, leaving 12 always sets 2,
		// leaving 5 or 15 rebuilds the menu, and leaving 18 also redraws the seats. Equal states
		// are ignored.
		try {
			System.out.println( "----------MidletTable.onStateChanged()" + ". " + newState + " -> "
					+ oldState );
			if ( oldState == newState ) return;

			switch ( oldState ) {
				case 2 :
					if ( newState == 3 ) {
						gameState.setState( 3 );
						return;
					}
					break;
				case 5 :
					updateMenu();
					return;
				case 12 :
					gameState.setState( 2 );
					return;
				case 15 :
					updateMenu();
					return;
				case 18 :
					updateMenu();
					refreshPlaces();
					return;
				default :
					System.out.println( "----------MidletTable.onStateChanged()" + "Unknown state: " + oldState );
					break;
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	// ----------------------------------------------------------------------------
	// Places
	// ----------------------------------------------------------------------------

	/**
	 * Return place with given player.
	 * 
	 * @param p
	 *            Player.
	 * @return Place of given player.
	 */
	private Seat findPlace( Player2 p ) {
		// Matches by reference on the seat's parent. A null argument matches the first seat that
		// has no player.
		for ( int i = 0; i < places.size(); i++ ) {
			final Seat pkPlace = ( Seat )places.elementAt( i );
			if ( pkPlace.parent == p ) return pkPlace;
		}
		return null;
	}

	public final Spectator findPlaceByName( final String name ) {
		// Compares by equals on each seat's name, so every seat scanned needs a non-null name.
		// Returns null when none matches.
		for ( int i = 0; i < places.size(); i++ ) {
			final Spectator place = ( Spectator )places.elementAt( i );
			if ( place.name.equals( name ) ) return place;
		}
		return null;
	}

	private Seat findPlaceById( final int seatNumber ) {
		// Searches by getStateIndex; selectNextSeat uses it with positions 5 and 0.
		for ( int i = 0; i < places.size(); i++ ) {
			final Seat place = ( Seat )places.elementAt( i );
			if ( place.getStateIndex() == seatNumber ) return place;
		}
		return null;
	}

	private int indexOfPlace( Spectator place ) {
		for ( int i = 0; i < places.size(); i++ ) {
			if ( ( ( Seat )places.elementAt( i ) ).equals( place ) ) return i;
		}
		return -1;
	}

	/**
	 * Return player sitting on given place.
	 * 
	 * @param placeNumber
	 *            Place number.
	 * @return Player.
	 */
	public final Player2 getPlayerById( final int placeNumber ) {
		// Looks up by place number and returns the attached player, or null if the place is
		// unknown or has no player.
		for ( int i = 0; i < places.size(); i++ ) {
			final Spectator place = ( Seat )places.elementAt( i );
			if ( place.place == placeNumber ) return ( Player2 )place.parent;
		}
		return null;
	}

	private void refreshPlaces() {
		for ( int i = 0; i < places.size(); i++ ) {
			( ( Seat )places.elementAt( i ) ).redraw();
		}
	}

	// ----------------------------------------------------------------------------
	// Menu
	// ----------------------------------------------------------------------------

	public final void updateMenu() {
		// Rebuilds the three-slot button bar, but only when a local player exists. A sitting-out
		// player gets the single return-to-game button. The rest depends on the state and on
		// whether the local player is the one to act.
		final Player2 human = ( Player2 )getPlaceListener();
		if ( human == null ) return;

		clearMenu();

		if ( human.isSittingOut() ) {
			showGameMenu();
			return;
		}
		if ( gameState == null ) return;

		final int menu = gameState.getState();
		final Player2 currentPlayer = gameState.getView().players().getCurrentPlayer();

		switch ( menu ) {
			case 18 :
				// State 18 shows a single OK button in the middle slot, except when gameMode is 2.
				if ( gameMode != 2 ) {
					final Vector allowed_buttons = new Vector();
					final Vector key_codes = new Vector();
					allowed_buttons.addElement( null );
					key_codes.addElement( KEY_NONE );
					allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "2.","_ok" ),null,0L,1 ) );
					key_codes.addElement( KEY_2 );
					allowed_buttons.addElement( null );
					key_codes.addElement( KEY_NONE );
					setMenuButtons( allowed_buttons,key_codes );
					return;
				}
				break;
			default :
				break;
		}

		if ( currentPlayer == null ) return;

		// Not the local player's turn. In isModeTwo betting states, pre-select checkboxes let the
		// user queue a move, but only while the player's state is 1. The previously checked id is
		// read before the list is cleared so that a queued check/fold (id 2) becomes a checked
		// fold (id 0) once a bet needs calling.
		if ( currentPlayer != human ) {
			if ( isModeTwo() ) {
				switch ( gameState.getState() ) {
					case 5 :
					case 7 :
					case 9 :
					case 14 : {
						final Player2 htp = getCurrentPlayer();

						if ( htp.getState() == 1 ) {
							boolean hasButtons = false;

							final int oldId = getSelectedButtonId();
							actionButtons.removeAllElements();

							// Mode 0 offers fold, call and raise boxes. Mode 1 has no raise box,
							// and the call box turns into all-in when the clock value does not
							// exceed the call; with nothing left that slot is empty.
							final int nh = gameState.getView().rules().getMode();
							final BettingRound qp = gameState.getView().betting();
							final int sequence = htp.getSequence();

							final Vector allowed_buttons = new Vector();
							final Vector key_codes = new Vector();

							final long nd = htp.getClock();
							// The call is the current bet level minus what the player has in; for
							// example, a level of 40 with 10 in gives 30.
							final long call_amount = qp.currentBetLevel() - htp.getPot();

							switch ( nh ) {
								case 0 :
									if ( qp.needsToCall( htp ) ) {
										final CheckBoxFrame opt1;
										if ( oldId == 2 ) {
											opt1 = ( ( GameScreen2 )view ).createOption( "",0,true );
											htp.setSequence( 0 );
										} else {
											opt1 = ( ( GameScreen2 )view ).createOption( "",0,sequence == 0 );
										}
										actionButtons.addElement( opt1 );
										allowed_buttons.addElement( GameScreen2.bindOption( opt1,GameWindow.translateAndBind( "1.","_fold" ),null ) );
										key_codes.addElement( KEY_1 );

										final CheckBoxFrame opt2 = ( ( GameScreen2 )view ).createOption( "",1,sequence == 1 );
										actionButtons.addElement( opt2 );
										allowed_buttons.addElement( GameScreen2.bindOption( opt2,GameWindow.translateAndBind( "2.","_tpcall" ),String.valueOf( call_amount ) ) );
										key_codes.addElement( KEY_2 );

										final CheckBoxFrame opt3 = ( ( GameScreen2 )view ).createOption( "",3,sequence == 3 );
										actionButtons.addElement( opt3 );
										allowed_buttons.addElement( GameScreen2.bindOption( opt3,GameWindow.translateAndBind( "3.","_raise" ),null ) );
										key_codes.addElement( KEY_3 );
										hasButtons = true;
										break;
									}
									// With nothing to call, check/fold, call and raise are offered
									// when canCheck holds.
									if ( canCheck() ) {
										final CheckBoxFrame opt1 = ( ( GameScreen2 )view ).createOption( "",2,sequence == 2 );
										actionButtons.addElement( opt1 );
										allowed_buttons.addElement( GameScreen2.bindOption( opt1,GameWindow.translateAndBind( "1.","_checkfold" ),"_fold" ) );
										key_codes.addElement( KEY_1 );

										final CheckBoxFrame opt2 = ( ( GameScreen2 )view ).createOption( "",1,sequence == 1 );
										actionButtons.addElement( opt2 );
										allowed_buttons.addElement( GameScreen2.bindOption( opt2,GameWindow.translateAndBind( "2.","_tpcall" ),String.valueOf( call_amount ) ) );
										key_codes.addElement( KEY_2 );

										final CheckBoxFrame opt3 = ( ( GameScreen2 )view ).createOption( "",3,sequence == 3 );
										actionButtons.addElement( opt3 );
										allowed_buttons.addElement( GameScreen2.bindOption( opt3,GameWindow.translateAndBind( "3.","_raise" ),null ) );
										key_codes.addElement( KEY_3 );
										hasButtons = true;
										break;
									}
									// canWait gives check/fold and raise with the middle slot left
									// empty.
									if ( canWait() ) {
										final CheckBoxFrame opt1 = ( ( GameScreen2 )view ).createOption( "",2,sequence == 2 );
										actionButtons.addElement( opt1 );
										allowed_buttons.addElement( GameScreen2.bindOption( opt1,GameWindow.translateAndBind( "1.","_checkfold" ),"_fold" ) );
										key_codes.addElement( KEY_1 );

										allowed_buttons.addElement( null );
										key_codes.addElement( KEY_NONE );

										final CheckBoxFrame opt3 = ( ( GameScreen2 )view ).createOption( "",3,sequence == 3 );
										actionButtons.addElement( opt3 );
										allowed_buttons.addElement( GameScreen2.bindOption( opt3,GameWindow.translateAndBind( "3.","_raise" ),null ) );
										key_codes.addElement( KEY_3 );
										hasButtons = true;
									}
									break;
								case 1 :
									if ( qp.needsToCall( getCurrentPlayer() ) ) {
										final CheckBoxFrame opt1;
										if ( oldId == 2 ) {
											opt1 = ( ( GameScreen2 )view ).createOption( "",0,true );
											htp.setSequence( 0 );
										} else {
											opt1 = ( ( GameScreen2 )view ).createOption( "",0,sequence == 0 );
										}
										actionButtons.addElement( opt1 );
										allowed_buttons.addElement( GameScreen2.bindOption( opt1,GameWindow.translateAndBind( "1.","_fold" ),null ) );
										key_codes.addElement( KEY_1 );

										if ( nd <= call_amount ) {
											if ( nd <= 0L ) {
												allowed_buttons.addElement( null );
												key_codes.addElement( KEY_NONE );
											} else {
												final CheckBoxFrame opt2 = ( ( GameScreen2 )view ).createOption( "",1,sequence == 1 );
												actionButtons.addElement( opt2 );
												allowed_buttons.addElement( GameScreen2.bindOption( opt2,GameWindow.translateAndBind( "2.","_allin" ),String.valueOf( nd ) ) );
												key_codes.addElement( KEY_2 );
											}
										} else {
											final CheckBoxFrame opt2 = ( ( GameScreen2 )view ).createOption( "",1,sequence == 1 );
											actionButtons.addElement( opt2 );
											allowed_buttons.addElement( GameScreen2.bindOption( opt2,GameWindow.translateAndBind( "2.","_tpcall" ),String.valueOf( call_amount ) ) );
											key_codes.addElement( KEY_2 );
										}
										allowed_buttons.addElement( null );
										key_codes.addElement( KEY_NONE );
										hasButtons = true;
										break;
									}
									if ( canCheck() ) {
										final CheckBoxFrame opt1 = ( ( GameScreen2 )view ).createOption( "",2,sequence == 2 );
										actionButtons.addElement( opt1 );
										allowed_buttons.addElement( GameScreen2.bindOption( opt1,GameWindow.translateAndBind( "1.","_checkfold" ),"_fold" ) );
										key_codes.addElement( KEY_1 );

										final CheckBoxFrame opt2 = ( ( GameScreen2 )view ).createOption( "",1,sequence == 1 );
										actionButtons.addElement( opt2 );
										allowed_buttons.addElement( GameScreen2.bindOption( opt2,GameWindow.translateAndBind( "2.","_check" ),null ) );
										key_codes.addElement( KEY_2 );

										allowed_buttons.addElement( null );
										key_codes.addElement( KEY_NONE );
										hasButtons = true;
										break;
									}
									if ( canWait() ) {
										final CheckBoxFrame opt1 = ( ( GameScreen2 )view ).createOption( "",2,sequence == 2 );
										actionButtons.addElement( opt1 );
										allowed_buttons.addElement( GameScreen2.bindOption( opt1,GameWindow.translateAndBind( "1.","_checkfold" ),"_fold" ) );
										key_codes.addElement( KEY_1 );

										final CheckBoxFrame opt2 = ( ( GameScreen2 )view ).createOption( "",1,sequence == 1 );
										actionButtons.addElement( opt2 );
										allowed_buttons.addElement( GameScreen2.bindOption( opt2,GameWindow.translateAndBind( "2.","_check" ),null ) );
										key_codes.addElement( KEY_2 );

										allowed_buttons.addElement( null );
										key_codes.addElement( KEY_NONE );
										hasButtons = true;
									}
									break;
								default :
									break;
							}
							// The bar is set only if a branch built buttons. Otherwise it stays as
							// clearMenu left it.
							if ( hasButtons ) setMenuButtons( allowed_buttons,key_codes );
						}
						break;
					}
					default :
						return;
				}
			}
			return;
		}

		// A queued pre-select move (sequence other than -1) hides the action menu on the local
		// player's own turn.
		if ( human.getSequence() != -1 ) return;

		switch ( menu ) {
			case 1 :
				showStartMenu();
				return;
			case 2 :
				showSecondMenu();
				return;
			case 5 :
			case 7 :
			case 9 :
			case 14 :
				showBetMenu();
				return;
			case 15 :
				showMuckMenu();
				return;
			case 24 :
				if ( !autoBlind ) {
					// State 24 offers three buttons with ids 1007, 1001 and 1010. The middle one
					// shows the big blind amount.
					final long bigBlind = gameState.getView().betting().getBigBlind();

					final Vector allowed_buttons = new Vector();
					final Vector key_codes = new Vector();
					allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "1.","_wordsbig1007" ),null,0L,1007 ) );
					key_codes.addElement( KEY_1 );
					allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "2.","_wordsbig1001" ),null,bigBlind,1001 ) );
					key_codes.addElement( KEY_2 );
					allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "3.","_wordsbig1010" ),null,0L,1010 ) );
					key_codes.addElement( KEY_3 );

					checkFxMoves();
					setMenuButtons( allowed_buttons,key_codes );
				}
				return;
			default :
				System.out.println( "----------MidletTable.setIngameMenu()" + "Invalid game state: " + menu );
				return;
		}
	}

	private void showBetMenu() {
		// Action menu for the local player's turn. nd is the player's clock value, which is
		// compared against each amount to choose between the full button and an all-in variant
		// (label 1008). limit comes from computeLimit for the current mode.
		final BettingRound qp = gameState.getView().betting();
		final Player2 human = ( Player2 )getPlaceListener();
		final int nh = gameState.getView().rules().getMode();

		final long nd = human.getClock();
		final long limit = qp.computeLimit( human,nh );

		final Vector allowed_buttons = new Vector();
		final Vector key_codes = new Vector();

		// A call is needed. For example, with bet level 40, 10 in and nd 25, the call is 30 and nd
		// <= 30, so button 2 offers 25 with id 1002 and no raise button follows. With nd 0 only
		// fold remains.
		if ( qp.needsToCall( human ) ) {
			final long call_amount = qp.currentBetLevel() - human.getPot();
			allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "1.","_wordsbig1005" ),null,0L,1005 ) );
			key_codes.addElement( KEY_1 );

			if ( nd <= call_amount ) {
				if ( nd > 0L ) {
					allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "2.","_wordsbig1008" ),null,nd,1002 ) );
					key_codes.addElement( KEY_2 );
				}
			} else {
				allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "2.","_wordsbig1002" ),null,call_amount,1002 ) );
				key_codes.addElement( KEY_2 );

				// A raise is offered when canAct holds and either the mode is not 0 or the call
				// differs from limit.
				if ( qp.canAct() && ( call_amount != limit || nh != 0 ) ) {
					if ( nd <= limit ) {
						if ( nd > 0L ) {
							allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "3.","_wordsbig1008" ),null,nd + human.getPot(),1003 ) );
							key_codes.addElement( KEY_3 );
						}
					} else if ( nh == 0 ) {
						allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "3.","_wordsbig1003" ),"_to",limit + human.getPot(),1003 ) );
						key_codes.addElement( KEY_3 );
					} else if ( qp.isOverStake( human ) ) {
						if ( cancelAllowed ) {
							final ChipAmountField item = createButton( GameWindow.translateAndBind( "3.","_wordsbig1003" ),"_to ",limit + human.getPot(),1003 );
							item.addBlockedKey( 51 );
							setRaiseMenu( item );
							item.addBlockedKey( 53 );
							item.addBlockedKey( 8 );
							allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "6.","_tocancel" ),null,0L,1019 ) );
							key_codes.addElement( KEY_6 );
						} else {
							allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "3.","_wordsspeech1003" ),null,0L,1018 ) );
							key_codes.addElement( KEY_3 );
						}
					} else {
						allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "3.","_wordsbig1008" ),null,nd + human.getPot(),1003 ) );
						key_codes.addElement( KEY_3 );
					}
				}
			}
		} else {
			final int state;
			final long raiseCount;
			// With nothing to call, state 5 uses getStakeBase as the raise threshold and other
			// states use limit.
			if ( ( state = gameState.getState() ) == 5 ) {
				raiseCount = qp.getStakeBase();
			} else {
				raiseCount = limit;
			}
			allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "1.","_wordsbig1005" ),null,0L,1005 ) );
			key_codes.addElement( KEY_1 );

			allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "2.","_wordsbig1004" ),null,0L,1004 ) );
			key_codes.addElement( KEY_2 );

			if ( nd <= raiseCount ) {
				if ( nd > 0L ) {
					allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "3.","_wordsbig1008" ),null,nd,1006 ) );
					key_codes.addElement( KEY_3 );
				}
			} else if ( state == 5 ) {
				if ( nh == 0 ) {
					allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "3.","_wordsbig1003" ),"_to",raiseCount + human.getPot(),1003 ) );
					key_codes.addElement( KEY_3 );
				} else if ( qp.isOverStake( human ) ) {
					if ( cancelAllowed ) {
						final ChipAmountField item = createButton( GameWindow.translateAndBind( "3.","_wordsbig1003" ),"_to ",raiseCount + human.getPot(),1003 );
						item.addBlockedKey( 51 );
						item.addBlockedKey( 53 );
						item.addBlockedKey( 8 );
						setRaiseMenu( item );
						allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "6.","_tocancel" ),null,0L,1019 ) );
						key_codes.addElement( KEY_6 );
					} else {
						allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "3.","_wordsspeech1003" ),null,0L,1018 ) );
						key_codes.addElement( KEY_3 );
					}
				} else {
					allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "3.","_wordsbig1008" ),null,nd + human.getPot(),1003 ) );
					key_codes.addElement( KEY_3 );
				}
			} else if ( nh == 0 ) {
				allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "3.","_wordsbig1006" ),null,limit,1006 ) );
				key_codes.addElement( KEY_3 );
			} else if ( cancelAllowed ) {
				final ChipAmountField item = createButton( GameWindow.translateAndBind( "3.","_wordsbig1006" ),null,limit,1006 );
				setRaiseMenu( item );
				item.addBlockedKey( 51 );
				item.addBlockedKey( 53 );
				item.addBlockedKey( 8 );
				allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "6.","_tocancel" ),null,0L,1019 ) );
				key_codes.addElement( KEY_6 );
			} else {
				allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "3.","_wordsspeech1006" ),null,0L,1018 ) );
				key_codes.addElement( KEY_3 );
			}
		}

		// Pads the bar to three entries so the key-slot layout stays fixed.
		while ( allowed_buttons.size() < 3 ) {
			allowed_buttons.addElement( null );
			key_codes.addElement( KEY_NONE );
		}

		checkFxMoves();
		setMenuButtons( allowed_buttons,key_codes );
	}

	/**
	 * Create menu button
	 * 
	 * @param text
	 *            button text
	 * @param flags
	 *            additional text
	 * @param value
	 *            value shown under the text when positive
	 * @param id
	 *            button id
	 * @return menu button
	 */
	private static ChipAmountField createButton( final String text,final String flags,final long value,final int id ) {

		// Buttons start disabled. A positive value adds a second row with the amount under the
		// label; otherwise only the label is shown.
		final ChipAmountField container = new ChipAmountField( "" );
		container.flags = flags;
		container.setId( id );
		container.setAlign( 3 );
		container.value = value;
		container.resetValue();
		container.setEnabled( false );

		final MultiLineText labelTitle = new MultiLineText( text );
		labelTitle.setLayout( Fonts.getFont( 6 ) );
		labelTitle.textColor = 0xFFFFFF;
		labelTitle.setAlign( 3 );

		if ( value > 0L ) {
			final GridLayout gl = new GridLayout( new int[]{ -201 },new int[]{ -201,-201 } );

			gl.setFillSize( false );
			gl.setCellBounds( 0,0,0,0,0,0 );
			gl.setCell( labelTitle,0,0 );

			final MultiLineText priceLabel = new MultiLineText( String.valueOf( value ) );
			priceLabel.setLayout( Fonts.getFont( 6 ) );
			priceLabel.textColor = 0xFFFFFF;
			priceLabel.setAlign( 3 );
			gl.setCellBounds( 0,1,0,0,0,0 );
			gl.setCell( priceLabel,0,1 );
			container.setContent( gl,-2,-2 );
		} else {
			container.setChild( labelTitle );
		}

		MainMenu.drawBackground( container );

		return container;
	}

	/**
	 * Create menu button
	 * 
	 * @param text
	 *            button text
	 * @param flags
	 *            additional text
	 * @param value
	 *            value shown under the text
	 * @param id
	 *            button id
	 * @return menu button
	 */
	public final static ChipAmountField createMenuButton( final String text,final String flags,final long value,final int id ) {
		// Two rows, the label with flags and then the value, appear only when flags translates to
		// non-empty text. Unlike createButton, that value row appears even for zero or negative
		// values.
		final ChipAmountField toReturn = new ChipAmountField( "" );
		toReturn.setId( id );
		toReturn.value = value;
		toReturn.resetValue();
		toReturn.setFillSize( true );
		toReturn.setPadding( 0,0,0,0 );
		if ( flags != null && Strings.translate( flags ).length() != 0 ) {
			final MultiLineText t = new MultiLineText( text + " " + flags );
			t.setLayout( Fonts.getFont( 6 ) );
			t.textColor = 0xFFFFFF;
			t.setAlign( 3 );
			final GridLayout v2 = new GridLayout( new int[]{ -201 },new int[]{ -201,-201 } );
			v2.setFillSize( false );
			v2.setCell( t,0,0 );
			v2.setAlign( 3 );

			final MultiLineText t2 = new MultiLineText( String.valueOf( value ) );
			t2.setLayout( Fonts.getFont( 6 ) );
			t2.textColor = 0xFFFFFF;
			t2.setAlign( 3 );

			v2.setCell( t2,0,1 );
			toReturn.setChild( v2 );
		} else {
			final MultiLineText t = new MultiLineText( text );
			t.setLayout( Fonts.getFont( 6 ) );
			t.textColor = 0xFFFFFF;
			t.setAlign( 3 );
			toReturn.setChild( t );
		}
		toReturn.setEnabled( false );
		return toReturn;
	}

	private void showStartMenu()
	{
		// First blind prompt, hidden entirely while autoBlind is on. Button 1 has id 1013 when
		// isModeOne holds and 1007 otherwise. Button 2 posts the small blind m, or the whole clock
		// value when it is below m; for example, nd 3 with m 5 offers 3 under the all-in label.
		if ( autoBlind ) return;

		final BettingRound game = gameState.getView().betting();
		final long nd = ( ( Player2 )getPlaceListener() ).getClock();
		final long m = game.getSmallBlind();

		final Vector allowed_buttons = new Vector();
		final Vector key_codes = new Vector();

		if ( isModeOne() ) allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "1.","_wordsbig1007" ),null,0L,1013 ) );
		else allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "1.","_wordsbig1007" ),null,0L,1007 ) );
		key_codes.addElement( KEY_1 );

		if ( nd < m ) {
			allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "2.","_wordsbig1008" ),null,nd,1000 ) );
			key_codes.addElement( KEY_2 );
		} else {
			allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "2.","_wordsbig1000" ),null,m,1000 ) );
			key_codes.addElement( KEY_2 );
		}

		allowed_buttons.addElement( null );
		key_codes.addElement( KEY_NONE );
		checkFxMoves();
		setMenuButtons( allowed_buttons,key_codes );
	}

	private void showSecondMenu() {
		// Big blind prompt, hidden while autoBlind is on. With big blind n 20 and small blind 10,
		// k is 10. When nd is below n, any positive nd is offered under the all-in label with id
		// 1001 in both branches, so nd 0 leaves that slot out.
		if ( autoBlind ) return;

		final BettingRound game = gameState.getView().betting();
		final long nd = ( ( Player2 )getPlaceListener() ).getClock();
		final long n = game.getBigBlind();
		final long k = n - game.getSmallBlind();

		final Vector allowed_buttons = new Vector();
		final Vector key_codes = new Vector();

		if ( isModeOne() ) allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "1.","_wordsbig1007" ),null,0L,1013 ) );
		else allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "1.","_wordsbig1007" ),null,0L,1007 ) );
		key_codes.addElement( KEY_1 );

		if ( nd < n ) {
			if ( nd <= k ) {
				if ( nd > 0L ) {
					allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "2.","_wordsbig1008" ),null,nd,1001 ) );
					key_codes.addElement( KEY_2 );
				}
			} else if ( nd > 0L ) {
				allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "2.","_wordsbig1008" ),null,nd,1001 ) );
				key_codes.addElement( KEY_2 );
			}
		} else {
			allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "2.","_wordsbig1001" ),null,n,1001 ) );
			key_codes.addElement( KEY_2 );
		}

		allowed_buttons.addElement( null );
		key_codes.addElement( KEY_NONE );

		checkFxMoves();
		setMenuButtons( allowed_buttons,key_codes );
	}

	private void setMenuButtons( Vector allowed_buttons,Vector key_codes ) {
		// A null list clears the bar. Otherwise both vectors are copied slot by slot and must be
		// the same length; null button entries are passed through as they are.
		if ( allowed_buttons == null ) {
			view.clearButtons();
			return;
		}

		final Object temp1[] = new Object[ allowed_buttons.size() ];
		final int temp2[] = new int[ allowed_buttons.size() ];
		for ( int i = 0; i < temp1.length; i++ ) {
			temp1[ i ] = allowed_buttons.elementAt( i );
			temp2[ i ] = ( ( Integer )key_codes.elementAt( i ) ).intValue();
		}
		view.setButtons( temp1,null,temp2,true );
	}

	public final Player2 getCurrentPlayer() {
		// Returns the player linked as this table's place listener, the one menus are built for.
		// This differs from PlayersManager.getCurrentPlayer, which is whoever is to act.
		return ( Player2 )getPlaceListener();
	}

	// ----------------------------------------------------------------------------
	// Player methods
	// ----------------------------------------------------------------------------

	/**
	 * Perform given action from given player.
	 * 
	 * @param player
	 *            Player that perform action.
	 * @param action
	 *            action.
	 */
	public final void onAction( Player2 player,TypedValue action ) {
		// Nothing happens unless GameLogic accepts the action with a non-null result. The actor's
		// seat then shows the action text, its activity is set to now and its timer is cleared.
		if ( GameLogic.applyAction( gameState,player,action ) != null ) {
			final Seat place = findPlace( player );

			if ( place != null ) {

				switch ( action.getType() ) {
					case 1005 :
						place.setLastActivity( player.getActionTime() );
						break;
					default :
						break;
				}

				showActionText( player,action );

				place.setLastActivity( System.currentTimeMillis() );
				place.setStartTime( 0L );
				place.redraw();
			}
			// After the actor, the seat of the new player to act is redrawn. In a betting state
			// whose round can end, the player to act is set to -1 so nobody is marked while the
			// next stage is pending.
			gameState.getView().players().setListenerUnused( gameState );

			final Seat currentPlace;
			if ( ( currentPlace = findPlace( gameState.getView().players().getCurrentPlayer() ) ) != null ) {
				currentPlace.redraw();
			}

			switch ( gameState.getState() ) {
				case 5 :
				case 7 :
				case 9 :
				case 14 :
					if ( gameState.getView().betting().canStartRound( gameState ) ) {
						gameState.getView().players().setCurrentPlayer( -1 );
					}
					break;
				default :
					break;
			}

			// cancelAllowed returns to false after every accepted action, so the slider variant
			// must be enabled again for each turn before the menu is rebuilt.
			cancelAllowed = false;
			updateMenu();
		}
	}

	private void showActionText( Player2 player,TypedValue action ) {
		// Posts the seat name plus a translated action key to chat. Error code 1008 on the player
		// replaces the action type in the key, and a positive action amount appends the player's
		// pot.
		final Spectator place = findPlace( player );

		final int actionCode;
		if ( player.getErrorCode() == 1008 ) {
			actionCode = 1008;
		} else {
			actionCode = action.getType();
		}

		String textMessage = place.name
				+ Strings.translate( " _words" + actionCode + "_s" );

		if ( action.getValue() > 0L ) {
			textMessage += " " + player.getPot();
		}

		view.sendChatMessage( textMessage );
	}

	private void showBoardCards() {
		// The board size picks the heading key for 3, 4 or 5 cards. Any other size posts nothing,
		// not even the hand type.
		final Vector boardCards = gameState.getView().board().getCards();

		String s;
		switch ( boardCards.size() ) {
			case 3 :
				s = Strings.translate( "\n _flop: " );
				break;
			case 4 :
				s = Strings.translate( "\n _turn1: " );
				break;
			case 5 :
				s = Strings.translate( "\n _river: " );
				break;
			default :
				return;
		}

		for ( int i = 0; i < boardCards.size(); i++ ) s = s + ( ( PokerCard )boardCards.elementAt( i ) ).toDisplayString() + " ";

		view.sendChatMessage( s );

		// Show hand type
		final Player2 human = getCurrentPlayer();
		// The hand-type line is left out when there is no local player or getHandType returns -1.
		final int ht;
		if ( human != null && ( ht = human.getHandType() ) != -1 ) {
			view.sendChatMessage( Strings.translate( "_onhand: _hand" + ht ) );
		}
	}

	private void showOpenCards( final Player2 player ) {
		// Posts the seat name and every card in the player's hand. The player must have a seat,
		// since findPlace's result is used directly.
		final Vector cardsVector = player.getHand();
		String text = findPlace( player ).name + " _open: ";
		for ( int i = 0; i < cardsVector.size(); i++ )
			text += ( ( PokerCard )cardsVector.elementAt( i ) ).toDisplayString() + " ";

		view.sendChatMessage( text );
	}

	private void startHand( TableSettings partyProperties,Player2 players[] ) {
		// Creates gameState from the settings, registers this table as its listener and installs
		// the players. Every other use of gameState depends on this having run.
		gameState = ( StateHolder )this.gameManager.createState( partyProperties );
		gameState.setListener( this );
		gameState.getView().players().setPlayers( players );
	}

	public final void selectNextSeat( final int keyCode ) {

		// Moves the selection among empty seats. It does nothing with one or no empty seat, which
		// also guarantees the do-while loops below find another empty seat to stop at.
		int placesCount = 0;
		for ( int i = 0; i < places.size(); i++ ) if ( ( ( Seat )places.elementAt( i ) ).isEmpty() ) placesCount++;
		if ( placesCount <= 1 ) return;

		final Seat prevPlace = getActivePlace();
		if ( prevPlace == null ) return;
		// Actions 1 and 6 jump to the seats at positions 5 and 0 if those are empty. Actions 9 and
		// 10 step forward or backward with wrap-around; for example, forward from slot 5 of 6 goes
		// to slot 0.
		final int action = prevPlace.resolveKey( keyCode );
		int currentIndex = this.selectedPlaceIdx;
		Seat actionPlace;
		switch ( action ) {
			case 1 :
				actionPlace = findPlaceById( 5 );
				if ( actionPlace != null && actionPlace.isEmpty() ) {
					this.selectedPlaceIdx = indexOfPlace( actionPlace );
					prevPlace.redraw();
					actionPlace.redraw();
					return;
				}
				break;
			case 6 :
				actionPlace = findPlaceById( 0 );
				if ( actionPlace != null && actionPlace.isEmpty() ) {
					this.selectedPlaceIdx = indexOfPlace( actionPlace );
					prevPlace.redraw();
					actionPlace.redraw();
					return;
				}
				break;
			case 9 :
				do {
					if ( currentIndex < places.size() - 1 ) currentIndex++;
					else currentIndex = 0;
					actionPlace = ( Seat )places.elementAt( currentIndex );
				} while ( !actionPlace.isEmpty() );
				this.selectedPlaceIdx = currentIndex;
				prevPlace.redraw();
				actionPlace.redraw();
				return;
			case 10 :
				do {
					if ( currentIndex > 0 ) currentIndex--;
					else currentIndex = places.size() - 1;
					actionPlace = ( Seat )places.elementAt( currentIndex );
				} while ( !actionPlace.isEmpty() );

				this.selectedPlaceIdx = currentIndex;
				prevPlace.redraw();
				actionPlace.redraw();
				break;
			default :
				break;
		}
	}

	public final Seat getActivePlace() {
		// Returns null when no valid slot is selected.
		if ( selectedPlaceIdx < 0 || selectedPlaceIdx >= places.size() ) return null;
		return ( Seat )places.elementAt( selectedPlaceIdx );
	}

	public final void sendSelectPlace() {
		// After the base class sends the choice, the selected seat is redrawn.
		super.sendSelectPlace();

		final Seat activePlace = getActivePlace();
		if ( activePlace != null ) activePlace.redraw();
	}

	public final Record getGameContext()
	{
		return tableInfo;
	}

	public final void processTableEvent( GameEvent table ) {
		// Events 28 and 30 are handled before the base class, and event -10 after it. Event 28
		// redraws the seat's slider, and event 30 applies a named attribute.
		Seat place = null;
		int toPlace = -1;

		if ( table.placeNumber != null ) {
			toPlace = table.placeNumber.intValue();
			place = ( Seat )findPlaceByNumber( toPlace );
		}

		System.out.println( "************************************\n"
						+ "* MidletTable.processTableEventQueue()"
						+ table.toString() + "\n" + "* EventType= " + table.eventType + "\n"
						+ "*******************************************" );

		switch ( table.eventType ) {
			case 28 :
				if ( place != null ) {
					place.redrawSlider();
				}
				break;

			case 30 :
			{
				final Attribute attr;

				// "autoBlind" and "autoMuck" set the matching table-wide flags. "timeOuted" flags
				// the player and seat and posts leave or return to chat; it reads
				// findPlaceByNumber(toPlace).name, so such an event must name an existing place.
				if ( ( attr = table.score ).name.equals( "autoBlind" ) ) {
					autoBlind = attr.credential.remember;
					getCurrentPlayer();
					break;
				}
				if ( attr.name.equals( "timeOuted" ) ) {
					final boolean timeOuted = attr.credential.remember;

					final Player2 a = getPlayerById( toPlace );
					if ( a != null ) a.setFlagged( timeOuted );
					if ( place != null ) place.setConfirmed( timeOuted );

					view.sendChatMessage( timeOuted ? findPlaceByNumber( toPlace ).name + " _timeoutedsmall" : findPlaceByNumber( toPlace ).name + " _comeback" );
					updateMenu();
					break;
				}
				if ( attr.name.equals( "autoMuck" ) ) {
					autoMuck = attr.credential.remember;
					getCurrentPlayer();
				}
				break;
			}

			default :
				break;
		}

		super.processTableEvent( table );

		switch ( table.eventType ) {
			case -10 :
				if ( place != null ) {
					// Stand-up buttons appear only when the table is enabled, the seat has no
					// player, and the table is neither a sit-and-go nor a table with matches.
					if ( enabled && place.parent == null
							&& !StakeFormat.isSng( tableInfo.details )
							&& !ParamReader.hasMatches( tableInfo.details ) ) {
						view.showStandupButtons( table.handled,table.finished );
					}
					place.redraw();
				}
				break;
			default :
				break;
		}
	}

	public final void clearMenu() {
		for ( int i = 0; i < actionButtons.size() && !( ( CheckBoxFrame )actionButtons.elementAt( i ) ).isActive(); i++ ) {}

		// Clears the button bar, then removes the view's pending button panel from its root, nulls
		// it and resets the dialogs.
		setMenuButtons( ( Vector )null,( Vector )null );

		final GameScreen2 mvp = ( GameScreen2 )view;
		mvp.setPendingUnused( mvp.pendingButtons );
		mvp.getRootPanel().removeChild( mvp.pendingButtons );
		mvp.pendingButtons = null;
		mvp.resetDialogs();
	}

	public final int findSeat( final int x,final int y ) {

		// Hit test returning the slot index of the first seat containing the point, or -1.
		for ( int i = 0; i < places.size(); i++ ) {
			if ( ( ( Seat )places.elementAt( i ) ).containsPoint( x,y ) ) {
				return i;
			}
		}

		return -1;
	}

	private void setRaiseMenu( final ChipAmountField item ) {
		// Fills raiseOptions for the slider: the minimum raise total first, then fixed steps
		// strictly between it and the top total, then the top total. SMALL_BET_STEPS is used only
		// while the minimum is below 20, then BIG_BET_STEPS at multipliers 1, 10, 100 and so on
		// until a step reaches the top or the list reaches 49 entries; the step in that pass may
		// still be added.
		raiseOptions.removeAllElements();

		final BettingRound game = gameState.getView().betting();
		final Player2 currentPlayer = ( Player2 )getPlaceListener();
		// callAmount is the minimum raise total (computeLimit plus what the player has in), and
		// limit is computeRaise(4) plus that same amount.
		final long callAmount = game.computeLimit( currentPlayer,gameState.getView().rules().getMode() ) + currentPlayer.getPot();

		final long limit = computeRaise( 4 ) + currentPlayer.getPot();

		raiseOptions.addElement( new Long( callAmount ) );
		boolean disable = false;
		if ( callAmount < SMALL_BET_STEPS[ SMALL_BET_STEPS.length - 1 ] ) {
			for ( int i = 0; i < SMALL_BET_STEPS.length && !disable; i++ ) {
				if ( raiseOptions.size() >= 49 ) {
					disable = true;
				}
				if ( SMALL_BET_STEPS[ i ] > callAmount ) {
					if ( SMALL_BET_STEPS[ i ] < limit ) {
						raiseOptions.addElement( new Long( SMALL_BET_STEPS[ i ] ) );
					} else {
						disable = true;
					}
				}
			}
		}

		// Worked example with minimum 8 and top 70: small steps add 9 through 20, big steps at
		// multiplier 1 add 25 through 60, 70 stops the loop, and 70 is appended last.
		int multiplier = 1;
		while ( !disable ) {
			for ( int i = 0; i < BIG_BET_STEPS.length && !disable; i++ ) {
				if ( raiseOptions.size() >= 49 ) {
					disable = true;
				}
				final long betLevel = multiplier * BIG_BET_STEPS[ i ];
				if ( betLevel > callAmount ) {
					if ( betLevel < limit ) raiseOptions.addElement( new Long( betLevel ) );
					else disable = true;
				}
			}
			multiplier *= 10;
		}
		raiseOptions.addElement( new Long( limit ) );

		( ( GameScreen2 )view ).setupLevel( raiseOptions.size() - 1,item );
	}

	public final Vector getRaiseOptions() {
		return raiseOptions;
	}

	public final long computeRaise( final int option ) {
		// Returns the chips to add for preset option 0 to 4. In state 5 with the current bet at
		// most the big blind, options 0 to 3 are 2, 3, 4 or 5 big blinds. Otherwise they are half,
		// two thirds, three quarters or all of totalStacks added to the current bet. Option 4 is
		// clock plus pot.
		final BettingRound game = gameState.getView().betting();
		final Player2 currentPlayer = ( Player2 )getPlaceListener();

		final long bigBlind = game.getBigBlind();
		long betAmount = -1L;
		final long currentBet = game.currentBetLevel();
		final long minRaise = currentBet + game.getMinRaise();
		final long potTotal = game.totalStacks( gameState.getView().players().getPlayers() );

		boolean isRaise = false;
		if ( gameState.getState() == 5 && currentBet <= bigBlind ) isRaise = true;

		switch ( option ) {
			case 0 :
				if ( isRaise ) {
					betAmount = 2L * bigBlind;
					break;
				}
				// For example, current bet 40 with total 300: option 0 gives 150 + 40 = 190,
				// option 1 gives 600 / 3 + 40 = 240.
				betAmount = ( potTotal >> 1 ) + currentBet;
				break;
			case 1 :
				if ( isRaise ) {
					betAmount = 3L * bigBlind;
					break;
				}
				betAmount = ( potTotal << 1 ) / 3L + currentBet;
				break;
			case 2 :
				if ( isRaise ) {
					betAmount = 4L * bigBlind;
					break;
				}
				betAmount = potTotal * 3L / 4L + currentBet;
				break;
			case 3 :
				if ( isRaise ) {
					betAmount = 5L * bigBlind;
					break;
				}
				betAmount = potTotal + currentBet;
				break;
			case 4 :
				betAmount = currentPlayer.getClock() + currentPlayer.getPot();
				break;
			default :
				break;
		}
		// Any total below currentBet plus getMinRaise is lifted to it, including the -1 from an
		// unknown option. The player's pot is then subtracted and clampBet bounds the result.
		if ( betAmount < minRaise ) betAmount = minRaise;

		return game.clampBet( gameState,betAmount - currentPlayer.getPot() );
	}

	public final long getTimeLeft() {
		// State 15 uses the rules' extra time. Every other state, and no hand at all, uses
		// moveTime.
		if ( gameState != null ) {
			switch ( gameState.getState() ) {
				case 15 :
					return gameState.getView().rules().getExtraTime();
				default :
					break;
			}
		}

		return moveTime;
	}

	public final StateHolder getGameState() {
		return gameState;
	}

	private boolean canCheck() {
		// Check is possible only when the current bet level is 0 and the player's error code is
		// not 1004.
		final Player2 human = ( Player2 )getPlaceListener();
		if ( gameState.getView().betting().currentBetLevel() == 0L ) {
			switch ( human.getErrorCode() ) {
				case 1004 :
					return false;
				default :
					return true;
			}
		}
		return false;
	}

	private boolean canWait() {
		// Only in states 5 or 24 and with error code 1001.
		final int state = gameState.getState();
		final Player2 human = ( Player2 )getPlaceListener();
		if ( ( state != 5 && state != 24 ) || human.getErrorCode() != 1001 ) {
			return false;
		}
		return true;
	}

	/**
	 * Called when action button state changed.
	 * 
	 * @param option
	 *            changed button.
	 */
	public final void onActionButton( CheckBoxFrame option ) {
		// Keeps the pre-select boxes exclusive: checking one unchecks the rest. Unchecking sends a
		// cancel (-1) only when no other box is still checked.
		final boolean pushed = option.isChecked();

		boolean send_allowed = true;
		if ( pushed ) {
			for ( int i = 0; i < actionButtons.size(); i++ ) {
				final CheckBoxFrame temp = ( CheckBoxFrame )actionButtons.elementAt( i );
				if ( temp != option ) temp.setChecked( false );
			}
		} else {
			for ( int i = 0; i < actionButtons.size(); i++ ) {
				if ( ( ( CheckBoxFrame )actionButtons.elementAt( i ) ).isChecked() ) {
					send_allowed = false;
				}
			}
		}

		// The message has version 9 and carries the chosen id, for id 1 the amount from
		// callAmountUnused, and the game flags. The same id and amount are stored on the player as
		// its sequence and stamp.
		if ( send_allowed ) {
			final Report shell = new Report();
			shell.version = 9;
			final Player2 human = ( Player2 )getPlaceListener();
			final int actionMove;
			long timing;

			if ( pushed ) {
				actionMove = option.getId();
				timing = 0L;
				if ( actionMove == 1 ) {
					timing = gameState.getView().betting().callAmountUnused( human );
				}
			} else {
				actionMove = -1;
				timing = 0L;
			}

			shell.level = new Integer( actionMove );
			shell.total = new Long( timing );
			shell.status = new Integer( gameState.getFlags() );
			if ( human != null ) {
				human.setSequence( actionMove );
				human.setSequenceStamp( timing );
			}

			GameServiceManager.sendPlayerAction( tableInfo.id,shell.encode(),new Long( currentTimeout ) );
		}
	}

	private int getSelectedButtonId() {
		// Returns the id of the first checked box, or -1 when none is checked.
		for ( int i = 0; i < actionButtons.size(); i++ ) {
			final CheckBoxFrame option = ( CheckBoxFrame )actionButtons.elementAt( i );
			final Widget button = option;
			if ( option.isChecked() ) return button.getId();
		}
		return -1;
	}

	private void resetPlaces() {
		// Clears the items shown on every seat.
		for ( int i = 0; i < places.size(); i++ ) {
			( ( Seat )places.elementAt( i ) ).clearItems();
		}
	}

	private void initSeats() {
		// Links every seat to this table and picks visual positions for 2 to 9 seats. For any
		// other count seatOrder keeps its default zeros. setDealer(0) then applies the unrotated
		// layout.
		final int l = places.size();

		for ( int i = 0; i < l; i++ ) {
			( ( Seat )places.elementAt( i ) ).setOwner( this );
		}
		// visual seat positions for each table size
		seatOrder = new int[ l ];
		switch ( l ) {
			case 2:
				seatOrder[0] = 0;
				seatOrder[1] = 5;
				break;
			case 3:
				seatOrder[0] = 0;
				seatOrder[1] = 3;
				seatOrder[2] = 6;
				break;
			case 4:
				seatOrder[0] = 0;
				seatOrder[1] = 2;
				seatOrder[2] = 5;
				seatOrder[3] = 7;
				break;
			case 5:
				seatOrder[0] = 0;
				seatOrder[1] = 2;
				seatOrder[2] = 4;
				seatOrder[3] = 5;
				seatOrder[4] = 7;
				break;
			case 6:
				seatOrder[0] = 0;
				seatOrder[1] = 2;
				seatOrder[2] = 3;
				seatOrder[3] = 5;
				seatOrder[4] = 6;
				seatOrder[5] = 7;
				break;
			case 7:
				seatOrder[0] = 0;
				seatOrder[1] = 1;
				seatOrder[2] = 2;
				seatOrder[3] = 4;
				seatOrder[4] = 5;
				seatOrder[5] = 7;
				seatOrder[6] = 8;
				break;
			case 8:
				seatOrder[0] = 0;
				seatOrder[1] = 1;
				seatOrder[2] = 2;
				seatOrder[3] = 3;
				seatOrder[4] = 4;
				seatOrder[5] = 5;
				seatOrder[6] = 7;
				seatOrder[7] = 8;
				break;
			case 9:
				seatOrder[0] = 0;
				seatOrder[1] = 1;
				seatOrder[2] = 2;
				seatOrder[3] = 3;
				seatOrder[4] = 4;
				seatOrder[5] = 5;
				seatOrder[6] = 6;
				seatOrder[7] = 7;
				seatOrder[8] = 8;
				break;
			default:
				break;
		}

		setDealer( 0 );
	}

	private void showMuckMenu()
	{
		// Shown only in gameMode 2 without autoMuck, when the local player is to act, holds cards,
		// has not shown them, has a seat, and that seat is not holding. Each failed check logs and
		// returns without buttons.
		if ( autoMuck ) return;

		if ( gameMode != 2 ) return;

		final PlayersManager playersManager = gameState.getView().players();
		final Player2 human = ( Player2 )getPlaceListener();

		if ( human == null ) {
			System.out.println( "---------MidletTable.setOpenButton()"
							+ "human= " + human );
			return;
		}
		final Seat humanPlace = findPlace( human );

		if ( playersManager.getCurrentPlayer() != human ) {
			System.out.println( "---------MidletTable.setOpenButton(" + human + ")"
							+ "currentMove= " + playersManager.getCurrentPlayer() );
			return;
		}

		if ( human.getHand().size() <= 0 ) {
			System.out.println( "---------MidletTable.setOpenButton()"
							+ "humanCards= " + human.getHand().size() );
			return;
		}

		if ( human.isFinished() ) {
			System.out.println( "---------MidletTable.setOpenButton()"
							+ "humanIsOpened= " + human.isFinished() );
			return;
		}

		if ( humanPlace == null ) {
			System.out.println( "---------MidletTable.setOpenButton()"
							+ "humanPlace= " + humanPlace );
			return;
		}

		if ( humanPlace.isHolding() ) {
			System.out.println( "---------MidletTable.setOpenButton()"
							+ "isFlip= " + humanPlace.isHolding() );
			return;
		}

		final Vector allowed_buttons = new Vector();
		final Vector key_codes = new Vector();

		// Muck has id 1009 and show has id 1012, on keys 1 and 2 with the third slot empty.
		allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "1.","_muck" ),null,0L,1009 ) );
		key_codes.addElement( KEY_1 );
		allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "2.","_show" ),null,0L,1012 ) );
		key_codes.addElement( KEY_2 );
		allowed_buttons.addElement( null );
		key_codes.addElement( KEY_NONE );
		checkFxMoves();
		setMenuButtons( allowed_buttons,key_codes );
	}

	public final void onPlaceCleared( Spectator place ) {
		// After the base class clears the place, the seat is redrawn.
		super.onPlaceCleared( place );
		( ( Seat )place ).redraw();
	}

	public final boolean isBetTurn() {
		// True only when isModeTwo holds, the state is 1, 2 or 24, and the local player is the one
		// to act.
		if ( !isModeTwo() ) return false;

		final Player2 human = ( Player2 )getPlaceListener();
		if ( human != null ) {
			switch ( gameState.getState() ) {
				case 1 :
				case 2 :
				case 24 :
					if ( gameState.getView().players().getCurrentPlayer() == human ) return true;
					break;
				default :
					break;
			}
		}

		return false;
	}

	public final void setDelay( long delay,int state ) {
		// An already pending state wins, and a second call only restarts the timer. For example,
		// setDelay(1500, 21) followed by setDelay(1000, 15) still leads to 21, due 1000 ms after
		// the second call.
		if ( hasPendingDelay ) {
			state = pendingState;
		}

		pendingDelay = delay;
		pendingState = state;
		pendingSince = System.currentTimeMillis();
		hasPendingDelay = true;
	}

	public final void setHoldActive( boolean paused ) {
		this.paused = paused;
	}

	private void showWinners() {
		// Builds one line per player with a positive pot: seat name, the translated "wins" key and
		// the pot. A hand description is added when the player's cards are shown (isFinished);
		// hand types 2 to 11 choose the key and the ranks appended, and type 7 uses the last
		// chosen card's row minus 2.
		String s3 = "";
		final Player2 pla[] = gameState.getView().players().getPlayers();
		for ( int i = 0; i < pla.length; i++ ) {
			final long pot;
			if ( ( pot = pla[ i ].getPot() ) > 0L ) {
				final Spectator place = findPlace( pla[ i ] );
				String line = s3 + ( place != null ? place.name : "" ) + Strings.translate( " _wins " ) + pot;
				final Player2 currentPlayer = pla[ i ];

				final String hand;
				if ( !currentPlayer.isFinished() ) {
					hand = "";
				} else {
					switch ( currentPlayer.getHandType() ) {
						case 2:
							hand = Strings.translate( "_hand2, _pair" + currentPlayer.getLowestRank() );
							break;
						case 3:
							hand = Strings.translate( "_hand3_of _pairs" + currentPlayer.getLowestRank() );
							break;
						case 4:
							hand = Strings.translate( "_hand4, _pairs" + currentPlayer.getLowestRank() + " _and _pairs" + currentPlayer.getSecondLowestRank() );
							break;
						case 5:
							hand = Strings.translate( "_hand5, _pairs" + currentPlayer.getLowestRank() );
							break;
						case 6:
							hand = Strings.translate( "_hand6 _to _pairt" + currentPlayer.getStraightHigh() );
							break;
						case 7:
							hand = Strings.translate( "_hand7, _pair" + ( ( ( PokerCard )currentPlayer.getChosen().lastElement() ).row - 2 ) + " _high" );
							break;
						case 8:
							hand = Strings.translate( "_hand8, _pairs" + currentPlayer.getLowestRank() + " _over _pairs" + currentPlayer.getSecondLowestRank() );
							break;
						case 9:
							hand = Strings.translate( "_hand9, _pairs" + currentPlayer.getLowestRank() );
							break;
						case 10:
							hand = Strings.translate( "_hand10 _to _pairt" + currentPlayer.getStraightHigh() );
							break;
						case 11:
							hand = Strings.get( "_hand11" );
							break;
						default:
							hand = "";
							break;
					}
				}
				if ( hand != "" ) {
					line += " - " + hand;
				}
				// s3 accumulates the text, and each new line is built on everything posted so far.
				s3 = line + "\n";
			}
		}
		view.sendChatMessage( s3 );
	}

	private void resetPlayerCards() {
		// Gives every player in play two placeholder cards created with -1, -1. Players in states
		// 0, 3, 4 or 5 get no entry, matching the states the dealing loop skips before it touches
		// playerCards.
		final Player2[] players = gameState.getView().players().getPlayers();
		for ( int t = 0; t < players.length; t++ ) {
			switch ( players[ t ].getState() ) {
				case 0 :
				case 3 :
				case 4 :
				case 5 :
					break;
				default :
				{
					// two hidden cards for every player in the hand
					final Vector cardsVector = new Vector();
					try {
						for ( int i = 0; i < 2; i++ ) {
							cardsVector.addElement( PokerCard.create( -1,-1 ) );
						}
					} catch ( Exception ex ) {
						ex.printStackTrace();
					}

					playerCards.put( players[ t ],cardsVector );
					break;
				}
			}
		}
	}

	private void startDealingTimer() {
		// Switches to state 29 and spaces the cards so that two per ready player take about 2 s in
		// gameMode 1 and 1 s in gameMode 2. For example, 4 ready players give 8 steps, so 250 ms
		// or 125 ms. At least one ready player is needed, since steps is the divisor.
		gameState.setState( 29 );

		// Dealing starts at index in-hand count plus one; updateGame wraps it into range before
		// use.
		rotateIndex = gameState.getView().players().countPlayersInHand() + 1;
		final int steps = gameState.getView().players().countPlayersReadyToPlay() << 1;
		switch ( gameMode ) {
			case 1 :
				tickInterval = 2000L / steps;
				break;
			case 2 :
				tickInterval = 1000L / steps;
				break;
			default :
				break;
		}
		lastTickTime = System.currentTimeMillis();
	}

	public final void onCurrentPlayerChanged() {
		// In isModeTwo, a queued sequence of 0 (the fold box from updateMenu) is cleared when the
		// turn reaches the local player, the round cannot end yet and no call is needed.
		if ( !isModeTwo() ) return;
		final Player2 human = ( Player2 )getPlaceListener();
		if ( human != null && human.getSequence() == 0 ) {
			final BettingRound qp = gameState.getView().betting();
			final PlayersManager pm = gameState.getView().players();
			if ( pm.getCurrentPlayerIndex() == pm.indexOf( human )
						&& !qp.canStartRound( gameState )
						&& !qp.needsToCall( human )
						) human.resetSequence();
		}
	}

	public final boolean isAutoBlind() {
		return autoBlind;
	}

	public final boolean isAutoMuck() {
		return autoMuck;
	}

	public final void onPlaceSelected( Spectator place ) {
		// At a sit-and-go table the sit-and-go form opens instead of the place choice being sent
		// to the service.
		if ( isSngTab() ) {
			final Record info = tableInfo;
			view.showOrQueueWindow( new SitAndGoForm( info ),false,32,false,true );
			return;
		}
		GameServiceManager.selectPlace( tableInfo.id,new Integer( place.place ) );
	}

	public final boolean isSngTab() {
		final Object sc;
		// True only when the "tab" parameter equals "sng".
		if ( ( sc = ParamReader.getFieldValue( tableInfo.details,"tab" ) ) != null && sc.equals( "sng" ) ) return true;
		return false;
	}

	public final boolean isOrdinaryTab() {
		return ParamReader.getName( tableInfo.details ).equals( "ordinary" );
	}

	public final void showGameMenu() {
		// A single return-to-game button (id 1014) in the middle slot.
		final Vector allowed_buttons = new Vector();
		final Vector key_codes = new Vector();

		allowed_buttons.addElement( null );
		key_codes.addElement( KEY_NONE );

		allowed_buttons.addElement( createButton( GameWindow.translateAndBind( "2.","_togame" ),null,0L,1014 ) );
		key_codes.addElement( KEY_2 );

		allowed_buttons.addElement( null );
		key_codes.addElement( KEY_NONE );

		setMenuButtons( allowed_buttons,key_codes );
	}

	private static PlaceInfo findSeatConfig( Record info,int placeNumber ) {
		// Linear search of the record's seat configs by id, returning null when no id matches.
		final PlaceInfo[] seats = info.items;
		for ( int i = 0; i < seats.length; i++ ) {
			if ( seats[ i ].id.intValue() == placeNumber ) return seats[ i ];
		}
		return null;
	}

	public final GameLogic getGameManager() {
		return gameManager;
	}

	public final void onTableEvent( GameEvent event ) {
		// Applies the snapshot carried by the event. Failures are printed and swallowed.
		final SeatSet state = event.handCards;
		try {
			applyTableState( state );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public final String getTableTitle() {
		// Small screens get the bare title. Otherwise, unless the details are a command,
		// sit-and-go tables append SNG with stake and rake, and non-tournament tables append L or
		// NL for limit 0 or 1 followed by the stake range.
		if ( FrameManager.isSmallScreen() ) {
			return tableInfo.title;
		}
		final StringBuffer buffer = new StringBuffer();
		buffer.append( tableInfo.title );
		if ( !ParamReader.isCommand( tableInfo.details ) ) {
			if ( StakeFormat.isSng( tableInfo.details ) ) {
				buffer.append( "/" );
				buffer.append( "SNG" );
				buffer.append( "(" );
				buffer.append( StakeFormat.formatStakeRake( tableInfo.details ) );
				buffer.append( ")" );
			} else if ( !"tournament".equals( ParamReader.getName( tableInfo.details ) ) ) {
				switch ( StakeFormat.getLimit( tableInfo.details ) ) {
					case 0 :
						buffer.append( "/" );
						buffer.append( "L" );
						break;
					case 1 :
						buffer.append( "/" );
						buffer.append( "NL" );
						break;
					default :
						break;
				}
				buffer.append( "(" );
				buffer.append( StakeFormat.formatRange( tableInfo.details ) );
				buffer.append( ")" );
			}
		}
		return buffer.toString();
	}

	public final void setTableInfo( Record info ) {
		// The title is recomputed because it depends on the new table details.
		super.setTableInfo( info );
		( ( GameScreen2 )view ).setTitle( getTableTitle() );
	}

	public final void setTimerValue( long value ) {
		// The title is refreshed only once a view exists.
		super.setTimerValue( value );
		if ( view != null ) {
			( ( GameScreen2 )view ).setTitle( getTableTitle() );
		}
	}

	public final boolean isWaiting() {
		return cancelAllowed;
	}

	public final void setWaiting( boolean allowed ) {
		cancelAllowed = allowed;
	}

	/**
	 * Rethrows the given throwable unchanged, also when it is a checked one.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
		// The unchecked cast lets T be inferred as RuntimeException at the call site, so any
		// Throwable is thrown as is without a throws clause. The RuntimeException return type only
		// lets callers write "throw sneakyThrow(t)".
		throw ( T )thrown;
	}
}
