/*
 * Carries one event message as public mutable fields that callers fill and read directly. Only
 * toString has logic: it turns the numeric event type into a readable label for logging.
 */
package unnamed;

/**
* GameEvent represents a single message received from or sent to the server.
*/
public final class GameEvent {
    // request type
    public int eventType;
    
    public Long gameId;
    
    // table's ID
    public Integer tableId;
    
    public String tableName;
    
    // place number
    public Integer placeNumber;
        
    public ProfileInfo tableInfo;
    
    public String message;
    
    // seat number
    public Integer seatNumber;
    
    public SeatInfo2[] tricks;
    
    public Record player;
    // array of game players' data
    public Record[] players;
    
    public String playerName;
    
    public SeatSet[] cardsPlayed;
    
    public Attribute score;
    
    public PlayersUpdate settings;
    
    public Boolean accepted; 
    
    // message payload
    public byte[] payload;
    
    public Integer rating;
    
    // set of cards
    public SeatSet handCards;
    
    public boolean handled;
    
    public boolean finished;
    
    // stored timer type
    public int timerType;
    
    public Long timestamp;

    /**
     * Builds the label from the eventType switch and adds the place number only when it is set.
     * For eventType -4 with placeNumber 3 the result is "GameEvent: TABLES_LIST_RESPONSE
     * PlaceNumber = 3".
     */
    public final String toString() {
        final GameEvent ev = this;
        String res = "GameEvent: ";
        
        switch(ev.eventType){
			case -1: 
				res += "SITDOWN_SPECTATOR_RESPONSE";
				break;
			case -2: 
				res += "STANDUP_SPECTATOR_RESPONSE";
				break;
			case -3: 
				res += "LEAVE_SPECTATOR_RESPONSE";
				break;
			case -4: 
				res += "TABLES_LIST_RESPONSE";
				break;
			case -5: 
				res += "CREATE_TABLE_RESPONSE";
				break;
			case -8: 
				res += "COME_UP_SPECTATOR_RESPONSE";
				break;
			case -6: 
				res += "SPECTATOR_READY_RESPONSE";
				break;
			case -7: 
				res += "PLAYED_GAME_LIST_RESPONSE";
				break;
			// Codes outside -1 to -8 fall back to the raw number, so type 5 gives "GameEvent:
			// Event type: 5".
			default: res += "Event type: " + ev.eventType;
        }
        
        if (ev.placeNumber != null)
        	res += "  PlaceNumber = " + ev.placeNumber;
        return res;
    }
}
