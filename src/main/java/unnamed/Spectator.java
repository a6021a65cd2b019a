/*
 * Holds the state of one place at a table: name, readiness, sit-out flag, status, rank and
 * activity timestamps, plus a Label that mirrors the name. The pointer callbacks are empty, so the
 * object itself reacts to no input.
 */
package unnamed;

public class Spectator implements PointerListener
{
	public AuthListener parent;

	public int place;
	/**
	 * Stays -1 until setTableSeat assigns a seat.
	 */
	public int tableSeat = -1;
	public boolean ready;
	public boolean sittingOut;
	public String name;
	public long startTime;
	public long lastActivity;
	public int status;
	public Label nameBuffer;
	public int rank;

	public static void markReady(){
		Strings.get("_ready");
		System.currentTimeMillis();
	}

	public static void touchTime(){
		System.currentTimeMillis();
	}

	public final int getStatus(){return status;}

	/**
	 * Logs the old and new status before storing the new one.
	 */
	public void setStatus(int status){
		Table.logInfo(">>>>>> Spectator status changed: (" + this.status + ", " + status
				+ ") at palce " + this.place);
		this.status = status;
	}

	/**
	 * refreshLastActive, refreshLastSeen and refreshLastUpdate all do the same thing: they stamp
	 * lastActivity with the current time.
	 */
	public final void refreshLastActive(){
		lastActivity = System.currentTimeMillis();
	}

	public final void refreshLastSeen(){
		lastActivity = System.currentTimeMillis();
	}

	/**
	 * Setting the start time also counts as activity, so lastActivity moves to now.
	 */
	public final void setStartTime(long startTime)
	{
		this.startTime = startTime;
		lastActivity = System.currentTimeMillis();
	}

	public final void refreshLastUpdate(){
		lastActivity = System.currentTimeMillis();
	}

	public void onUpdate(){
		// do nothing
	}

	public void onPress(Widget sender, MouseEvent ev, boolean state)
	{
		// do nothing
	}

	public final boolean isReady(){
		return this.ready;
	}
	
	public void setReady(boolean ready){
		this.ready = ready;
	}

	public final boolean isSittingOut(){
		return sittingOut;
	}

	public final void setSittingOut(boolean sittingOut){
		this.sittingOut = sittingOut;
	}

	public void setRank(int rank){
		this.rank = rank;
	}

	public final void resetStartTime(){
		this.startTime = 0;
	}

	public void setTableSeat(int tableSeat){
		this.tableSeat = tableSeat;
	}

	/**
	 * The label must exist before setName runs, because setName shows or hides it; the empty
	 * starting name leaves it hidden.
	 */
	public Spectator(int place){
		this.place = place;		
		nameBuffer = new Label(""); nameBuffer.setUniformPadding(0);
		setName("");
	}

	public final AuthListener getParent(){
		return parent;
	}

	public final void onRelease(Widget sender, MouseEvent ev){
		// do nothing
	}

	public final void onDrag(Widget sender, MouseEvent ev){
		// do nothing
	}

	public void setParent(AuthListener parent){
		this.parent = parent;		
	}

	public final String getName(){return name;}

	/**
	 * The name must not be null, because isEmpty calls its length. An empty name hides the label
	 * and leaves its text unchanged.
	 */
	public void setName(String name){
		this.name = name;
		final boolean empty = isEmpty();
		nameBuffer.setVisible(!empty);
		if(!empty){
			Label icon = nameBuffer;
			// update the label text only when it actually changes
			if (!name.equals(icon.text)) {
				synchronized (FrameManager.getLock()) {
					icon.setText(name);
				}
			}
		}
	}

	public final void setLastActivity(long lastActivity){
		this.lastActivity = lastActivity;
	}

	public final boolean isEmpty(){
		return name.length() <= 0;
	}

	public final void onCancel( Widget sender )
	{
	}
}
