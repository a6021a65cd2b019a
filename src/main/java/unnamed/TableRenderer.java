/*
 * Paints the card table onto an MIDP Graphics through static methods only. init loads the sprites
 * and font and derives the layout metrics that every other method reads, so it must run first.
 * paint fills the background, draws the pot and raise text and the base icons, name and timeout of
 * each seat, and then the board cards via paintHand. paintSeats draws the per-seat overlays: timer
 * bar, highlight square, speech bubble, hand cards or card backs, bet amount and speech message.
 * Every text draw clears and refills the one shared textBuffer before use.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TableRenderer {
  private static Sprite chipIcon = null;

  private static Sprite rowBackground = null;
  private static Sprite rowCheckIcon = null;
  private static Sprite tableBackground = null;
  private static Sprite seatIcon = null;
  private static Sprite bettingIcon = null;
  private static Sprite speechIcon = null;
  private static Sprite sliderTrack = null;
  private static Sprite timeoutIcon = null;
  private static Sprite badgeIcon = null;

  private static TextFont font = null;

  // Use this StringBuffer as text source.
  private static StringBuffer textBuffer = new StringBuffer();

  /**
   * The x where the first board card is drawn, set by init from 5 * cellWidth and 480.
   */
  private static int dealAreaWidth = 0;

  private static int iconOffsetX;
  private static int iconOffsetY;

  /**
   * cellWidth is the width of one card frame, and init sets halfCellWidth to half of it rounded
   * down. paintCard uses that midpoint to split a card.
   */
  private static int cellWidth;
  private static int halfCellWidth;

  private static int sliderWidth;
  private static int halfSliderWidth;
  /**
   * The pixel left over after halving an odd slider width. Width 31 gives half 15 and span 1, and
   * an even width gives 0.
   */
  private static int sliderSpan;

  private static int itemWidth;
  private static int itemHeight;

  // Offsets of the timeout and speech labels in the item.
  private static int timeoutTextY;
  private static int speechOffsetX;
  private static int speechOffsetY;

  private static int seatTextY;
  private static int speechRightX;
  private static int speechLeftX;

  // X offsets corresponding to the leftmost and rightmost card of the seat.
  private static int[] columnOffsets;

  /**
   * Set by init from itemWidth and 76, and readable through getNameMaxWidth.
   */
  private static int nameMaxWidth;


  private static int badgeOffsetX;
  private static int badgeOffsetY;

  public static void paint(Graphics g, Table table) {
    final Graphics gr = g;

    // Saving and restoring in finally keeps the full-screen clip from leaking into later drawing.
    GraphicsClip.save(gr);

    try {
      // Draw table background
      gr.clipRect(0, 0, 480, 800);
      g.setColor(0x4c6267);
      g.fillRect(0, 0, 480, 800);
    } finally {
      GraphicsClip.restore(gr);
    }

    final Table tab = table;
    final Graphics graph = g;

    // The background sprite is drawn over the solid fill.
    tableBackground.draw(graph,0,0);

    // Draw pot size and current bet size.
    Round round = tab.getRound();
    if (round != null) {
      final Player player = round.getGame().getCurrentPlayer();
      final long bet = player.getBet();
      // The pot is the current player's stack minus their bet, and its label and value are drawn
      // only when that is positive.
      final long potSize = player.getStack() - bet;

      if (potSize > 0) {
        graph.setColor(0xffffff);
        clearTextBuffer();
        textBuffer.append(Strings.getText("_pot"));
        font.drawText(graph, MathUtil.min(480,font.textWidth(textBuffer)),213,textBuffer);

        clearTextBuffer();
        textBuffer.append(potSize);
        font.drawText(graph, MathUtil.min(480,font.textWidth(textBuffer)),231,textBuffer);
      }

      if (bet > 0) {
        clearTextBuffer();
        textBuffer.append("R: " + bet);
        graph.setColor(0xffffff);
        font.drawText(graph, MathUtil.min(480,font.textWidth(textBuffer)),255,textBuffer);
      }
    }

    // Draw seats
    final Vector seats = tab.seats;
    // The first seat pass draws the base icons, names and timeouts. paintSeats adds the overlays
    // in a separate call.
    for (int i = 0; i < seats.size(); i++) {
      final Seat seat = (Seat)seats.elementAt(i);

      final Graphics gx = graph;

      // Seats the clip reports as not visible are skipped entirely.
      if (!GraphicsClip.isVisible(gx,seat.isDrawn())) {
        continue;
      }

      final int seatX = seat.getX();
      final int seatY = seat.getY();

      final Table table2 = seat.getTable();
      final Round round2 = table2.getRound();

      final Wager wager = (Wager)((SeatBase) seat).wager;

      // already is set only for the listed game types, by wager.canAct. busted means a zero wager
      // amount, or no wager while the table is open and timeout is at most zero.
      boolean already = false;
      boolean busted = false;

      final boolean active = seat.isTurn();
      final long timeout = seat.getTimeout();

      if (wager != null) {
        busted = (wager.getAmount() == 0);

        switch (round2.getGameType()) {
          case 1:
          case 2:
          case 5:
          case 7:
          case 9:
          case 14:
          case 15:
          case 24:
            already = wager.canAct(round2);
            break;
          default:
            already = false;
            break;
        }
      } else {
        if (table2.isOpen && timeout <= 0) {
          busted = true;
        }
      }

      if (seat.isEmpty()) {
        // Draw special seat icon
        final int six = seatX + 6;
        final int siy = seatY + 23;

        final int x = six;
        final int y = siy;

        // Frame 1 of the seat icon marks the seat whose turn it is.
        if (active) {
          seatIcon.setFrame(1);
        } else {
          seatIcon.setFrame(0);
        }

        seatIcon.draw(graph,x,y);

        // When seatOwner is -1 a sit label is drawn, yellow if active. Otherwise the badge appears
        // only on devices with pointer events.
        if (table2.seatOwner == -1) {
          // Draw sit label
          final int ftx = siy + seatTextY;
          final int fx = seatX + MathUtil.min(itemWidth,font.getStringWidth(Strings.get("_sit"))) + 1;

          if (active) {
            graph.setColor(0xfefe00);
          } else {
            graph.setColor(0xffffff);
          }

          setText(Strings.get("_sit"));
          font.drawText(graph, fx, ftx, textBuffer);
        } else {
          if (Device.hasPointerEvents()) {
            badgeIcon.draw(graph, six + badgeOffsetX, siy + badgeOffsetY);
          }
        }
      } else {
        // Draw seat rectangle

        final boolean bl2 = already;
        final int y2 = seatY;
        final int x2 = seatX;
        // Frame 0 is always drawn, and frame 1 is overlaid on top for seats that can act.
        bettingIcon.setFrame(0);
        bettingIcon.draw(graph, x2, y2);

        if (bl2) {
          bettingIcon.setFrame(1);
          bettingIcon.draw(graph, x2, y2);
        }

        final int y = seatY + 5;
        final int x = seatX + seat.getNameOffsetX();

        final String playerName = seat.getName();

        // Busted seats show their name in grey.
        if (busted) {
          graph.setColor(0x777777);
        } else {
          graph.setColor(0xffffff);
        }

        setText(playerName);
        font.drawText(graph, x, y, textBuffer);

        final int y3 = seat.getBounds().getBottom() - font.getAscent() - 1;
        final int x3 = seatX;
        final Graphics g3 = graph;

        final boolean was = already;
        final long ts = timeout;

        // A timeout of zero hides the number, and yellow marks a seat that can act.
        if (ts != 0) {
          if (was) {
            g3.setColor(0xfefe00);
          } else {
            g3.setColor(0xffffff);
          }

          clearTextBuffer();
          textBuffer.append(ts);
          font.drawText(g3, x3 + MathUtil.min(itemWidth, font.textWidth(textBuffer)), y3, textBuffer);
        }
      }

      // The chip icon marks the table's active seat.
      if (table2.isActiveSeat(seat)) {
        chipIcon.draw(graph, seat.getChipX(), seat.getChipY());
      }
    }

    // Draw cards
    if (table.getRound() != null) {
      // Board cards are drawn last, so they sit above the seats.
      paintHand(g,table);
    }
  }

  /**
   * Empties the shared buffer one character at a time from the front.
   */
  private static void clearTextBuffer() {
    while (textBuffer.length() > 0) {
      textBuffer.deleteCharAt(0);
    }
  }

  private static void setText(String text) {
    clearTextBuffer();
    // A null text leaves the buffer empty.
    if (text != null) {
      textBuffer.append(text);
    }
  }

  private static void paintHand(Graphics g, Table table) {
    int x = dealAreaWidth;
    int y = 291;

    final Round round = table.getRound();
    final Rules rules = round.getGame().getRules();
    final Board board = round.getGame().getBoard();

    // Hold marking applies only to game types 15, 36 and 34, only when the rules allow holding,
    // and only when there is an active seat.
    boolean canHold = round.getGameType() == 15 ||
                      round.getGameType() == 36 ||
                      round.getGameType() == 34;

    canHold = canHold && rules.allowsHold();

    int activeSeat = -1;

    if (canHold) {
      activeSeat = table.getActiveSeatIndex();
      if (activeSeat == -1) {
        canHold = false;
      }
    }

    // With activeSeat at -1 this wager is fetched but never used, because canHold is false.
    final Wager wager = table.getWager(activeSeat);

    final Vector cards = board.getCards();
    for (int i = 0; i < cards.size(); i++) {
      if (canHold) {
        // Unpaid cards are drawn with the raised frame at y, and paid cards with the plain frame 6
        // px higher.
        if (!wager.hasPaid(i)) {
          paintCard(((CardView) cards.elementAt(i)).kind,
                    ((CardView) cards.elementAt(i)).value, true, x, y, g, 0);
        } else {
          paintCard(((CardView) cards.elementAt(i)).kind,
                    ((CardView) cards.elementAt(i)).value, false, x, y - 6, g, 0);
        }
      } else {
        paintCard(((CardView) cards.elementAt(i)).kind,
                  ((CardView) cards.elementAt(i)).value, false, x, y, g, 0);
      }
      // Cards sit side by side, one cellWidth apart.
      x += cellWidth;
    }

    final Wager w = table.getWagerForRound();
    if (w != null) {
      final int hands = w.getHandCount();
      // A hand-count label keyed "_hand" plus the count is drawn below the row, only for 2 to 11
      // hands.
      if (hands > 1 && hands < 12) {
        setText(Strings.get("_hand" + hands));
        int tx = MathUtil.min(480,font.textWidth(textBuffer));
        int ty = y + rowBackground.getHeight();
        g.setColor(0xffffff);
        font.drawText(g, tx, ty, textBuffer);
      }
    }
  }

  /**
   * Draws one card at (x, y): the background frame, then value frame value-2 near the top and suit
   * frame kind+13 near the bottom. Kind -1 draws the background only, and a kind outside 0 to 3
   * leaves the icon state unchanged.
   */
  private static void paintCard(int kind, int value, boolean raised, int x, int y, Graphics g, int cardOffsetX) {
    if (raised) {
      rowBackground.setFrame(1);
    } else {
      rowBackground.setFrame(0);
    }

    switch (kind) {
      case 0:
      case 1:
        rowCheckIcon.setState(0);
        break;
      case 2:
      case 3:
        rowCheckIcon.setState(1);
        break;
    }

    // A nonzero offset draws the two halves pulled inward. With cellWidth 40 and offset 5, the
    // left half is clipped to x+5..x+20 and drawn at x+5, and the right half is clipped to
    // x+20..x+35 and drawn at x-5. The result is a 30 px card centered in the cell.
    if (cardOffsetX != 0) {
      GraphicsClip.save(g);
      try {
        g.clipRect(x + cardOffsetX, y, halfCellWidth - cardOffsetX,
                   rowBackground.getHeight());
        rowBackground.draw(g, x + cardOffsetX, y);
        if (kind != -1) {
          rowCheckIcon.setFrame(value - 2);
          rowCheckIcon.draw(g, x + iconOffsetX + cardOffsetX, y + iconOffsetY);
          rowCheckIcon.setFrame(kind + 14 - 1);
          rowCheckIcon.draw(g, x + iconOffsetX + cardOffsetX,
                            y + rowBackground.getHeight() - iconOffsetY -
                            rowCheckIcon.getHeight() - 2);
        }
      } finally {
        GraphicsClip.restore(g);
      }

      GraphicsClip.save(g);
      try {
        g.clipRect(x + halfCellWidth, y,
                   cellWidth - cardOffsetX - halfCellWidth, rowBackground.getHeight());
        rowBackground.draw(g, x - cardOffsetX, y);
        if (kind != -1) {
          rowCheckIcon.setFrame(value - 2);
          rowCheckIcon.draw(g, x + iconOffsetX - cardOffsetX, y + iconOffsetY);
          rowCheckIcon.setFrame(kind + 14 - 1);
          rowCheckIcon.draw(g, x + iconOffsetX - cardOffsetX,
                            y + rowBackground.getHeight() - iconOffsetY -
                            rowCheckIcon.getHeight() - 2);
        }
      } finally {
        GraphicsClip.restore(g);
      }
    } else {
      rowBackground.draw(g, x, y);
      if (kind != -1) {
        rowCheckIcon.setFrame(value - 2);
        rowCheckIcon.draw(g, x + iconOffsetX, y + iconOffsetY);
        rowCheckIcon.setFrame(kind + 14 - 1);
        rowCheckIcon.draw(g, x + iconOffsetX,
                          y + rowBackground.getHeight() - iconOffsetY -
                          rowCheckIcon.getHeight() - 2);
      }
    }
  }

  public static void init() {
    tableBackground  = Resources.getSprite(37);
    rowBackground    = Resources.getSprite(38);
    rowCheckIcon = Resources.getSprite(39);
    speechIcon = Resources.getSprite(44);
    sliderTrack = Resources.getSprite(43);
    seatIcon = Resources.getSprite(41);
    bettingIcon = Resources.getSprite(40);
    chipIcon = Resources.getSprite(42);
    timeoutIcon = Resources.getSprite(45);
    badgeIcon = Resources.getSprite(51);

    font = Resources.getFont(6);

    // cellWidth and halfCellWidth come from rowBackground, so it has to be loaded before they are
    // derived.
    cellWidth = rowBackground.getWidth();
    halfCellWidth = cellWidth >> 1;
    iconOffsetX = MathUtil.min(rowBackground.getWidth(), rowCheckIcon.getWidth());
    // The icon margin splits the card height left after two icons into thirds. A 60 px card with
    // 18 px icons gives 8. A result of 0 is raised to 1.
    iconOffsetY = (rowBackground.getHeight() - rowCheckIcon.getHeight() * 2) / 3;

    if (iconOffsetY == 0) {
      iconOffsetY = 1;
    }

    dealAreaWidth = MathUtil.min(480, 5 * cellWidth);

    final int fontAscent = font.getAscent();

    itemWidth = bettingIcon.getWidth();
    itemHeight = bettingIcon.getHeight();

    sliderWidth = sliderTrack.getWidth();
    // halfSliderWidth and sliderSpan together cover odd widths exactly when paintCardBacks splits
    // a back.
    halfSliderWidth = sliderWidth >>> 1;
    sliderSpan = sliderWidth - 2 * halfSliderWidth;

    timeoutTextY = MathUtil.min(timeoutIcon.getHeight(), fontAscent);

    // The sign of speechOffsetX depends on whether the item is wider than the timeout icon.
    if (itemWidth > timeoutIcon.getWidth()) {
      speechOffsetX = MathUtil.min(itemWidth, timeoutIcon.getWidth());
    } else {
      speechOffsetX = -MathUtil.min(itemWidth, timeoutIcon.getWidth());
    }

    speechOffsetY = MathUtil.min(itemHeight,timeoutIcon.getHeight());

    seatTextY = MathUtil.min(seatIcon.getHeight(), fontAscent);
    speechLeftX = 2;
    speechRightX = itemWidth - 2 - speechIcon.getWidth();

    columnOffsets = new int[2];

    // With two cards per seat, if two cells are wider than the item, the first card starts at 0
    // and the second is right-aligned. For example, cellWidth 60 and itemWidth 100 give offsets 0
    // and 40.
    if (2 * cellWidth > itemWidth) {
      columnOffsets[0] = 0;
      columnOffsets[1] = itemWidth - cellWidth;
    } else {
      columnOffsets[0]                  = MathUtil.min(itemWidth,2 * cellWidth);
      columnOffsets[columnOffsets.length - 1] = itemWidth - columnOffsets[0] -
                                                cellWidth;
    }

    nameMaxWidth = MathUtil.min(itemWidth,76);

    badgeOffsetX = MathUtil.min(seatIcon.getWidth(), badgeIcon.getWidth());
    badgeOffsetY = MathUtil.min(seatIcon.getHeight(), badgeIcon.getHeight());
  }


  /**
   * Draws the timeout icon with black label text, which uses the shared buffer.
   */
  private static void paintTimeout(Graphics g, int x, int y) {
    timeoutIcon.draw(g, x, y);

    setText(Strings.getText("_timeouted"));
    g.setColor(0x000000);
    font.drawText(g, x + MathUtil.min(timeoutIcon.getWidth(),
                                      font.textWidth(textBuffer)), y + timeoutTextY,
                  textBuffer);
  }

  /**
   * The slider-track sprite serves as the card back, and backs are spaced sliderWidth apart. When
   * even is true, each back is split like paintCard. The right clip is widened by sliderSpan so an
   * odd-width sprite loses no column.
   */
  private static void paintCardBacks(Graphics g, Seat seat, boolean raised, boolean even, Vector cards) {
    int cx = seat.getCardsX();
    final int y = seat.getCardsY();
    for (int i = 0; i < cards.size(); i++) {
      int x = cx + i * sliderWidth;
      final int cardOffsetX = seat.getBackOffset();

      final int x2 = x;
      final Graphics g2 = g;

      if (raised) {
        sliderTrack.setFrame(1);
      } else {
        sliderTrack.setFrame(0);
      }

      if (even) {
        GraphicsClip.save(g2);
        try {
          g2.clipRect(x2 + cardOffsetX, y,
                      halfSliderWidth - cardOffsetX, sliderTrack.getHeight());
          sliderTrack.draw(g2, x2 + cardOffsetX, y);
        } finally {
          GraphicsClip.restore(g2);
        }

        GraphicsClip.save(g2);
        try {
          g2.clipRect(x2 + sliderWidth - halfSliderWidth - sliderSpan, y,
                      halfSliderWidth - cardOffsetX + sliderSpan, sliderTrack.getHeight());
          sliderTrack.draw(g2, x2 - cardOffsetX, y);
        } finally {
          GraphicsClip.restore(g2);
        }
      } else {
        sliderTrack.draw(g2, x,y);
      }
    }
  }

  private static void paintDealtCards(Graphics g, Vector cards) {
    for (int i = 0; i < cards.size(); i++) {
      // Dealt cards always go in the fixed row at (240, 566), raised, one cellWidth apart.
      paintCard(((CardView)cards.elementAt(i)).kind, ((CardView)cards.elementAt(i)).value, true, 240 + i*cellWidth, 566, g, 0);
    }
  }

  public static void paintSeats(Graphics g, Table table) {
    final Vector seats = table.seats;
    for (int i = 0; i < seats.size(); i++) {
      final Seat seat = (Seat)seats.elementAt(i);

      final Graphics gx = g;

      // As in paint, invisible seats are skipped.
      if (!GraphicsClip.isVisible(gx, seat.isDrawn())) {
        continue;
      }

      final int x = seat.getX();
      final int y = seat.getY();

      final Table table2 = seat.getTable();
      final Round round = table2.getRound();

      final Wager wager = (Wager)((SeatBase) seat).wager;

      final long timeout = seat.getTimeout();

      boolean busted = false;
      if (wager != null) {
        busted = (wager.getAmount() == 0);
      } else {
        if (table2.isOpen && timeout <= 0) {
          busted = true;
        }
      }

      final Bounds viewBounds = ((SeatBase) seat).view.getBounds();

      // Draw timer.
      if (!seat.isEmpty()) {
        final Seat cell = seat;
        final Graphics g2 = gx;

        final long limit = cell.getTable().getTotalTime();

        final Bounds bound = cell.getTimerBounds();

        final long timePassed = ((SeatBase) cell).timeLeft;

        // The timer bar appears only while timeLeft is positive. getTotalTime must be nonzero
        // here, since long division by zero throws.
        if (timePassed > 0) {
          final int w = bound.width;
          final int h = bound.height;
          final int ex = bound.getX();
          final int ey = bound.getY();


          // Clear the bar area.
          g2.setColor(0x000000);
          g2.fillRect(ex, ey, w, h);

          // Draw load
          int pxLeft =
            (int)(w * ((SeatBase) cell).timeLeft / limit);

          // The filled length is clamped to the bar. With w=90, timeLeft 20 and limit 60, pxLeft
          // is 30, which is at most w/3 and is drawn red. Above 60 it would be green, and in
          // between yellow.
          if (pxLeft < 0) {
            pxLeft = 0;
          } else if (pxLeft > w) {
            pxLeft = w;
          }

          if (pxLeft <= w / 3) {
            g2.setColor(0xfe0000);
          } else if (pxLeft <= (w << 1) / 3) {
            g2.setColor(0xfefe00);
          } else {
            g2.setColor(0x53e901);
          }

          // The fill is inset 1 px inside the black background, leaving a border.
          g2.fillRect(ex + 1, ey + 1, pxLeft - 2, h - 2);
        }

        final Seat cell2 = seat;

        final int x2 = viewBounds.getX();
        final int y2 = viewBounds.getY();
        final Graphics g3 = gx;

        // Highlight 2 draws a yellow 10x10 square at the view's top-left corner, and 3 a red one.
        // Other values draw nothing.
        switch (((SeatBase) cell2).highlight) {
          case 2:
            g3.setColor(0xffff00);
            g3.fillRect(x2, y2, 10, 10);
            break;
          case 3:
            g3.setColor(0xff0000);
            g3.fillRect(x2, y2, 10, 10);
            break;
        }
      }

      // Paint speech bubble, regardless of the wager state.
      if (seat.speaking) {
        final int tox = x + speechOffsetX;
        final int toy = y + speechOffsetY;

        timeoutIcon.draw(gx, tox, toy);

        setText(Strings.getText("_wordsspeech1007"));
        gx.setColor(0x000000);
        font.drawText(gx, tox + MathUtil.min(timeoutIcon.getWidth(),font.textWidth(textBuffer)),toy + timeoutTextY,textBuffer);
      }

      // Without a wager, cards being dealt are drawn in the dealing row. Otherwise card backs show
      // for 3000 ms after the speech time.
      if (wager == null) {
        final Vector cards = seat.getDealtCards();
        if (seat.isDealing()) {
          paintDealtCards(gx, cards);
        } else {
          final long limit;

          if ((limit = seat.getSpeechTime()) != -1) {
            if ((System.currentTimeMillis() - limit) < 3000L) {
              paintCardBacks(gx, seat, true, false, cards);
            }
          }
        }

        if (seat.hasTimeout()) {
          paintTimeout(gx,x + speechOffsetX,y + speechOffsetY);
        }
      } else {
        final Vector cards = wager.getCards();
        final int cardCount = cards.size();

        final boolean even = seat.isFaceUp();

        final boolean image = wager.isFixed();

        // The held-card rules match paintHand.
        if (cardCount > 0) {
          boolean hold = round.getGameType() == 15 ||
                         round.getGameType() == 36 ||
                         round.getGameType() == 34;

          hold = hold && round.getGame().getRules().allowsHold();

          int activeSeat = -1;

          if (hold) {
            activeSeat = table2.getActiveSeatIndex();
            if (activeSeat == -1) {
              hold = false;
            }
          }

          // Face-up cards use the fixed row. A card is raised while holding unless this is the
          // active seat and the card is folded.
          if (even) {
            for (int k = 0; k < cardCount; k++) {
              boolean raised = false;
              if (hold) {
                if ((activeSeat != seat.index) || !wager.isFolded(k)) {
                  raised = true;
                }
              }
              paintCard(((CardView) cards.elementAt(k)).kind,
                        ((CardView) cards.elementAt(k)).value, raised,
                        240 + k * cellWidth, 566,
                        gx, seat.getBackOffset());
            }
          } else if (image) {
            // Fixed wagers draw their cards at the seat, 23 px down, at the columnOffsets
            // positions. That array has two entries.
            final int y2 = y + 23;

            for (int k = 0; k < cardCount; k++) {
              boolean raised = false;
              if (hold) {
                if (activeSeat != seat.index || !wager.isFolded(k)) {
                  raised = true;
                }
              }
              paintCard(((CardView) cards.elementAt(k)).kind,
                        ((CardView) cards.elementAt(k)).value, raised,
                        x + columnOffsets[k], y2, gx, seat.getBackOffset());
            }
          } else {
            // Otherwise card backs are drawn, with the raised frame when busted and split when the
            // seat is showing.
            paintCardBacks(gx, seat, busted, seat.isShowing(), cards);
          }
        } else {
          final Vector dealtCards = seat.getDealtCards();
          if (seat.isDealing()) {
            paintDealtCards(gx, dealtCards);
          } else {
            final long limit;

            if ((limit = seat.getSpeechTime()) != -1) {
              if ((System.currentTimeMillis() - limit) < 3000L) {
                paintCardBacks(gx, seat, true, false, dealtCards);
              }
            }
          }
        }

        // The timeout label is skipped for fixed wagers.
        if (!image && seat.hasTimeout()) {
          paintTimeout(gx,x + speechOffsetX,y + speechOffsetY);
        }

        // paint bet size
        final long velocity = wager.getChipCount();
        if (velocity > 0) {
          clearTextBuffer();
          textBuffer.append(velocity);
          gx.setColor(0xffffff);
          font.drawText(gx, seat.getNameX() -
                        MathUtil.min(font.textWidth(textBuffer),0),
                        seat.getNameY(),
                        textBuffer);
        }

        // paint speech message
        if (wager.getState() == 5) {
          continue;
        }

        final long speech = seat.getSpeechTime();

        if (wager.getSpeechIndex() != -1) {
          if (!wager.canAct(round)) {
            // A speech message shows only when a speech index is set, the wager cannot act, and
            // the speech time is less than 3000 ms ago.
            if ((speech != -1) &&
                (System.currentTimeMillis() - speech) <
                3000L) {
              int sx1;
              int sx2;
              final int sy = y + 12;

              // Speech types 5 to 8 put the bubble at the right using state 1, with the text 2 px
              // left of the bubble. All other types go at the left using state 0, with the text 3
              // px right.
              switch (seat.getSpeechType()) {
                case 5:
                case 6:
                case 7:
                case 8:
                  sx1 = x + speechRightX;
                  sx2 = sx1 - 2;
                  speechIcon.setState(1);
                  break;
                default:
                  sx1 = x + speechLeftX;
                  sx2 = sx1 + 3;
                  speechIcon.setState(0);
                  break;
              }

              speechIcon.draw(gx,sx1,sy);

              String sx = Strings.getText(new StringBuffer().append("_wordsspeech").
                                    append(wager.getSpeechIndex()).toString());
              setText(sx);

              gx.setColor(0x000000);
              font.drawText(gx, sx2 + MathUtil.min(speechIcon.getWidth(),
                                                   font.textWidth(textBuffer)), sy + 15,
                            textBuffer);
            }
          }
        }
      }
    }
  }

  /**
   * Returns the x offset of a player name within the item.
   */
  public static int measureNameWidth(String name) {
    // A name at least itemWidth-6 wide gets offset 3. Otherwise the result is 3 plus MathUtil.min
    // of the space and the name width.
    final int maxItemWidth = itemWidth - 6;

    final int nameWidth;

    if ((nameWidth = font.getStringWidth(name)) >= maxItemWidth) {
      return (6 / 2);
    } else {
      return (6 / 2 + MathUtil.min(maxItemWidth, nameWidth));
    }
  }

  /**
   * Returns a truncated player name or the name itself if it does not need to be truncated.
   */
  public static String truncateName(String name) {
    final int maxItemWidth = itemWidth - 6;

    // Scans prefixes from longest to shortest and keeps the first whose width leaves room for
    // "..". With itemWidth 100, the prefix plus ".." must fit in 94 px. If no prefix fits, the
    // name is returned unchanged.
    if (font.getStringWidth(name) > maxItemWidth) {
      // Truncate the name with ellipsis (..)
      final int width = maxItemWidth - font.getStringWidth("..");
      for (int i = name.length() - 1; i >= 0; i--) {
        if (font.getSubstringWidth(name, 0, i) <= width) {
          return name.substring(0, i) + "..";
        }
      }
    }

    return name;
  }


  // Can be used in other classes from this package.

  public static int getHalfSliderWidth() {
    // These getters return the values init computed, and they are zero before init runs.
    return halfSliderWidth;
  }

  public static int getCellWidth() {
    return cellWidth;
  }

  public static int getItemWidth() {
    return itemWidth;
  }

  public static int getItemHeight() {
    return itemHeight;
  }

  public static int getNameMaxWidth() {
    return nameMaxWidth;
  }
}
