/*
 * Table seat widget. Each seat holds per-position geometry picked by stateIndex from shared static
 * tables, a timed hold that reveals the player's hand, a timeout stamp, and a link to its
 * PokerTable. initDefaults must fill the tables before applyState picks a row; after that the getters
 * feed SeatRenderer, and redraw repaints just the icon area on the owner's view. parent, when set,
 * is the seated Player2, and setParent, checkTimeout and getRemainingTime branch on whether it is
 * null.
 */
package unnamed;

import java.util.Vector;

public final class Seat extends Spectator {
	/**
	 * Shared 1x1 probe that containsPoint moves to each queried point.
	 */
	private static final Rect hitArea;
	/**
	 * Per-position rectangles indexed by stateIndex and filled by initDefaults, like the other static
	 * tables.
	 */
	private static Rect[] fullRects;
	private static Rect[] iconRects;
	private static Rect[] labelRects;
	private static Rect[] sliderRects;
	private boolean holding;
	private long pressStart;
	private int progress = 0;
	/**
	 * Row of the static rect and Palette tables this seat uses; only applyState sets it.
	 */
	private int stateIndex;
	/**
	 * Stamp cleared by checkTimeout, where -1 means no stamp; getValue returns it.
	 */
	private long startTime2;
	/**
	 * Copied from the player's flag when the player leaves; GameScreen2 reads it to decide whether
	 * to show the game menu.
	 */
	private boolean confirmed;
	private Vector items = new Vector();
	private int srcX;
	private int srcY;
	private Rect cellRect;
	private Rect iconRect;
	private Rect hitRect;
	private Rect sliderRect;

	static {
		new StringBuffer();
		hitArea = new Rect(0, 0, 1, 1);
	}

	public Seat(int place) {
		super(place);
	}

	/**
	 * The loop stops at length - 1, so index 9 of every table stays null and only rows 0–8 can be
	 * applied. The label rect is image 41's size, placed 9 right and 10 down inside the seat. The
	 * slider rect is a 5-pixel strip 38 below the seat top, inset 2 on each side.
	 */
	public static void initDefaults() {
		fullRects = new Rect[10];
		iconRects = new Rect[10];
		sliderRects = new Rect[10];
		labelRects = new Rect[10];
		TiledImage image = Fonts.get(41);
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();

		for (int i = 0; i < sliderRects.length - 1; i++) {
			iconRects[i] = new Rect(Palette.iconX[i], Palette.iconY[i], Palette.iconWidth[i], Palette.iconHeight[i]);
			fullRects[i] = new Rect(Palette.seatX[i], Palette.seatY[i], SeatRenderer.getPanelWidth(), SeatRenderer.getPanelHeight());
			labelRects[i] = new Rect(Palette.seatX[i] + 9, Palette.seatY[i] + 10, imageWidth, imageHeight);
			sliderRects[i] = new Rect(Palette.seatX[i] + 2, Palette.seatY[i] + 38, SeatRenderer.getPanelWidth() - 4, 5);
		}
	}

	public final void setStartTime2(long startTime2) {
		if (startTime2 != this.startTime2) {
			this.startTime2 = startTime2;
			this.redraw();
		}
	}

