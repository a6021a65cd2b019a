/*
 * Holds one player-list row and which of two sources filled it.
 */
package unnamed;

public final class PlayerRow
{	
	
	public boolean fromSeats;

	public Long timestamp;

	public SeatSet seatSet;
	
	public Table row;
}
