/*
 * Lays out table-list rows in two modes, chosen by TableManager.selectedGameType. "command" gives
 * a three-column layout of title, control time and the inherited visibility cell. Any other type
 * gives the buy-in layout, whose number of columns depends on whether the controller's filterValue
 * is "sng". getColumnWidths, getHeaderCell, createCell and getDescription re-read the game type on
 * each call, while the columnWidths array is fixed when the constructor runs. Cells that match
 * none of its own cases come from TableRowLayout, and findInsertIndex repeats the base ordering
 * but groups by "minbuyin" instead of "stake".
 */
package unnamed;

import java.util.Vector;

public final class CommandTableLayout extends TableRowLayout
{
	public CommandTableLayout(TableListController game)
	{
		super(game);
		// Command mode has three columns, so columnWidths has three entries; the sng buy-in layout
		// has six and other filters five, matching the arrays getColumnWidths returns.
		if(TableManager.selectedGameType.equals("command")) //$NON-NLS-1$
		{
			columnWidths = new int[] {0, 0, 0};
		}
		else
		{
			// "limit"/"nolimit"
			String filter = (String)game.filterValue;
			// filterValue is cast to String, so the controller must hold a String or null there; a
			// null filter picks the five-column layout.
			if("sng".equals(filter)) //$NON-NLS-1$
				columnWidths = new int[] {0, 0, 3, 0, 0, 0};
			else
				columnWidths = new int[] {0, 0, 3, 0, 0};
		}
	}

	public final int[] getColumnWidths()
	{
		int[] w;
		// Widths are rebuilt on each call: the time column is sized to the width of the sample
		// text " 88.88 88.88" in font 1, and the last column to one image width from the base
		// sprite font.
		if(TableManager.selectedGameType.equals("command")) //$NON-NLS-1$
		{
			CompositeFont f = Fonts.getFont(1);
			w = new int[3];
			w[0] = -200;
			w[1] = f.getStringWidth(" 88.88 88.88"); //$NON-NLS-1$
			w[2] = charWidth;
		}
		else
		{
			// "limit"/"nolimit"
			String filter = (String)game.filterValue;
			if("sng".equals(filter)) //$NON-NLS-1$
				w = new int[] { charWidth, -201, -201, -200, -201, -201};
			else
				w = new int[] { charWidth, -201, -201, -200, -201};
		}
		return w;
	}

	public final Widget getHeaderCell(int i)
	{
		CompositeFont f = Fonts.getFont(0);
		Label l = null;

		if(TableManager.selectedGameType.equals("command")) //$NON-NLS-1$
		{
			// Only columns 0 and 1 get headers in command mode; column 2 and any other index
			// return null.
			switch(i)
			{
				case 0: // Table
					l = TableRowLayout.createLabel(f, "_table");
					break;
				case 1: // Time
					l = TableRowLayout.createLabel(f, " " + "_controltime"); //$NON-NLS-1$
					l.setAlign(3);
					break;
			}
		}
		else
		{
			// limit game
			TableListController listCtrl = game;
			String filter = null;
			if(listCtrl != null)
				filter = (String)listCtrl.filterValue;
			// Column 0, column 5 and any unlisted index return null here, as does column 3 when
			// the filter is null or neither "nolimit" nor "limit".
			switch (i) {
			case 1: // Table
				l = TableRowLayout.createLabel(f, "_table");
				break;

			case 2: // Buy-In
				// Sit-and-go rows show the buy-in split into entry and fee in createCell, hence a
				// different header key.
				if((filter != null) && filter.equals("sng")) //$NON-NLS-1$
					l = TableRowLayout.createLabel(f, "_" + "sngvznos"); //$NON-NLS-1$
				else
					l = TableRowLayout.createLabel(f, "_buyin");
				break;

			case 3: // Blinds
				if(filter != null)
				{
					if(filter.equals("nolimit")) //$NON-NLS-1$
						l = TableRowLayout.createLabel(f, "_blinds");
					else if(filter.equals("limit")) //$NON-NLS-1$
						l = TableRowLayout.createLabel(f, "_" + "stakes"); //$NON-NLS-1$
				}
				break;

			case 4: // Players
				l = TableRowLayout.createLabel(f, "_playersshort"); //$NON-NLS-1$
				break;
			}

		}

		return l;
	}