	/**
	 * Turns a game action (1 up, 2 left, 5 right, 6 down) into 9 (next seat) or 10 (previous seat) by this
	 * seat's row on the screen, or 0 for pairs not listed. For
	 * example, action 1 gives 9 at row 2 and 10 at row 7.
	 */
	public final int resolveKey(int action) {
		int frameIndex = 0;
		int state = this.stateIndex;
		switch (action) {
			case 1:
				switch (state) {
					case 1:
					case 2:
					case 3:
						frameIndex = 9;
						break;
					case 6:
					case 7:
					case 8:
						frameIndex = 10;
						break;
					default:
						break;
				}
				break;
			case 2:
				switch (state) {
					case 0:
					case 1:
					case 7:
					case 8:
						frameIndex = 9;
						break;
					case 4:
					case 5:
					case 6:
						frameIndex = 10;
						break;
					default:
						break;
				}
				break;
			case 5:
				switch (state) {
					case 0:
					case 1:
					case 2:
						frameIndex = 10;
						break;
					case 3:
					case 4:
					case 5:
						frameIndex = 9;
						break;
					default:
						break;
				}
				break;
			case 6:
				switch (state) {
					case 2:
					case 3:
					case 4:
						frameIndex = 10;
						break;
					case 5:
					case 6:
					case 7:
						frameIndex = 9;
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

		return frameIndex;
	}

	public final boolean isActive() {
		if (this.owner.getActivePlace() == this) {
			return true;
		}

		return false;
	}

	/**
	 * Redraws only when the status actually changed.
	 */
	public final void setStatus(int newStatus) {
		int oldStatus = super.status;
		super.setStatus(newStatus);
		if (newStatus != oldStatus) {
			this.redraw();
		}
	}

	public final void setOwner(PokerTable owner) {
		this.owner = owner;
	}
	/**
	 * Table this seat belongs to, set by setOwner; most methods use it without a null check.
	 */
	private PokerTable owner;

	public final int getStateIndex() {
		return this.stateIndex;
	}

	/**
	 * Hits are tested against the label rect, not the whole seat cell.
	 */
	public final boolean containsPoint(int x, int y) {
		hitArea.setPosition(x, y);
		if (this.hitRect.intersects(hitArea)) {
			return true;
		}

		return false;
	}

	public final boolean isSelected() {
		AuthListener parent;
		if ((parent = super.parent) != null && parent == this.owner.getPlaceListener()) {
			return true;
		}

		return false;
	}

	public final boolean isCurrent() {
		if (this.owner.playerPlaceNumber == this.place) {
			return true;
		}

		return false;
	}

	/**
	 * Readying a seat that has a player also puts that player into state 5.
	 */
	public final void setReady(boolean newReady) {
		super.setReady(newReady);
		Player2 tableBinding;
		if ((tableBinding = (Player2) super.parent) != null && newReady) {
			tableBinding.setState(5);
		}

	}

	/**
	 * Runs only while held. Up to 500 ms, progress grows to half the stack width. From 500 to 1000
	 * ms it shrinks from the card width (a quarter of it at 750 ms) and the hand is announced
	 * once, since markFinished stops a repeat. After 1000 ms the hold ends.
	 */
	protected final void updateAnimation() {
		if (!this.holding) {
			return;
		}

		long elapsed;
		if ((elapsed = System.currentTimeMillis() - this.pressStart) > 1000L) {
			this.releaseHold();
		} else if (elapsed > 500L) {
			this.progress = (int) (SeatRenderer.getCardWidth() * (1000L - elapsed) / 1000L);
			Player2 tableBinding;
			if (!((tableBinding = (Player2) this.parent).isFinished())) {
				int handType;
				if ((handType = tableBinding.getHandType()) > 0) {
					((Table) this.owner).view.sendChatMessage(this.name + Strings.get(": _hand" + handType));
				}

				tableBinding.markFinished();
			}
		} else {
			this.progress = (int) (SeatRenderer.getHalfStackWidth() * elapsed / 500L);
		}
		this.redraw();
	}

	/**
	 * Announces the hand if the animation did not, passes the turn to the next player in the hand
	 * after this one, and resets the hold state on both the seat and the owner.
	 */
	protected final void releaseHold() {
		if (this.holding) {
			Player2 player;
			if (!(player = (Player2) this.parent).isFinished()) {
				int handType;
				if ((handType = player.getHandType()) > 0) {
					((Table) this.owner).view.sendChatMessage(this.name + Strings.get(": _hand" + handType));
				}

				player.markFinished();
			}

			PlayersManager players = this.owner.getGameState().getView().getPlayers();
			players.setCurrentPlayer(players.findNextPlayerInHand(player.getTableIndex()));
			this.redraw();
			this.holding = false;
			this.progress = 0;
			this.owner.setHoldActive(false);
		}
	}

	/**
	 * A second call while holding keeps the first start time.
	 */
	protected final void markTurn() {
		if (!this.holding) {
			this.pressStart = System.currentTimeMillis();
			this.holding = true;
			this.owner.setHoldActive(true);
		}
	}

	/**
	 * Copies row index from the Palette and rect tables, so the row must be one initDefaults filled.
	 * The name is placed 11 below the cell top, at the renderer's side margin.
	 */
	public final void applyState(int index) {
		this.stateIndex = index;
		this.srcX = Palette.srcX[this.stateIndex];
		this.srcY = Palette.srcY[this.stateIndex];
		this.srcW = Palette.srcW[this.stateIndex];
		this.srcH = Palette.srcH[this.stateIndex];
		this.dstX = Palette.dstX[this.stateIndex];
		this.dstY = Palette.dstY[this.stateIndex];
		this.cellRect = fullRects[this.stateIndex];
		this.iconRect = iconRects[this.stateIndex];
		this.sliderRect = sliderRects[this.stateIndex];
		this.hitRect = labelRects[this.stateIndex];
		int nameX = this.cellRect.getLeft() + SeatRenderer.getSideMargin();
		int nameY = this.cellRect.getTop() + 11;
		this.nameBuffer.setPosition(nameX, nameY);
		this.redraw();
	}

	public final boolean isHolding() {
		return this.holding;
	}

	public final void setRank(int value) {
		super.setRank(value);
		this.redraw();
	}

	public final void setTableSeat(int position) {
		super.setTableSeat(position);
		this.redraw();
	}

	/**
	 * When the player leaves, its flag is kept as confirmed, so the seat still knows it after
	 * parent becomes null.
	 */
	public final void setParent(AuthListener newParent) {
		Player2 player;
		if (newParent == null && (player = (Player2) super.parent) != null) {
			this.confirmed = player.isFlagged();
		}

		super.setParent(newParent);
	}

	public final boolean isConfirmed() {
		return this.confirmed;
	}

	public final void setConfirmed(boolean newConfirmed) {
		this.confirmed = newConfirmed;
		this.redraw();
	}

	public final void onUpdate() {
		super.onUpdate();
		this.redraw();
	}

	public final void clearItems() {
		this.items.removeAllElements();
	}

	public final void setItems(Vector items) {
		this.items = items;
	}

	public final PokerTable getTable() {
		return this.owner;
	}

	public final int getX() {
		return this.cellRect.getLeft();
	}

	public final int getY() {
		return this.cellRect.getTop();
	}

	public final int getStackX() {
		return this.srcX;
	}

	public final int getStackY() {
		return this.srcY;
	}

	public final int getCardOffset() {
		return this.progress;
	}

	public final Vector getCards() {
		return this.items;
	}

	public final long getSpeechTime() {
		return this.startTime2;
	}

	public final Rect getArea() {
		return this.cellRect;
	}

	/**
	 * Does nothing before applyState sets the rects or while the owner has no view. The repaint
	 * request is made under the renderer lock.
	 */
	public final void redraw() {
		if (this.iconRect != null && ((Table) this.owner).view != null) {
			synchronized (FrameManager.getLock()) {
				((Table) this.owner).view.drawOverlay(this.iconRect.getLeft(), this.iconRect.getTop(),
						this.iconRect.width, this.iconRect.height);
			}

		}
	}

	public final void redrawSlider() {
		if (this.sliderRect != null && ((Table) this.owner).view != null) {
			synchronized (FrameManager.getLock()) {
				((Table) this.owner).view.drawOverlay(this.sliderRect.getLeft(), this.sliderRect.getTop(),
						this.sliderRect.width, this.sliderRect.height);
			}

		}
	}

	/**
	 * Clears the stamp 3000 ms after it was set: on an empty seat always, on an occupied one only
	 * when the player has an error code and is not part of the current game state. A stamp set at
	 * t is cleared on the first check at or after t + 3000, and setStartTime2 redraws the seat.
	 */
	protected final void checkTimeout() {
		Player2 player = (Player2) this.parent;
		if (player == null) {
			if (this.startTime2 != -1L
					&& System.currentTimeMillis() - this.startTime2 >= 3000L) {
				this.setStartTime2(-1L);
			}
		} else if (player.getErrorCode() != -1 && !player.belongsTo(this.owner.getGameState())
				&& this.startTime2 != -1L
				&& System.currentTimeMillis() - this.startTime2 >= 3000L) {
			this.setStartTime2(-1L);
		}

	}

	public final Integer getSeatValue() {
		return this.value;
	}

	public final void setValue(int value) {
		this.value = new Integer(value);
	}

	/**
	 * A missing value counts as 0, so adding 5 to null gives 5.
	 */
	public final void addValue(int value) {
		int oldValue = 0;
		if (this.value != null) {
			oldValue = this.value;
		}

		this.value = new Integer(oldValue + value);
	}

	/**
	 * An empty seat reports savedTime on an SNG table and rank otherwise; an occupied seat asks
	 * its player's clock.
	 */
	public final long getBet() {
		Player2 player = (Player2) this.parent;
		if (super.parent == null) {
			return this.owner.isSngTab() ? this.savedTime : (long) this.rank;
		} else {
			return player.getClock();
		}
	}

	public final void setCash(long savedTime) {
		this.savedTime = savedTime;
	}

	private Integer value = null;
	private long savedTime;
	private String text;
	private int textWidth;
	private int srcW;
	private int srcH;
	private int dstX;
	private int dstY;

	public final Rect getTimeBarRect() {
		return this.sliderRect;
	}

	/**
	 * Caches the shortened name and its measured width for the renderer.
	 */
	public final void setName(String name) {
		super.setName(name);
		this.text = SeatRenderer.truncateText(name);
		this.textWidth = SeatRenderer.measureLines(this.text);
	}

	/** The name is centred in the seat panel: the width cached by setName gives the offset. */
	public final int getNameOffsetX() {
		return (SeatRenderer.getPanelWidth() - this.textWidth) / 2;
	}

	/** The cards left on the seat are face down (dealt as -1/-1, PokerCard.create). */
	public final boolean isCardsFaceDown() {
		return !this.items.isEmpty() && ((PokerCard) this.items.firstElement()).col == -1;
	}

	public final int getTextWidth() {
		return this.textWidth;
	}

	public final int getChipX() {
		return this.srcW;
	}

	public final int getChipY() {
		return this.srcH;
	}

	public final int getDealerX() {
		return this.dstX;
	}

	public final int getDealerY() {
		return this.dstY;
	}

	public final String getDisplayName() {
		return this.text;
	}

	public final Rect getTextArea() {
		return this.iconRect;
	}

	/**
	 * Ignored while the table waits. A tap on the name opens this seat's player menu, but only
	 * when the request built for the name has entries.
	 */
	public final void onPress(Widget source, MouseEvent event, boolean flag) {
		super.onPress(source, event, flag);
		if (this.owner.isWaiting()) {
			return;
		}

		if (super.nameBuffer.containsPointEvent(event)) {
			Spectator spectator = this;

			PlayerMenuHandler handler = new PlayerMenuHandler();
			Request request;
			if ((request = new Request(handler, spectator.name)).size() > 0) {
				Alerts.showRequest(request, request);
				Alerts.showWindowById(-55, false, 16, true);
			}
		}

	}

}
