/*
 * Paints a list screen on a 360 by 640 canvas in two passes over the screen's item vector `h`.
 * paintScreen fills the background, prints the current unit's pot and reserve figures, draws each
 * item as an empty seat or a named slot with its timeout, then lays out the skill-entry row.
 * paintEntries draws per-item overlays: rating bar, state square, speech icon and tag, timeout
 * marker, card value and entry rows. All state is static, and init must run before any paint or
 * measuring call because it loads every sprite and the font and derives the cached offsets from
 * their sizes. One shared StringBuffer carries every text from measuring to drawing, so calls must
 * not overlap.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ListPainter {
    private static Sprite badgeSprite = null;
    private static Sprite barSprite = null;
    private static Sprite markSprite = null;
    private static Sprite headerSprite = null;
    private static Sprite infoSprite = null;
    private static Sprite slotSprite = null;
    private static Sprite tagSprite = null;
    private static Sprite trackSprite = null;
    private static Sprite dotSprite = null;
    private static Sprite lockSprite = null;
    private static TextFont font = null;
    /**
     * Shared text holder; clearText or setText empties it before each use so an earlier string
     * never leaks into the next measurement or draw.
     */
    private static StringBuffer textBuffer = new StringBuffer();
    /**
     * Starting x of the skill-entry row in paintItems, set in init from the screen width and five
     * cells that overlap by two pixels.
     */
    private static int maxRowWidth = 0;
    private static int markOffsetX;
    private static int markOffsetY;
    /**
     * Width of barSprite; rows advance by cellWidth - 2, so neighbouring cells overlap by two
     * pixels.
     */
    private static int cellWidth;
    private static int cellHalfWidth;
    /**
     * Track width split into two halves plus the odd pixel left over, e.g. width 31 gives halves
     * of 15 and a remainder of 1; paintSlots uses these to clip the two halves.
     */
    private static int trackCellWidth;
    private static int trackHalfWidth;
    private static int trackRemainder;
    private static int slotWidth;
    private static int slotHeight;
    private static int timeoutTextY;
    private static int iconOffsetX;
    private static int iconOffsetY;
    private static int sitTextY;
    private static int speechOffsetLeft;
    private static int speechOffsetRight;
    /**
     * Two x offsets inside a slot, used only for the out-animation entry layout in paintEntries.
     */
    private static int[] columnOffsets;
    private static int columnSpan;
    private static int pointerOffsetX;
    private static int pointerOffsetY;

    /**
     * The opaque fill must come first because every later call draws over it; the unit block and
     * paintItems are skipped when the screen has no current unit.
     */
    public static void paintScreen(Graphics g, ListScreen vp) {
        // fill background
        ClipGuard.g(g);

        try {
            // The clip is narrowed to the full screen only between the ClipGuard.g and ClipGuard.h
            // pair, and the finally makes ClipGuard.h run even if the fill throws.
            g.clipRect(0, 0, 360, 640);
            g.setColor(0x4C6267);
            g.fillRect(0, 0, 360, 640);
        } finally {
            ClipGuard.h(g);
        }

        // paint title
        headerSprite.c(g, 0, 0);

        // get current unit
        Unit u = vp.a_16();

        if (u != null) {
            // paint unattached pot cost
            PlayerStats stats = u.a().a_3();
            // The attach pot is stats.bh() minus the reserved amount, e.g. bh 500 and o 120 print
            // the _pot label at y 161, 380 at y 172 and "R: 120" at y 198; each figure appears
            // only when it is positive.
            long reserved = stats.o();
            long attachPot = stats.bh() - reserved;

            if (attachPot > 0) {
                // paint special attach pot title
                g.setColor(0xFFFFFF);

                clearText();
                textBuffer.append(StringTable.i("_pot"));

                int strWidth = font.a(textBuffer);
                // Each text is measured from textBuffer first, and the x comes from MathUtil.i
                // over the 360-pixel width and that text width.
                int x = MathUtil.i(360, strWidth);
                font.a(g, x, 161,
                       textBuffer);

                clearText();
                textBuffer.append(attachPot);

                strWidth = font.a(textBuffer);
                x = MathUtil.i(360, strWidth);
                font.a(g, x, 172, textBuffer);
            }

            // paint reserve cost
            if (reserved > 0) {
                clearText();
                textBuffer.append("R: " + reserved);
                g.setColor(0xFFFFFF);

                int strWidth = font.a(textBuffer);
                int x = MathUtil.i(360, strWidth);
                font.a(g, x, 198, textBuffer);
            }
        }

        // paint items
        Vector v = vp.h;

        for (int n = 0; n < v.size(); n++) {
            ListItem li = (ListItem) v.elementAt(n);

            // Items for which ClipGuard.a returns false for li.c() are skipped entirely, badge
            // included.
            if (!ClipGuard.a(g, li.c())) {
                continue;
            }

            int x = li.r();
            int y = li.s();

            ListScreen itemScreen = li.a();
            Unit curUnit = itemScreen.a_16();

            // The item's k field holds its card; null selects the timeout-based disabled rule
            // below.
            Card card = (Card) ((ListItemBase) li).k;

            boolean ownership = false;
            boolean disabled = false;
            boolean freezed = li.H();
            long timeout = li.e();

            // With a card, disabled follows from card.w() being zero, and ownership is tested with
            // card.c(curUnit) only for the listed bd() codes; without a card, the row is disabled
            // only when the item's screen has Q set and the timeout is zero or less.
            if (card != null) {
                // get card disabled flag
                disabled = (card.w() == 0);

                // get ownership flag
                switch (curUnit.bd()) {
                    case 1:
                    case 2:
                    case 5:
                    case 7:
                    case 9:
                    case 14:
                    case 15:
                    case 24:
                        ownership = card.c(curUnit);

                        break;
                }
            } else {
                // timeout state?
                if (itemScreen.Q &&
                        (timeout <= 0)) {
                    disabled = true;
                }
            }

            // paint row
            if (li.isEmpty()) {
                // paint empty seat
                int emptyX = x + 5;
                // Empty seats are drawn 5 pixels right and 20 pixels down from the item origin;
                // the shifted y is also the base for the _sit text.
                y += 20;

                // The same 0 or 1 choice on frozen state is passed to X on infoSprite here, and on
                // barSprite and trackSprite elsewhere.
                if (freezed) {
                    // freezed
                    infoSprite.X(1);
                } else {
                    // normal
                    infoSprite.X(0);
                }

                infoSprite.c(g, emptyX, y);

                // A Q_2 of -1 shows the _sit text; any other value shows the lock sprite, and only
                // when InputSupport.hasPointerEvents() is true.
                if (itemScreen.Q_2 == -1) {
                    // Measured on the raw _sit string, while the draw uses textBuffer after
                    // setText; both hold the same text.
                    int noSitX = MathUtil.i(slotWidth,
                                               font.getStringWidth(StringTable.h("_sit"))) +
                            1;
                    int noSitY = sitTextY;

                    if (freezed) {
                        // freezed
                        g.setColor(0xFEFE00);
                    } else {
                        // normal
                        g.setColor(0xFFFFFF);
                    }

                    setText(StringTable.h("_sit"));
                    font.a(g, x + noSitX, y + noSitY,
                           textBuffer);
                } else if (InputSupport.hasPointerEvents()) {
                    lockSprite.c(g, emptyX + pointerOffsetX,
                                 y + pointerOffsetY);
                }
            } else {
                // paint slot background
                slotSprite.X(0);
                slotSprite.c(g, x, y);

                // paint slot selection mark
                if (ownership) {
                    // An owned slot gets a second pass of the same sprite at the same spot with X
                    // set to 1, on top of the value-0 background.
                    slotSprite.X(1);
                    slotSprite.c(g, x, y);
                }

                // paint card name
                int nameX = x + li.w();
                // The name sits 3 pixels below the item top; disabled names are grey.
                y += 3;

                String name = li.x_2();

                if (disabled) {
                    g.setColor(0x777777);
                } else {
                    g.setColor(0xFFFFFF);
                }

                setText(name);
                font.a(g, nameX, y, textBuffer);

                // paint timeout
                y = li.a_9().M() - font.aO() -
                        1;

                // Before this test, y is recomputed as li.a_9().M() minus font.aO() minus 1. A
                // timeout of exactly zero prints nothing, and negative values still print; owned
                // rows print in yellow.
                if (timeout != 0) {
                    // set turn text color
                    if (ownership) {
                        g.setColor(0xFEFE00);
                    } else {
                        g.setColor(0xFFFFFF);
                    }

                    // paint turn text
                    clearText();
                    textBuffer.append(timeout);

                    // x is shifted in place, which is harmless because the badge below reads its
                    // own position from li.t() and li.u_2().
                    x += MathUtil.i(slotWidth, font.a(textBuffer));
                    font.a(g, x, y, textBuffer);
                }
            }

            // paint badge
            if (itemScreen.a(li)) {
                badgeSprite.c(g, li.t(),
                                         li.u_2());
            }
        }

        // paintItems reads the unit's fields without a null check, so it is only reached when a
        // current unit exists.
        if (vp.a_16() != null) {
            paintItems(g, vp);
        }
    }

    /**
     * Removes the first character until the buffer is empty; an already empty buffer is left as
     * is.
     */
    private static void clearText() {
        while (textBuffer.length() > 0) {
            textBuffer.deleteCharAt(0);
        }
    }

    /**
     * A null text leaves the buffer empty, so the following measure and draw receive an empty
     * buffer.
     */
    private static void setText(String text) {
        clearText();

        if (text != null) {
            textBuffer.append(text);
        }
    }

    private static void paintItems(Graphics g, ListScreen ls) {
        final Unit u = ls.a_16();
        final RuleSet rs = u.a().a_2();
        final SkillList sl = u.a().a_4();

        boolean attack = false;

        // Attack mode needs a bd() of 15, 36 or 34 together with rs.by(), and is dropped again
        // when ls.B() returns -1.
        if (((u.bd() == 15) ||
                (u.bd() == 36) ||
                (u.bd() == 34)) &&
                (rs.by())) {
            attack = true;
        }

        int loc2ID = -1;

        if (attack) {
            loc2ID = ls.B();

            if (loc2ID == -1) {
                attack = false;
            }
        }

        // start drawing
        int x = maxRowWidth;
        // c is fetched even for loc2ID -1 but is only dereferenced in attack mode, where loc2ID is
        // never -1.
        final Card c = ls.a_10(loc2ID);
        final Vector v = sl.h();

        for (int n = 0; n < v.size(); n++) {
            if (attack) {
                // In attack mode, selected entries are drawn unfrozen and raised 5 pixels (y 228),
                // and the rest are drawn frozen at y 233; outside attack mode all entries are
                // unfrozen at 233.
                boolean selected = c.B(n);

                if (!selected) {
                    paintRow(((ListEntry) v.elementAt(n)).eY,
                             ((ListEntry) v.elementAt(n)).cF, true, x,
                             233, g, 0);
                } else {
                    paintRow(((ListEntry) v.elementAt(n)).eY,
                             ((ListEntry) v.elementAt(n)).cF, false, x,
                             228, g, 0);
                }
            } else {
                paintRow(((ListEntry) v.elementAt(n)).eY,
                         ((ListEntry) v.elementAt(n)).cF,
                         false, x, 233, g, 0);
            }

            // e.g. cellWidth 40 places successive entries 38 pixels apart, starting at
            // maxRowWidth.
            x += cellWidth - 2;
        }

        final Card inCard = ls.a_11();

        if (inCard != null) {
            int count = inCard.bq();

            // Only counts 2 through 11 print, using the key "_hand" plus the count (3 gives
            // "_hand3"), placed just below the bar row.
            if ((count > 1) && (count < 12)) {
                setText(StringTable.h("_hand" + count));

                x = MathUtil.i(360, font.a(textBuffer));

                int y = 233 + barSprite.getHeight();

                g.setColor(0xFFFFFF);
                font.a(g, x, y, textBuffer);
            }
        }
    }

    /**
     * Draws one bar cell with two marks. hp 0 or 1 calls setState(0) and hp 2 or 3 calls
     * setState(1), while other values keep the previous state. An hp of -1 skips both marks. The
     * top mark gets X(sp - 2) and the bottom mark gets X(hp + 13), e.g. sp 2 and hp 2 give 0 and
     * 15.
     */
    private static void paintRow(int hp, int sp, boolean frozen, int x,
            int y, Graphics g, int slotOffset) {
        if (frozen) {
            // freezed
            barSprite.X(1);
        } else {
            // normal
            barSprite.X(0);
        }

        switch (hp) {
            case 0:
            case 1:
                markSprite.setState(0);

                break;

            case 2:
            case 3:
                markSprite.setState(1);

                break;
        }

        // A nonzero slotOffset squeezes the cell from both sides. With cellWidth 40 (half 20) and
        // offset 4, the left clip spans x+4 to x+20 with the bar at x+4, and the right clip spans
        // x+20 to x+36 with the bar at x-4. The bar's middle 8 columns are hidden and the cell
        // ends up 8 pixels narrower.
        if (slotOffset != 0) {
            // paint left part
            ClipGuard.g(g);

            try {
                g.clipRect(x + slotOffset, y, cellHalfWidth - slotOffset,
                           barSprite.getHeight());
                barSprite.c(g, x + slotOffset, y);

                if (hp != -1) {
                    // paint mark
                    markSprite.X(sp - 2);
                    markSprite.c(g,
                                           x + markOffsetX + slotOffset,
                                           y + markOffsetY);

                    // The bottom mark's y is the bar bottom minus markOffsetY, the mark height and
                    // 2 more pixels, so it mirrors the top mark's offset.
                    markSprite.X((hp + 14) -
                                1);
                    markSprite.c(g,
                                           x + markOffsetX + slotOffset,
                                           (y + barSprite.getHeight()) -
                                           markOffsetY - markSprite.getHeight() -
                                           2);
                }
            } finally {
                ClipGuard.h(g);
            }

            // paint right part
            ClipGuard.g(g);

            try {
                g.clipRect(x + cellHalfWidth, y,
                           cellWidth - slotOffset - cellHalfWidth,
                           barSprite.getHeight());
                barSprite.c(g, x - slotOffset, y);

                if (hp != -1) {
                    // paint mark
                    markSprite.X(sp - 2);
                    markSprite.c(g,
                                           x + markOffsetX - slotOffset,
                                           y + markOffsetY);

                    markSprite.X((hp + 14) -
                                1);
                    markSprite.c(g,
                                           x + markOffsetX - slotOffset,
                                           (y + barSprite.getHeight()) -
                                           markOffsetY - markSprite.getHeight() -
                                           2);
                }
            } finally {
                ClipGuard.h(g);
            }
        } else {
            // paint whole row
            barSprite.c(g, x, y);

            if (hp != -1) {
                // paint mark
                markSprite.X(sp - 2);
                markSprite.c(g, x + markOffsetX, y + markOffsetY);

                markSprite.X((hp + 14) - 1);
                markSprite.c(g, x + markOffsetX,
                                       (y + barSprite.getHeight()) -
                                       markOffsetY - markSprite.getHeight() -
                                       2);
            }
        }
    }

    /**
     * Every sprite and the font must be loaded before the offset block, since each offset derives
     * from their sizes.
     */
    public static void init() {
        headerSprite = ImageLoader.a(37);

        barSprite = ImageLoader.a(38);
        markSprite = ImageLoader.a(39);
        tagSprite = ImageLoader.a(44);
        trackSprite = ImageLoader.a(43);
        infoSprite = ImageLoader.a(41);
        slotSprite = ImageLoader.a(40);
        badgeSprite = ImageLoader.a(42);
        dotSprite = ImageLoader.a(45);
        lockSprite = ImageLoader.a(51);

        font = ImageLoader.a_7(6);

        // cache offsets
        cellWidth = barSprite.getWidth();
        cellHalfWidth = cellWidth >> 1;

        markOffsetX = MathUtil.i(barSprite.getWidth(),
                                       markSprite.getWidth());
        // Splits the bar height left after two marks into thirds, e.g. height 40 with marks of 12
        // gives 5; only an exact zero is raised to 1.
        markOffsetY = (barSprite.getHeight() - (2 * markSprite.getHeight())) /
                3;

        if (markOffsetY == 0) {
            markOffsetY = 1;
        }

        // The row width is (cellWidth - 2) * 5 + 2, written as minus -2; e.g. cellWidth 40 gives
        // 192 as the second argument.
        maxRowWidth = MathUtil.i(360,
                                       (cellWidth - 2) * 5 - -2);

        int textHeight = font.aO();

        slotWidth = slotSprite.getWidth();
        slotHeight = slotSprite.getHeight();

        trackCellWidth = trackSprite.getWidth();
        // For a non-negative width, the unsigned shift equals halving; trackRemainder is 1 for odd
        // widths and 0 for even ones.
        trackHalfWidth = trackCellWidth >>> 1;
        trackRemainder = trackCellWidth - (2 * trackHalfWidth);

        timeoutTextY = MathUtil.i(dotSprite.getHeight(),
                                        textHeight);

        // The offset's sign flips on which of slotWidth and the dot width is larger.
        if (slotWidth > dotSprite.getWidth()) {
            iconOffsetX = MathUtil.i(slotWidth, dotSprite.getWidth());
        } else {
            iconOffsetX = -MathUtil.i(slotWidth, dotSprite.getWidth());
        }

        iconOffsetY = MathUtil.i(slotHeight, dotSprite.getHeight());
        sitTextY = MathUtil.i(infoSprite.getHeight(),
                                    textHeight);

        // init speech offset
        speechOffsetRight = 2;
        // The right-facing tag sits 2 pixels from the slot's left edge, and the left-facing tag
        // ends 2 pixels before the slot's right edge.
        speechOffsetLeft = (slotWidth - 2) - tagSprite.getWidth();

        // init column offsets
        int columnCount = 2;
        columnOffsets = new int[columnCount];

        // If two cells are wider than the slot, the columns sit at 0 and slotWidth - cellWidth and
        // overlap, e.g. slot 100 and cell 60 give 0 and 40. Otherwise the first column comes from
        // MathUtil.i and the second mirrors it from the right edge.
        if (columnCount * cellWidth > slotWidth) {
            columnOffsets[0] = 0;
            columnOffsets[1] = slotWidth - cellWidth;
        } else {
            columnOffsets[0] = MathUtil.i(slotWidth,
                                                columnCount * cellWidth);
            columnOffsets[1] = (slotWidth - columnOffsets[0]) - cellWidth;
        }

        // calc column span
        columnSpan = MathUtil.i(slotWidth, columnCount * 30);

        // select position for pointer icon
        pointerOffsetX = MathUtil.i(infoSprite.getWidth(),
                                          lockSprite.getWidth());
        pointerOffsetY = MathUtil.i(infoSprite.getHeight(),
                                          lockSprite.getHeight());
    }

    /**
     * Draws dotSprite at the given point with "_timeouted" in black over it, offset by
     * timeoutTextY vertically and by MathUtil.i of the two widths horizontally.
     */
    private static void paintTimeout(Graphics g, int xShift, int yShift) {
        dotSprite.c(g, xShift, yShift);

        // paint timeout marker
        setText(StringTable.i("_timeouted"));

        g.setColor(0);
        font.a(g, xShift +
               MathUtil.i(dotSprite.getWidth(), font.a(textBuffer)),
               yShift + timeoutTextY, textBuffer);
    }

    /**
     * Lays one track cell per slot from li.z_4() and li.A_2(), stepping by trackCellWidth. Only
     * the count of slots matters here, not their contents.
     */
    private static void paintSlots(Graphics g, ListItem li, boolean frozen,
            boolean border, Vector slots) {
        int x = li.z_4();
        int y = li.A_2();

        for (int n = 0; n < slots.size(); n++) {
            int xShift = x + (n * trackCellWidth);
            // Re-read on every iteration, so each cell uses the item's current v_3() offset.
            int slotOffset = li.v_3();

            // paint track background
            if (frozen) {
                // freezed
                trackSprite.X(1);
            } else {
                // normal
                trackSprite.X(0);
            }

            if (border) {
                // paint track background
                ClipGuard.g(g);

                try {
                    g.clipRect(xShift + slotOffset, y,
                               trackHalfWidth - slotOffset,
                               trackSprite.getHeight());
                    trackSprite.c(g, xShift + slotOffset, y);
                } finally {
                    ClipGuard.h(g);
                }

                ClipGuard.g(g);

                try {
                    // The right clip starts at xShift + trackHalfWidth, and its width adds
                    // trackRemainder so an odd middle column is still covered. E.g. width 31 with
                    // offset 3 gives a left clip of 12 from xShift+3 and a right clip of 13 from
                    // xShift+15.
                    g.clipRect((xShift + trackCellWidth) -
                               trackHalfWidth - trackRemainder, y,
                               trackHalfWidth - slotOffset + trackRemainder,
                               trackSprite.getHeight());
                    trackSprite.c(g, xShift - slotOffset, y);
                } finally {
                    ClipGuard.h(g);
                }
            } else {
                trackSprite.c(g, xShift, y);
            }
        }
    }

    /**
     * Draws every entry frozen at the fixed bottom row, starting at x 184 and y 461 and stepping
     * by cellWidth - 2.
     */
    private static void paintBottomRow(Graphics g, Vector slots) {
        for (int n = 0; n < slots.size(); n++) {
            paintRow(((ListEntry) slots.elementAt(n)).eY,
                     ((ListEntry) slots.elementAt(n)).cF, true,
                     184 + (n * (cellWidth - 2)), 461, g, 0);
        }
    }

    /**
     * Second pass over the same items, using the same clip-based skip and disabled rule as
     * paintScreen. Here disabled only decides the frozen flag of the resting track slots.
     */
    public static void paintEntries(Graphics g, ListScreen lv) {
        // get items
        final Vector v = lv.h;

        // paint items
        for (int n = 0; n < v.size(); n++) {
            final ListItem li = (ListItem) v.elementAt(n);

            // prepare graphics
            if (!ClipGuard.a(g, li.c())) {
                continue;
            }

            int x = li.r();
            int y = li.s();

            final ListScreen itemScreen = li.a();
            final Unit u = itemScreen.a_16();

            // get card and timeout values
            final Card card = (Card) ((ListItemBase) li).k;
            long timeout = li.e();

            // set flags
            boolean disabled = false;

            if (card != null) {
                // get card disabled flag
                disabled = (card.w() == 0);
            } else {
                // timeout state?
                if (itemScreen.Q &&
                        (timeout <= 0)) {
                    disabled = true;
                }
            }

            // get item bounds
            final Rect itemBounds = ((ListItemBase) li).a.e_3();

            // paint slot if necessary
            if (!li.isEmpty()) {
                final ListItem rlItem = li;
                final Graphics rlG = g;

                // get rating maximum
                final long ratingMax = rlItem.a().f();

                // get rating graphics bounds
                final Rect gBounds = rlItem.b_8();

                // paint rating
                if (((ListItemBase) rlItem).d > 0) {
                    // The black box spans the rating bounds, and the inner bar's width is width *
                    // d / ratingMax, clamped to 0 through width. E.g. width 60, d 30 and max 100
                    // give 18, which is at most a third (20), so the bar is red; up to two thirds
                    // it is yellow, and above that green.
                    final long d = ((ListItemBase) rlItem).d;
                    final int width = gBounds.aW;
                    final int height = gBounds.aX;

                    final int gx = gBounds.J();
                    final int gy = gBounds.K();

                    rlG.setColor(0x000000);
                    rlG.fillRect(gx, gy, width, height);

                    // calc pixels
                    int gWidth = (int) ((width * d) / ratingMax);

                    if (gWidth < 0) {
                        gWidth = 0;
                    } else if (gWidth > width) {
                        gWidth = width;
                    }

                    // calc color
                    if (gWidth <= (width / 3)) {
                        rlG.setColor(0xFE0000);
                    } else if (gWidth <= ((width << 1) / 3)) {
                        rlG.setColor(0xFEFE00);
                    } else {
                        rlG.setColor(0x53E901);
                    }

                    // The coloured fill is inset 1 pixel on each side of the black box.
                    rlG.fillRect(gx + 1, gy + 1, gWidth - 2,
                                 height - 2);
                }

                // paint state mark
                final int markX = itemBounds.J();
                final int markY = itemBounds.K();

                // State 2 draws a yellow 7 by 7 square and state 3 a red one at the item bounds'
                // corner; any other value draws nothing.
                switch (((ListItemBase) li).S) {
                    case 2:
                        // paint yellow square
                        g.setColor(0xFFFF00);
                        g.fillRect(markX, markY, 7, 7);
                        break;

                    case 3:
                        // paint red square
                        g.setColor(0xFF0000);
                        g.fillRect(markX, markY, 7, 7);
                        break;
                }
            }

            // icon position
            final int iconX = x + iconOffsetX;
            final int iconY = y + iconOffsetY;

            // The speech icon reuses the dot sprite and timeout text offset, with the fixed key
            // _wordsspeech1007 in black.
            if (li.N) {
                // paint speech icon
                dotSprite.c(g, iconX, iconY);

                // paint speech text
                setText(StringTable.i("_wordsspeech1007"));

                g.setColor(0);
                font.a(g,
                       iconX + MathUtil.i(dotSprite.getWidth(),
                                            font.a(textBuffer)),
                       iconY + timeoutTextY, textBuffer);
            }

            // paint card
            if (card == null) {
                // get slots
                final Vector vSlots = li.b_6();

                // li.J() puts the slots on the bottom row. Otherwise they show frozen only while
                // less than 3000 ms have passed since li.d(), and -1 means no timestamp; e.g. a
                // stamp 1000 ms old still shows.
                if (li.J()) {
                    paintBottomRow(g, vSlots);
                } else {
                    // paint highlight slots if active
                    long hiTime = li.d();

                    if (((hiTime != -1) &&
                            ((System.currentTimeMillis() - hiTime) < 3000))) {
                        paintSlots(g, li, true, false, vSlots);
                    }
                }

                // paint timeout if active
                if (li.L()) {
                    paintTimeout(g, iconX, iconY);
                }
            } else {
                // get card entries
                final Vector sl = card.i();
                final int slCount = sl.size();

                // check display states
                final boolean inAnimation = li.I();
                // Entry layout has three modes: an in-animation uses the fixed bottom row, an
                // out-animation uses the slot columns 19 pixels below the item top, and otherwise
                // the track slots are used.
                final boolean outAnimation = card.bB();

                if (slCount > 0) {
                    // set flags
                    boolean attack = false;

                    // Attack mode uses the same test as paintItems, reading the rule set through
                    // u.a().a_2().
                    if (((u.bd() == 15) ||
                            (u.bd() == 36) ||
                            (u.bd() == 34)) &&
                            (u.a().a_2().by())) {
                        attack = true;
                    }

                    int loc2ID = -1;

                    if (attack) {
                        loc2ID = itemScreen.B();

                        if (loc2ID == -1) {
                            attack = false;
                        }
                    }

                    if (inAnimation) {
                        // paint entries
                        for (int l = 0; l < slCount; l++) {
                            boolean dimmed = false;

                            // In attack mode an entry is dimmed when this item's Q is not the
                            // attack target or card.C(l) is false; outside attack mode nothing is
                            // dimmed.
                            if (attack && ((loc2ID != li.Q) ||
                                    !card.C(l))) {
                                dimmed = true;
                            }

                            paintRow(((ListEntry) sl.elementAt(l)).eY,
                                     ((ListEntry) sl.elementAt(l)).cF,
                                     dimmed, 184 + (l * (cellWidth - 2)),
                                     461, g, li.v_3());
                        }
                    } else if (outAnimation) {
                        int sy = y + 19;

                        // paint entries
                        for (int l = 0; l < slCount; l++) {
                            boolean dimmed = false;

                            if (attack && ((loc2ID != li.Q) ||
                                    !card.C(l))) {
                                dimmed = true;
                            }

                            paintRow(((ListEntry) sl.elementAt(l)).eY,
                                     ((ListEntry) sl.elementAt(l)).cF,
                                     dimmed,
                                     x + columnOffsets[l], sy, g, li.v_3());
                        }
                    } else {
                        // get highlighted flag
                        boolean hi = disabled;

                        // At rest, the slots are frozen exactly when the card is disabled, and
                        // li.K() chooses the split border drawing.
                        paintSlots(g, li, hi, li.K(),
                                   sl);
                    }
                } else {
                    // get slots
                    final Vector vSlots = li.b_6();

                    if (li.J()) {
                        paintBottomRow(g, vSlots);
                    } else {
                        // paint highlight slots if active
                        long hiTime = li.d();

                        if (((hiTime != -1) &&
                                ((System.currentTimeMillis() - hiTime) < 3000))) {
                            paintSlots(g, li, true, false, vSlots);
                        }
                    }
                }

                // paint timeout if active
                if (!outAnimation && li.L()) {
                    // The timeout marker is suppressed while the card's out-animation runs.
                    paintTimeout(g, iconX, iconY);
                }

                // paint card value
                long hp = card.v();

                // Only a positive card value prints, in white, at li.x() shifted by
                // MathUtil.i(text width, 0) and at li.y_2().
                if (hp > 0) {
                    clearText();
                    textBuffer.append(hp);

                    g.setColor(0xFFFFFF);
                    font.a(g, li.x() -
                           MathUtil.i(font.a(textBuffer), 0),
                           li.y_2(),
                           textBuffer);
                }

                // paint speech tag
                if (card.getState() != 5) {
                    long hiTime = li.d();

                    // A speech tag needs a card state other than 5, a br() other than -1 and a
                    // card not owned by the unit (card.c(u) false). It also needs li.d() to be set
                    // and less than 3000 ms old.
                    if ((card.br() != -1) &&
                            (!card.c(u)) && (hiTime != -1) &&
                            ((System.currentTimeMillis() - hiTime) < 3000)) {
                        int tagX;
                        int textX;

                        // select facing
                        switch (li.q()) {
                            // Facing codes 5 to 8 place the tag on the left with state 1 and the
                            // text 1 pixel left of the tag; every other code places it on the
                            // right with state 0 and the text 3 pixels right.
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                tagX = x + speechOffsetLeft;
                                textX = tagX - 1;
                                tagSprite.setState(1);

                                break;

                            default:
                                tagX = x + speechOffsetRight;
                                textX = tagX + 3;
                                tagSprite.setState(0);

                                break;
                        }

                        // The tag box sits 12 pixels below the item top, and its text 9 pixels
                        // below the tag; the text key is "_wordsspeech" followed by br().
                        int tagY = y + 12;

                        // paint tag box
                        tagSprite.c(g, tagX, tagY);

                        // paint tag text
                        setText(StringTable.i("_wordsspeech" +
                                card.br()));
                        g.setColor(0);
                        font.a(g,
                               textX + MathUtil.i(tagSprite.getWidth(),
                                                    font.a(textBuffer)),
                               tagY + 9, textBuffer);
                    }
                }
            }
        }
    }

    /**
     * Returns a left x offset rather than a width: 3 when the text is at least slotWidth - 6 wide,
     * otherwise 3 plus MathUtil.i of the space and the text width.
     */
    public static int getLabelWidth(String labelText) {
        int w = slotWidth - 6;
        int width = font.getStringWidth(labelText);

        if (width >= w) {
            // text don't fit to available space
            return 3;
        } else {
            // center text in available space
            return 3 + MathUtil.i(w, width);
        }
    }

    /**
     * Text that fits in slotWidth - 6 is returned unchanged. Otherwise the space left after ".."
     * is filled with the longest prefix, searching lengths from len - 1 down with font.b. If no
     * prefix qualifies, the full text is returned.
     */
    public static String truncateText(String labelText) {
        // calc available width
        int w = slotWidth - 6;

        if (font.getStringWidth(labelText) <= w) {
            return labelText;
        }

        final int len = labelText.length();

        // find suitable sub-string which can fit on available width
        w -= font.getStringWidth("..");

        for (int i = len - 1; i >= 0; i--) {
            int sw = font.b(labelText, 0,
                                        i);

            if (sw <= w) {
                return (labelText.substring(0, i) + "..");
            }
        }

        return labelText;
    }

    public static int getTrackHalfWidth() {
        return trackHalfWidth;
    }

    public static int getCellWidth() {
        return cellWidth;
    }

    public static int getSlotWidth() {
        return slotWidth;
    }

    public static int getSlotHeight() {
        return slotHeight;
    }

    public static int getColumnSpan() {
        return columnSpan;
    }
}
