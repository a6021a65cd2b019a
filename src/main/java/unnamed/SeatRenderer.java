/*
 * Paints the poker table screen from static state. init loads the tile images and the font and
 * derives every layout metric from their sizes, so it must run before drawTable or drawSeats.
 * drawTable paints the background, the pot figures, each seat's frame, name and bet, then the
 * dealt cards and the hand name. drawSeats then adds time bars, seat markers, bubbles, hands and
 * chip totals. In both passes only seats whose area meets the current clip are redrawn, and all
 * text passes through one shared StringBuffer that is emptied and refilled just before each draw.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SeatRenderer {
	private static TiledImage dealerButton = null;
	private static TiledImage seatFrame = null;
	private static TiledImage stateIcon = null;
	private static TiledImage tableBackground = null;
	private static TiledImage emptySeatIcon = null;
	private static TiledImage cardFrame = null;
	private static TiledImage buttonIcon = null;
	private static TiledImage stackIcon = null;
	private static TiledImage alertIcon = null;
	private static TiledImage sitOutIcon = null;
	private static CompositeFont font = null;
	/**
	 * Scratch buffer for every text draw; callers clear or set it right before drawing, so nothing
	 * carries over between draws.
	 */
	private static StringBuffer textBuffer = new StringBuffer();
	/**
	 * X of the first dealt card in drawHandHints, set in init from the width of a five-card row.
	 */
	private static int scrollLimit = 0;
	private static int markerOffsetX,
			 markerOffsetY,
			 cardWidth,
			 halfCardWidth,
			 stackWidth,
			 halfStackWidth,
			 stackRemainder,
			 panelWidth,
			 panelHeight,
			 timeoutOffsetY,
			 timeoutOffsetX,
			 speechOffsetY,
			 sitOffsetY,
			 buttonX;
	/**
	 * Seat-relative x offsets of a finished player's cards, indexed by card number in drawSeats.
	 */
	private static int[] seatOffsets = null;
	private static int sideMargin = 0;
	private static int sitOutOffsetX,
			sitOutOffsetY;

	public static void drawTable(Graphics graphics, PokerTable table) {
		// The background fill is clipped to the 240 by 320 screen between save and restore, so the
		// narrower clip does not leak into the seat drawing.
		ClipUtil.save(graphics);

		try {
			graphics.clipRect(0, 0, 240, 320);
			graphics.setColor(0x4c6267);
			graphics.fillRect(0, 0, 240, 320);
		} finally {
			ClipUtil.restore(graphics);
		}

		tableBackground.draw(graphics, 0, 0);

		StateHolder state = table.getGameState();

		if (state != null) {
			BettingRound round = state.getView().getBettingRound();
			// Bets still in front of players are the total contributed minus the pot. For example,
			// 500 contributed with a pot of 300 shows the label and 200 below it.
			long pot = round.getPot(),
					 bets = (round.totalContributed() - pot);

			if (bets > 0L) {
				graphics.setColor(0xffffff);
				clearTextBuffer();
				textBuffer.append(Strings.translate("_pot"));
				font.drawBuffer(graphics, MathUtil.min(240, font.getBufferWidth(textBuffer)), 71, textBuffer);
				clearTextBuffer();
				textBuffer.append(bets);
				font.drawBuffer(graphics, MathUtil.min(240, font.getBufferWidth(textBuffer)), 82, textBuffer);
			}

			if (pot > 0L) {
				clearTextBuffer();
				textBuffer.append("R: " + pot);
				graphics.setColor(0xffffff);
				font.drawBuffer(graphics, MathUtil.min(240, font.getBufferWidth(textBuffer)), 93, textBuffer);
			}
		}

		Vector seats = table.places;

		for (int i = 0; i < seats.size(); ++i) {
			Seat seat = (Seat) seats.elementAt(i);

			if (ClipUtil.intersectsClip(graphics, seat.getArea())) {
				int seatX = seat.getX(), seatY = seat.getY();
				PokerTable tab = seat.getTable();
				// Rebound to the seat's own table state for the rest of this iteration.
				state = tab.getGameState();
				Player2 place = (Player2) ((Spectator) seat).parent;
				boolean seated = false, dealingAction = seat.isActive();
				long rateCopy = seat.getBet();
				boolean inactive = false;

				if (place != null) {
					// A player counts as inactive when getLastActive is 0. A seat without a player
					// counts as inactive on an enabled table when its bet is not positive.
					inactive = place.getLastActive() == 0L;

					// seated is set only in the listed game states; with no game state the switch
					// sees -1 and seated stays false.
					switch (state == null ? -1 : state.getState()) {
					case 2:
					case 5:
					case 7:
					case 1:
					case 9:
					case 15:
					case 14:
					case 24:
						seated = place.belongsTo(state);

						break;
					}
				} else if (tab.enabled && rateCopy <= 0L) {
					inactive = true;
				}

				// Empty seats are drawn 10 px lower, and the icon uses frame 1 while the seat is
				// active. The _sit label appears only while the local player has no place (-1); a
				// seated local player on a pointer device sees the sit-out icon instead.
				if (seat.isEmpty()) {
					seatY += 10;

					if (dealingAction) {
						emptySeatIcon.setFrame(1);
					} else {
						emptySeatIcon.setFrame(0);
					}

					emptySeatIcon.draw(graphics, seatX + 9, seatY);

					if (tab.playerPlaceNumber == -1) {
						seatY += sitOffsetY;
						seatX += MathUtil.min(panelWidth, font.getStringWidth(Strings.get("_sit"))) + 1;

						if (dealingAction) {
							graphics.setColor(0xfefe00);
						} else {
							graphics.setColor(0xffffff);
						}

						setTextBuffer(Strings.get("_sit"));
						font.drawBuffer(graphics, seatX, seatY, textBuffer);
					} else if (Shell.hasPointerEvents()) {
						sitOutIcon.draw(graphics, seatX + 9 + sitOutOffsetX, seatY + sitOutOffsetY);
					}
				} else {
					// draw frame
					if (seated) {
						cardFrame.setFrame(0);
						cardFrame.draw(graphics, seatX, seatY);
						cardFrame.setFrame(1);
						cardFrame.draw(graphics, seatX, seatY);
					} else {
						cardFrame.setFrame(0);
						cardFrame.draw(graphics, seatX, seatY);
					}

					// draw player/table name
					int nameX = seatX + seat.getNameOffsetX();

					String name = seat.getDisplayName();

					if (inactive) {
						graphics.setColor(0x777777);
					} else {
						graphics.setColor(0xffffff);
					}

					setTextBuffer(name);
					font.drawBuffer(graphics, nameX, seatY, textBuffer);

					// draw rate copy
					seatY = seat.getTextArea().getBottom() - font.getMaxCharHeight();

					if (rateCopy != 0L) {
						if (seated) {
							graphics.setColor(0xfefe00);
						} else {
							graphics.setColor(0xffffff);
						}

						clearTextBuffer();
						textBuffer.append(rateCopy);
						font.drawBuffer(graphics, seatX + MathUtil.min(panelWidth, font.getBufferWidth(
									textBuffer)), seatY, textBuffer);
					}
				}

				// draw my move
				if (tab.isMyTurn(seat)) {
					dealerButton.draw(graphics, seat.getDealerX(), seat.getDealerY());
				}
			}
		}

		// drawHandHints reads the game state without a null check, so it is called only when one
		// exists.
		if (table.getGameState() != null) {
			drawHandHints(graphics, table);
		}
	}

	/**
	 * Deletes characters from the front one at a time, keeping the same buffer instance.
	 */
	private static void clearTextBuffer() {
		while (textBuffer.length() > 0) {
			textBuffer.deleteCharAt(0);
		}
	}

	private static void setTextBuffer(String text) {
		clearTextBuffer();

		if (text != null) {
			textBuffer.append(text);
		}
	}

	/**
	 * Draws the dealt cards left to right from scrollLimit, each cardWidth-1 apart so neighbours
	 * overlap by one pixel. With cardWidth 30 the cards sit at scrollLimit, +29 and +58. The
	 * current player's hand name is drawn below the row.
	 */
	private static void drawHandHints(Graphics graphics, PokerTable table) {
		StateHolder state = table.getGameState();
		PlayersManager manager = state.getView().getPlayersManager();
		Deck deck = state.getView().getDeck();
		// Highlighting applies only in states 15, 36 and 34, when every active player can act and
		// hasPlaceListener returns a place other than -1. The player at that place decides which
		// cards stay face up.
		boolean listenerFound = ((state.getState() == 15) || (state.getState() == 36) || (state.getState() == 34))
				&& manager.allActivePlayersCanAct();
		int distributor = -1;

		if (listenerFound && (distributor = table.hasPlaceListener()) == -1) {
			listenerFound = false;
		}

		int slotX = scrollLimit;
		// Without highlighting this looks up id -1, but the result is used only inside the
		// listenerFound branch.
		Player2 place = table.getPlayerById(distributor);
		Vector cards = deck.getDealtCards();

		for (int i = 0; i < cards.size(); i++) {
			if (listenerFound) {
				// Cards outside the player's table indices are drawn hidden at y 110; the player's
				// own cards are face up and raised 3 px to y 107.
				if (!place.hasTableIndex(i)) {
					drawCardSlot(((PokerCard) cards.elementAt(i)).col,
								((PokerCard) cards.elementAt(i)).row,
								true, slotX, 110, graphics, 0);
				} else {
					drawCardSlot(((PokerCard) cards.elementAt(i)).col,
								((PokerCard) cards.elementAt(i)).row,
								false, slotX, 107, graphics, 0);
				}
			} else {
				drawCardSlot(((PokerCard) cards.elementAt(i)).col,
							((PokerCard) cards.elementAt(i)).row,
							false, slotX, 110, graphics, 0);
			}

			slotX += (cardWidth - 1);
		}

		Player2 player = table.getCurrentPlayer();

		if (player != null) {
			int hintCode = player.getHandType();

			// Only hand types 2 to 11 get a label, such as _hand5, drawn just under the card row.
			if ((hintCode > 1) && (hintCode < 12)) {
				setTextBuffer(Strings.get("_hand" + hintCode));
				int textX = MathUtil.min(240, font.getBufferWidth(textBuffer)),
						 textY = 110 + seatFrame.getHeight();
				graphics.setColor(0xffffff);
				font.drawBuffer(graphics, textX, textY, textBuffer);
			}
		}
	}

	/**
	 * Draws one card: seatFrame frame 1 for a back or frame 0 for a face, plus two stateIcon
	 * markers unless cardCol is -1.
	 */
	private static void drawCardSlot(int cardCol, int cardRow, boolean hidden, int offsetX, int offsetY,
			Graphics graphics, int overlapGap) {
		if (hidden) {
			seatFrame.setFrame(1);
		} else {
			seatFrame.setFrame(0);
		}

		// Columns 2 and 3 select icon state 1, and 0 and 1 select state 0. Any other column keeps
		// the state left by the previous card.
		switch (cardCol) {
		case 2:
		case 3:
			stateIcon.setState(1);

			break;

		case 0:
		case 1:
			stateIcon.setState(0);

			break;
		}

		// A nonzero gap draws the card as two clipped halves with its middle 2*gap columns
		// removed. For cardWidth 30 and gap 3, image columns 0 to 11 land at x+3 to x+14 and
		// columns 18 to 29 at x+15 to x+26.
		if (overlapGap != 0) { // left slot
			ClipUtil.save(graphics);

			try { // left card begin
				graphics.clipRect(offsetX + overlapGap, offsetY, halfCardWidth - overlapGap, seatFrame.getHeight());
				seatFrame.draw(graphics, offsetX + overlapGap, offsetY);

				if (cardCol != -1) {
					// The top marker uses frame cardRow-2 and the bottom one frame cardCol+13, so
					// cardRow 14 with cardCol 2 picks frames 12 and 15.
					stateIcon.setFrame(cardRow - 2);
					stateIcon.draw(graphics, offsetX + markerOffsetX + overlapGap, offsetY + markerOffsetY
							+ 1);
					stateIcon.setFrame(cardCol + 14 - 1);
					stateIcon.draw(graphics, offsetX + markerOffsetX + overlapGap, offsetY
							+ seatFrame.getHeight() - markerOffsetY - stateIcon.getHeight());
				}
			} // left card end
			finally {
				ClipUtil.restore(graphics);
			}

			ClipUtil.save(graphics);

			try { // right card begin
				graphics.clipRect(offsetX + halfCardWidth, offsetY, cardWidth - overlapGap - halfCardWidth,
						seatFrame.getHeight());
				seatFrame.draw(graphics, offsetX - overlapGap, offsetY);

				if (cardCol != -1) {
					stateIcon.setFrame(cardRow - 2);
					stateIcon.draw(graphics, offsetX + markerOffsetX - overlapGap, offsetY + markerOffsetY
							+ 1);
					stateIcon.setFrame(cardCol + 14 - 1);
					stateIcon.draw(graphics, offsetX + markerOffsetX - overlapGap, offsetY
							+ seatFrame.getHeight() - markerOffsetY - stateIcon.getHeight());
				}
			} // right card end
			finally {
				ClipUtil.restore(graphics);
			}
		} else { // full slot
			seatFrame.draw(graphics, offsetX, offsetY);

			if (cardCol != -1) {
				stateIcon.setFrame(cardRow - 2);
				stateIcon.draw(graphics, offsetX + markerOffsetX, offsetY + markerOffsetY + 1);
				stateIcon.setFrame(cardCol + 14 - 1);
				stateIcon.draw(graphics, offsetX + markerOffsetX, offsetY + seatFrame.getHeight() - markerOffsetY - stateIcon.getHeight());
			}
		}
	}

	/**
	 * Loads the images and font by index, then derives the card, marker, stack and panel metrics
	 * from their sizes; every draw method relies on these.
	 */
	public static void init() {
		tableBackground = Fonts.get(37);
		seatFrame = Fonts.get(38);
		stateIcon = Fonts.get(39);
		buttonIcon = Fonts.get(44);
		stackIcon = Fonts.get(43);
		emptySeatIcon = Fonts.get(41);
		cardFrame = Fonts.get(40);
		dealerButton = Fonts.get(42);
		alertIcon = Fonts.get(45);
		sitOutIcon = Fonts.get(51);
		font = Fonts.getFont(6);
		cardWidth = seatFrame.getWidth();
		halfCardWidth = cardWidth >> 1;
		markerOffsetX = MathUtil.min(seatFrame.getWidth(), stateIcon.getWidth());
		// Splits the frame height into three gaps around the two markers: height 40 with icon 12
		// gives (40-24)/3 = 5. A result of 0 is raised to 1.
		markerOffsetY = (seatFrame.getHeight() - 2 * stateIcon.getHeight()) / 3;

		if (markerOffsetY == 0) {
			markerOffsetY = 1;
		}

		// Five cards at a pitch of cardWidth-1 span 5*cardWidth-4 px, for example 146 for
		// cardWidth 30. That span and 240 go into MathUtil.min.
		scrollLimit = MathUtil.min(240, cardWidth * 5 - 5 + 1);

		int fontHeight = font.getMaxCharHeight();
		panelWidth = cardFrame.getWidth();
		panelHeight = cardFrame.getHeight();
		stackWidth = stackIcon.getWidth();
		// stackRemainder is 1 for an odd stack width and 0 otherwise. Width 11 gives a half of 5
		// and a remainder of 1, so the split halves in drawCardStack still cover the whole width.
		halfStackWidth = stackWidth >>> 1;
		stackRemainder = stackWidth - halfStackWidth * 2;
		timeoutOffsetY = MathUtil.min(alertIcon.getHeight(), fontHeight);

		// timeoutOffsetX is negated when the panel is not wider than the alert icon.
		if (panelWidth > alertIcon.getWidth()) {
			timeoutOffsetX = MathUtil.min(panelWidth, alertIcon.getWidth());
		} else {
			timeoutOffsetX = -MathUtil.min(panelWidth, alertIcon.getWidth());
		}

		speechOffsetY = MathUtil.min(panelHeight, alertIcon.getHeight());
		sitOffsetY = MathUtil.min(emptySeatIcon.getHeight(), fontHeight);
		buttonX = panelWidth - buttonIcon.getWidth();
		seatOffsets = new int[2];

		// When two cards are wider than the panel, the first sits at 0 and the second flush with
		// the right edge, overlapping it; panel 50 and card 30 give offsets 0 and 20.
		if (cardWidth * 2 > panelWidth) {
			seatOffsets[0] = 0;
			seatOffsets[1] = panelWidth - cardWidth;
		} else {
			seatOffsets[0] = MathUtil.min(panelWidth, cardWidth * 2);
			seatOffsets[1] = panelWidth - seatOffsets[0] - cardWidth;
		}

		sideMargin = MathUtil.min(panelWidth, 32);
		sitOutOffsetX = MathUtil.min(emptySeatIcon.getWidth(), sitOutIcon.getWidth());
		sitOutOffsetY = MathUtil.min(emptySeatIcon.getHeight(), sitOutIcon.getHeight());
	}

	/**
	 * Draws the alert bubble with the _timeouted text in black, lowered by timeoutOffsetY inside
	 * the bubble.
	 */
	private static void drawTimeoutNotice(Graphics graphics, int offsetX, int offsetY) {
		alertIcon.draw(graphics, offsetX, offsetY);
		setTextBuffer(Strings.translate("_timeouted"));
		graphics.setColor(0);
		font.drawBuffer(graphics,
				offsetX + MathUtil.min(alertIcon.getWidth(), font.getBufferWidth(textBuffer)),
				offsetY + timeoutOffsetY,
				textBuffer);
	}

	/**
	 * Draws one stack icon per card, stackWidth apart from the seat's stack position, using frame
	 * 1 when drawInvisible. overlapBoth splits each icon the way drawCardSlot splits a card. For
	 * stackWidth 11 and gap 2, columns 0 to 2 land at x+2 to x+4 and columns 7 to 10 at x+5 to
	 * x+8.
	 */
	private static void drawCardStack(Graphics graphics, Seat seat, boolean drawInvisible, boolean overlapBoth,
			Vector cards) {
		int startX = seat.getStackX(), startY = seat.getStackY();

		for (int i = 0; i < cards.size(); i++) {
			int offsetX = startX + i * stackWidth, offsetY = startY;
			int hidGap = seat.getCardOffset();

			if (drawInvisible) {
				stackIcon.setFrame(1);
			} else {
				stackIcon.setFrame(0);
			}

			if (overlapBoth) { // left slot
				ClipUtil.save(graphics);

				try { // left card begin
					graphics.clipRect(offsetX + hidGap, offsetY, halfStackWidth - hidGap, stackIcon.getHeight());
					stackIcon.draw(graphics, offsetX + hidGap, offsetY);
				} // left card end
				finally {
					ClipUtil.restore(graphics);
				}

				ClipUtil.save(graphics);

				try { // right card begin
					graphics.clipRect(offsetX + stackWidth - halfStackWidth - stackRemainder, offsetY,
							halfStackWidth - hidGap + stackRemainder, stackIcon.getHeight());
					stackIcon.draw(graphics, offsetX - hidGap, offsetY);
				} // right card end
				finally {
					ClipUtil.restore(graphics);
				}
			} else { // full slot
				stackIcon.draw(graphics, offsetX, offsetY);
			}
		}
	}

	/**
	 * Draws every card as a back along the row at x 124, y 217, the same row used for the current
	 * seat's open hand.
	 */
	private static void drawCardBacks(Graphics graphics, Vector cards) {
		for (int i = 0; i < cards.size(); i++) {
			drawCardSlot(((PokerCard) cards.elementAt(i)).col,
						((PokerCard) cards.elementAt(i)).row,
						true, 124 + i * (cardWidth - 1), 217, graphics, 0);
		}
	}

	/**
	 * Second pass over the seats that adds what drawTable leaves out: time bars, seat markers,
	 * bubbles, hands and chip totals.
	 */
	public static void drawSeats(Graphics graphics, PokerTable table) {
		Vector seats = ((PokerTable) table).places;

		for (int i = 0; i < seats.size(); ++i) {
			Seat seat = (Seat) seats.elementAt(i);

			if (ClipUtil.intersectsClip(graphics, seat.getArea())) {
				int seatX = seat.getX(), seatY = seat.getY();
				PokerTable ttable = seat.getTable();
				StateHolder state = ttable.getGameState();
				Player2 player = (Player2) ((Spectator) seat).parent;
				long bet = seat.getBet();
				boolean inactive = false;

				if (player != null) {
					inactive = player.getLastActive() == 0L;
				} else if (ttable.enabled && bet <= 0L) {
					inactive = true;
				}

				Rect area = seat.getTimeBarRect();

				if (!seat.isEmpty()) {
					Seat place = seat;
					// draw timer
					Graphics gr = graphics;
					long timemax = place.getTable().getTimeLeft();
					Rect rect = place.getTimeBarRect();

					// The bar shows only while startTime is positive and fills in proportion to
					// startTime over the table's time left; the time left must then be nonzero for
					// the long division. Width 60, startTime 20000 and timemax 30000 give 40,
					// which is at most 2*60/3, so the bar is yellow. The fill is inset by one
					// pixel on each side.
					if (((Spectator) place).startTime > 0L) {
						int max = rect.width, h = rect.height;
						int left = rect.getLeft(), top = rect.getTop();
						gr.setColor(0);
						gr.fillRect(left, top, max, h);

						int time = (int) (max * ((Spectator) place).startTime / timemax);

						if (time < 0) {
							time = 0;
						} else if (time > max) {
							time = max;
						}

						// draws appropriate color in time bar
						if (time <= max / 3) {
							gr.setColor(0xfe0000);
						} else if (time <= 2 * max / 3) {
							gr.setColor(0xfefe00);
						} else {
							gr.setColor(5499137);
						}

						gr.fillRect(left + 1, top + 1, time - 2, h - 2);
					}

					int px = area.getLeft(),
							py = area.getTop();

					// tableSeat 2 or 3 adds a 5 px yellow or red square at the bar's top-left.
					switch (((Spectator) seat).tableSeat) {
					case 2:
						graphics.setColor(0xffff00);
						graphics.fillRect(px, py, 5, 5);

						break;

					case 3:
						graphics.setColor(0xff0000);
						graphics.fillRect(px, py, 5, 5);

						break;
					}
				}

				// draw state
				int scaleX = seatX + timeoutOffsetX,
						 scaleY = seatY + speechOffsetY;

				// Ready seats show the alert bubble with the _wordsspeech1007 text, at the same
				// offsets as the timeout notice.
				if (seat.ready) {
					alertIcon.draw(graphics, scaleX, scaleY);
					setTextBuffer(Strings.translate("_wordsspeech1007"));
					graphics.setColor(0);
					font.drawBuffer(graphics,
							scaleX + MathUtil.min(alertIcon.getWidth(), font.getBufferWidth(textBuffer)),
							scaleY + timeoutOffsetY,
							textBuffer);
				}

				// Seats without a player show their own cards: backs along the fixed row when face
				// down, otherwise a stack for 3 seconds after the speech time, where -1 means no
				// speech time.
				if (player == null) {
					Vector invocation = seat.getCards();

					if (seat.isCardsFaceDown()) {
						drawCardBacks(graphics, invocation);
					} else {
						long time;

						if (((time = seat.getSpeechTime()) != -1L) && (System.currentTimeMillis()
								- time) < 3000L) { // draw card stack

							drawCardStack(graphics, seat, true, false, invocation);
						}
					}

					if (seat.isConfirmed()) {
						int copyX = seatX;
						int copyY = seatY;

						drawTimeoutNotice(graphics, copyX + timeoutOffsetX, copyY + speechOffsetY);
					}
				} else { // draw cards
					Vector cardss = player.getHand();
					int cardsize = cardss.size();
					boolean open = seat.isCurrent();
					boolean closed = player.isFinished();

					if (cardsize > 0) {
						boolean listenerFound = state != null && ((state.getState() == 15) || (state.getState() == 36)
								|| (state.getState() == 34)) && state.getView()
								.getPlayersManager().allActivePlayersCanAct();
						int distributor = -1;

						if (listenerFound && (distributor = ttable.hasPlaceListener()) == -1) {
							listenerFound = false;
						}

						// The current seat's hand goes along the fixed row and a finished player's
						// hand goes beside the seat at seatOffsets. Any other hand is drawn as a
						// stack, split when the seat is holding.
						if (open) {
							for (int card = 0; card < cardsize; ++card) {
								boolean back = false;

								// While highlighting, a card is turned down unless this seat is
								// the highlighted place and the card index is one of the player's.
								if (listenerFound && ((distributor != seat.place) || !player.hasPlayerIndex(card))) {
									back = true;
								}

								drawCardSlot(((PokerCard) cardss.elementAt(card)).col,
										((PokerCard) cardss.elementAt(card)).row,
										back, 124 + card * (cardWidth - 1), 217,
										graphics, seat.getCardOffset());
							}
						} else if (closed) {
							int wy = seatY + 10;

							for (int card = 0; card < cardsize; ++card) {
								boolean back = false;

								if (listenerFound && ((distributor != seat.place) || !player.hasPlayerIndex(card))) {
									back = true;
								}

								drawCardSlot(((PokerCard) cardss.elementAt(card)).col,
										((PokerCard) cardss.elementAt(card)).row,
										back, seatX + seatOffsets[card], wy,
										graphics, seat.getCardOffset());
							}
						} else {
							drawCardStack(graphics, seat, inactive, seat.isHolding(), cardss);
						}
					} else {
						Vector card = seat.getCards();

						if (seat.isCardsFaceDown()) {
							drawCardBacks(graphics, card);
						} else {
							long gap;

							if (((gap = seat.getSpeechTime()) != -1L) && (System.currentTimeMillis()
									- gap) < 3000L) { // draw card stack

								drawCardStack(graphics, seat, true, false, card);
							}
						}
					}

					if (!closed && seat.isConfirmed()) {
						int copyY = seatY;

						drawTimeoutNotice(graphics, scaleX, copyY + speechOffsetY);
					}

					long pot = player.getPot();

					if (pot > 0) {
						clearTextBuffer();
						textBuffer.append(pot);
						graphics.setColor(0xffffff);
						font.drawBuffer(graphics,
								seat.getChipX() - MathUtil.min(font.getBufferWidth(textBuffer), 0),
								seat.getChipY(),
								textBuffer);
					}

					// The speech bubble needs a player state other than 5, an error code other
					// than -1 and a player outside the current round, and it lasts 3 seconds.
					// State indexes 5 to 8 anchor it at buttonX with icon state 1; other indexes
					// put it at the seat's left with state 0.
					if (player.getState() != 5) {
						long time = seat.getSpeechTime();

						if ((player.getErrorCode() != -1) && (state == null || !player.belongsTo(state))) {
							if ((time != -1L) && (System.currentTimeMillis() - time) < 3000L) {
								int tx, bx;
								int ty, by;


								switch (seat.getStateIndex()) {
								case 5:
								case 6:
								case 7:
								case 8:
									tx = seatX + buttonX;
									bx = tx - 1;
									ty = seatY + 6;
									by = ty + 7;
									buttonIcon.setState(1);

									break;

								default:
									tx = seatX;
									bx = tx + 2;
									ty = seatY + 6;
									by = ty + 7;
									buttonIcon.setState(0);

									break;
								}

								buttonIcon.draw(graphics, tx, ty);
								setTextBuffer(Strings.translate("_wordsspeech" + player.getErrorCode()));
								graphics.setColor(0);
								font.drawBuffer(graphics,
										bx + MathUtil.min(buttonIcon.getWidth(), font.getBufferWidth(textBuffer)),
										by,
										textBuffer);
							}
						}
					}
				}

			}
		}
	}

	public static int measureLines(String str) {
		int width = panelWidth - 2, strWidth;

		if ((strWidth = font.getStringWidth(str)) >= width) {
			return 1;
		} else {
			return 1 + MathUtil.min(width, strWidth);
		}
	}

	/**
	 * A string wider than panelWidth-2 is cut to the longest prefix that still fits with ".."
	 * appended, and at least one character is removed. If no prefix fits, the string is returned
	 * unchanged.
	 */
	public static String truncateText(String str) {
		int width = panelWidth - 2;

		if (font.getStringWidth(str) > width) {
			width -= font.getStringWidth("..");

			for (int i = str.length() - 1; i >= 0; --i) {
				if (font.getSubstringWidth(str, 0, i) <= width) {
					return str.substring(0, i) + "..";
				}
			}
		}

		return str;
	}

	/**
	 * These getters return metrics set by init, and each one returns 0 before init runs.
	 */
	public static int getHalfStackWidth() {
		return halfStackWidth;
	}

	public static int getCardWidth() {
		return cardWidth;
	}

	public static int getPanelWidth() {
		return panelWidth;
	}

	public static int getPanelHeight() {
		return panelHeight;
	}

	public static int getSideMargin() {
		return sideMargin;
	}
}