	public final Widget createCell(Record row, int i)
	{
		String dsc;
		Label l;
		NodeGroup ng;
		dsc = ""; //$NON-NLS-1$
		l = new Label((byte)0);
		l.setLayout(Fonts.getFont(1));
		l.setAlign(6);

		if(TableManager.selectedGameType.equals("command")) //$NON-NLS-1$
		{
			// Column 2 asks the base class for its column 5 cell, the visible/hidden sprite;
			// indexes above 2 drop through to the shared switch below.
			switch(i)
			{
				case 0: // "Table"
					MultiLineText cmll = new MultiLineText();
					cmll.setLayout(Fonts.getFont(1));
					cmll.setAlign(6);
					cmll.setText(row.title);
					return cmll;

				case 1: // "Time"
					// A missing "teamcontroltime" leaves the label with an empty text instead of a
					// time.
					Long timecont = ParamReader.getLongField(row.details, "teamcontroltime"); //$NON-NLS-1$
					if(timecont != null)
						dsc = " " + MathUtil.formatTime(timecont.longValue()); //$NON-NLS-1$
					l.setText(dsc);
					l.setAlign(3);
					return l;

				case 2:
					return super.createCell(row, 5);
			}
		}

		// other columns are shared with the limit game layout
		ng = row.details;
		TableListController listCtrl = game;
		String filter = null;
		if(listCtrl != null)
			filter = (String)listCtrl.filterValue;

		switch(i)
		{
			case 1:
				l.setText(row.title);
				break;

			case 2:
				// For sit-and-go the stake includes the fee: stake 110 with rake 10 shows
				// "100+10"; a null stake leaves the text empty.
				if((filter != null) && filter.equals("sng")) //$NON-NLS-1$
				{
					Integer stakeObj = ParamReader.getStake(ng);
					if(stakeObj != null)
					{
						long stake = stakeObj.longValue();
						long rake = ((Long) ParamReader.getFieldValue(ng, "rake")).longValue(); //$NON-NLS-1$
						long realstake = stake - rake;
						dsc = "" + realstake + "+" + rake; //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				else
				{
					// Other filters show only the minimum buy-in from the node group.
					dsc = String.valueOf(ParamReader.getMinBuyin(ng));
				}
				l.setText(dsc);
				break;

			case 3:
				Object tab = ParamReader.getFieldValue(ng, "tab"); //$NON-NLS-1$
				String blinds = "";
				// The row's own "tab" field decides here, not the controller filter; for a
				// sit-and-go row the label's text is never set.
				if(!tab.equals("sng")) //$NON-NLS-1$
				{
					Integer limitObj = (Integer) ParamReader.getFieldValue(ng, "limit"); //$NON-NLS-1$
					int limit = limitObj.intValue();
					// Limit 0 reads the "sbet"/"bbet" pair and limit 1 the "sb"/"bb" pair, each
					// shown as small/big, e.g. "5/10"; any other limit value sets an empty text.
					switch(limit)
					{
						case 0:
							Object sbet = ParamReader.getFieldValue(ng, "sbet"); //$NON-NLS-1$
							blinds = "" + sbet + "/"; //$NON-NLS-1$ //$NON-NLS-2$
							Object bbet = ParamReader.getFieldValue(ng, "bbet"); //$NON-NLS-1$
							blinds = blinds + bbet.toString();
							break;
						case 1:
							Object sb = ParamReader.getFieldValue(ng, "sb"); //$NON-NLS-1$
							blinds = "" + sb + "/"; //$NON-NLS-1$ //$NON-NLS-2$
							Object bb = ParamReader.getFieldValue(ng, "bb"); //$NON-NLS-1$
							blinds = blinds + bb.toString();
							break;

					}
					l.setText(blinds);
				}
				break;

			case 4:
				// Width minus height over width, e.g. width 9 and height 3 show "6/9";
				// findInsertIndex orders rows by this same difference.
				l.setText((row.width.intValue() - row.height.intValue()) + "/" //$NON-NLS-1$
						+ row.width);
				break;

			default:
				// Column 0 (access sprite) and column 5 (visibility sprite) come from the base
				// class.
				return super.createCell(row, i);
		}

		return l;
	}

	public final String getDescription(Record row)
	{
		StringBuffer sb = new StringBuffer(TableRowLayout.buildPlayersSummary(row));
		Integer matches;
		// Command mode appends the match target, shown as "-" when it is absent or zero, and the
		// time text after the shared player summary.
		if(TableManager.selectedGameType.equals("command")) //$NON-NLS-1$
		{
			sb.append("; " + "_match" + " "); //$NON-NLS-1$ //$NON-NLS-2$
			matches = ParamReader.getMatches(row.details);
			if((matches == null) || (matches.intValue() == 0))
				sb.append("-"); //$NON-NLS-1$
			else
				sb.append("_to " + matches); //$NON-NLS-1$

			sb.append("; " + "_time" + " "); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(ParamReader.getTimeText(row.details));
		}
		return sb.toString();
	}

	/**
	 * Expects items already sorted by "minbuyin", then width, then width minus height. It narrows
	 * a half-open range step by step and returns the index that keeps that order, after any equal
	 * rows.
	 */
	public final int findInsertIndex(Vector items, Record item)
	{

		int lower, upper;
		int targetIndex;
		boolean foundByStake = false, isEqual = false;

		int first, last;
		long stake, targetStake;


		first = 0;
		last = items.size();
		targetIndex = first;


		// Without a "minbuyin" on item, the buy-in step is skipped and the whole vector is treated
		// as one group.
		Integer stakeObj = ParamReader.getIntegerField(item.details,"minbuyin"); //$NON-NLS-1$
		if(stakeObj != null)
		{
			targetStake = stakeObj.intValue();
			foundByStake = false;
			// Group by buyin
			for(int i = first; i < last; i++)
			{
				// last drops to the first row with a larger buy-in, which also ends the loop;
				// targetIndex keeps the first equal one. For example, buy-ins [10, 20, 20, 30]
				// with target 20 give targetIndex 1 and last 3.
				stake = ParamReader.getIntegerField(((Record) items.elementAt(i)).details, "minbuyin").intValue(); //$NON-NLS-1$
				if((!foundByStake) && (stake == targetStake))
				{
					targetIndex = i;
					foundByStake = true;
				}

				if(stake > targetStake)
					last = i;
			}
			// No equal buy-in means item starts a new group before the first larger one, e.g.
			// target 15 in [10, 20, 30] returns 1.
			if(!foundByStake)
			{
				return last;
			}
		}

		int count;

		lower = targetIndex;
		upper = last;
		count = item.width.intValue();
		foundByStake = false;

		// Group by width
		for(int i = lower; i < upper; i++)
		{
			// Same narrowing by width inside the buy-in group: lower moves to the first equal
			// width and upper to the first larger one.
			int value = ((Record) items.elementAt(i)).width.intValue();
			if((!foundByStake) && (value == count))
			{
				lower = i;
				foundByStake = true;
			}
			if(value > count)
				upper = i;
		}

		// No row of the same width: insert before the first wider row, or at the end of the group.
		if(!foundByStake)
		{
			return upper;
		}

		first = lower;
		last = upper;
		int left, subtraction;

		subtraction = item.width.intValue() - item.height.intValue();

		// Sort by players count
		for(int i = first; i < last; i++)
		{
			Record currentItem = (Record) items.elementAt(i);
			// The first row whose difference exceeds item's ends the range, e.g. differences [2,
			// 4, 4, 6] with item 4 return the index of 6.
			left = currentItem.width.intValue() - currentItem.height.intValue();
			isEqual = (left > subtraction);
			if(isEqual)
				last = i;
		}

		return last;
	}
}
