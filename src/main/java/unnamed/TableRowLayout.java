/*
 * Base layout for the table list. It defines six columns (access sprite, title, bet or rating,
 * time, players, visibility sprite), their headers and width values, the text descriptions of a
 * row, and where a new row goes in a sorted vector. The sprite columns share one tiled image from
 * Fonts.get(32), whose width also gives charWidth for the narrow columns. CommandTableLayout
 * overrides the per-column methods and falls back here for the columns it does not handle.
 */
package unnamed;

import java.util.Vector;

public class TableRowLayout {
	TableListController game;
	private TiledImage font;

	public int charWidth;

	/**
	 * Filled with zeros here and replaced by subclasses; getColumnWidth reads this array, not
	 * getColumnWidths.
	 */
	protected int columnWidths[];

	int defaultWidths[];

	public TableRowLayout(TableListController game) {
		this.game = game;
		this.font = Fonts.get(32);
		this.charWidth = font.getWidth();
		this.columnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
		this.defaultWidths = new int[] { 0, 0, 0, 0, 0, 0 };
	}

	public int[] getColumnWidths() {
		// Columns 0 and 5 hold sprites, so each gets one image width.
		return new int[] { charWidth, -20, -200, -200, -201, charWidth };
	}

	public final int getColumnWidth(int i) {
		return columnWidths[i];
	}

	public static int[] newFilledArray(int size) {
		int[] al = new int[size];
		for (int ii = 0; ii < al.length; ii++)
			al[ii] = -201;
		return al;
	}


	public static Label createLabel(CompositeFont f, String key) {
		Label l;
		l = new Label(key);
		l.setLayout(f);
		return l;
	}

	public Widget getHeaderCell(int i) {
		CompositeFont f;
		Label l;
		f = Fonts.getFont(0);
		l = null;
		switch (i) {
		case 1:
			l = createLabel(f, "_owner");
			break;
		case 2:
			// The bet column header depends on TableManager.isRealMoneyGame(); columns 0, 5 and
			// unlisted indexes get null.
			if (TableManager.isRealMoneyGame())
				l = createLabel(f, "_bet");
			else
				l = createLabel(f, "_rating");
			break;
		case 3:
			l = createLabel(f, "_time");
			break;
		case 4:
			l = createLabel(f, "_players");
			break;
		}

		return l;
	}

	protected static String buildPlayersSummary(Record row) {
		StringBuffer sb = new StringBuffer();
		ProfileInfo entry;
		String pname;
		int nplayers = 0;
		for (int i = 0; i < row.items.length; i++) {
			entry = row.items[i].profile;
			if ((entry != null) && (entry.name != null) && (entry.name.length() > 0)) {
				pname = entry.name;

				// A name equal to row.description is bracketed, e.g. "Ann" matching the
				// description with sequence 2 and category "vip" gives "[Ann] 2 (vip)".
				if (pname.equals(row.description)) {
					sb.append('[');
					sb.append(pname);
					sb.append(']');
				} else {
					sb.append(pname);
				}
				if (entry.sequence != null) {
					sb.append(' ');
					sb.append(entry.sequence);
				}
				appendNote(sb, entry);
				sb.append(" ");
				nplayers++;
			}
		}

		// Names are joined by single spaces with the trailing one trimmed; no named player gives
		// "_empty".
		return nplayers == 0 ? "_empty" : "_players: " + sb.toString().trim();
	}

	/**
	 * Like buildPlayersSummary but without brackets or sequence, adding "_minplayers" when the
	 * node group has that entry.
	 */
	public String getDescription(Record row) {
		Integer minplayers;
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		ProfileInfo entry;
		int nplayers = 0;
		for (int i = 0; i < row.items.length; i++) {
			entry = row.items[i].profile;
			if (entry != null && entry.name != null && entry.name.length() > 0) {
				sb2.append(entry.name);
				appendNote(sb2, entry);
				sb2.append(" ");
				nplayers++;
			}
		}
		if (nplayers == 0)
			sb.append("_empty");
		else
			sb.append("_players: ").append(sb2.toString().trim());
		minplayers = ParamReader.getIntegerEntry(row.details, "minplayers");
		if (minplayers != null)
			sb.append("; " + "_minplayers" + ": ").append(minplayers);

		return sb.toString();
	}

	private static void appendNote(StringBuffer sb, ProfileInfo pi) {
		if (pi.category != null && pi.category.length() > 0)
			sb.append(" (").append(pi.category).append(')');
	}

	public Widget createCell(Record row, int i) {
		String dsc;
		Label l;
		AnimatedSprite as;
		NodeGroup ng;
		Integer lp_minrating;
		String ng_name;
		l = new Label((byte) 0);
		ng = row.details;
		dsc = "";
		l.setLayout(Fonts.getFont(1));
		l.setAlign(6);

		switch (i) {
		case 0:
			as = new AnimatedSprite(font);
			as.setAlign(6);
			as.setFrame(0);
			// Frame 0 by default, 2 for "protected" and 1 for "invited"; other or missing access
			// keeps frame 0.
			String access = ParamReader.getStringField(row.details, "access");
			if (access != null) {
				if (access.equals("protected"))
					as.setFrame(2);
				else if (access.equals("invited"))
					as.setFrame(1);
			}
			return as;
		case 1:
			MultiLineText cmll = new MultiLineText();
			cmll.setLayout(Fonts.getFont(1));
			cmll.setAlign(6);
			cmll.setText(row.title);
			// The multi-line text is returned through l, so it replaces the plain label for the
			// title.
			l = cmll;
			break;
		case 2:

			ng_name = ParamReader.getName(ng);

			// A missing minimum rating or stake shows "ERROR"; a group name not listed leaves the
			// text empty.
			if (ng_name.equals("rating")) {
				lp_minrating =  ParamReader.getIntegerField(ng, "minrating");
				if (lp_minrating != null)
					dsc = String.valueOf(lp_minrating.intValue());
				else
					dsc = "ERROR";
			}
			else if (ng_name.equals("jagmoney") || ng_name.equals("chips")) {
				Integer lp_stake = ParamReader.getIntegerField(ng, "stake");
				if (lp_stake != null)
					dsc = String.valueOf(lp_stake.intValue());
				else
					dsc = "ERROR";
			}
			else if (ng_name.equals("ordinary"))
				dsc = "-";

			l.setText(dsc);
			break;

		case 3:
			l.setText( ParamReader.getTimeText(row.details));
			break;

		case 4:
			// Occupied over total, computed as width minus height over width, e.g. width 6 and
			// height 2 show "4/6".
			l.setText((row.width.intValue() - row.height.intValue()) + "/" + row.width);
			break;

		case 5:
			as = new AnimatedSprite(font);
			as.setAlign(6);
			// Frame 3 for a visible row and frame 4 otherwise; indexes above 5 return the label
			// with no text set.
			if (row.visible) {
				as.setFrame(3);
			} else {
				as.setFrame(4);
			}
			return as;
		}
		return l;
	}

	/**
	 * Returns where item goes in a vector already sorted by "stake", then width, then width minus
	 * height, after any equal rows.
	 */
	public int findInsertIndex(Vector items, Record item) {
		int lower, upper;
		int targetIndex;
		boolean foundByStake = false, isEqual = false;

		int first, last;
		long stake, targetStake;


		first = 0;
		last = items.size();
		targetIndex = first;

		// Group by stake
		Integer lp_stake = ParamReader.getIntegerField(item.details, "stake");
		if (lp_stake != null) {
			targetStake = lp_stake.intValue();

			foundByStake = false;
			for (int i = first; i < last; i++)
			{
				stake = ParamReader.getIntegerField(
						((Record)items.elementAt(i)).details,
						"stake").intValue();
				if (foundByStake == false && (stake == targetStake)) {
					targetIndex = i;
					foundByStake = true;
				}
				// last drops to the first larger stake, which also ends the loop, e.g. stakes [5,
				// 10, 10, 20] with target 10 give targetIndex 1 and last 3.
				if (stake > targetStake)
					last = i;
			}

			// A new stake is inserted before the first larger one or at the end; with no "stake"
			// on item, the whole vector is one group.
			if (foundByStake == false)
				return last;
		}


		int count;

		lower = targetIndex;
		upper = last;
		count = item.width.intValue();
		foundByStake = false;

		// Group by width
		for (int i = lower; i < upper; i++)
		{
			int value = ((Record)items.elementAt(i)).width.intValue();
			if (foundByStake == false && (value == count)) {
				lower = i;
				foundByStake = true;
			}
			if (value > count)
				upper = i;
		}

		// No equal width: insert before the first wider row in the stake group.
		if (foundByStake == false) {
			return upper;
		}

		first = lower;
		last = upper;
		int subtraction = item.width.intValue() - item.height.intValue();

		// Sort by players count
		for (int i = first; i < last; i++)
		{
			Record currentItem = (Record)items.elementAt(i);

			int left = currentItem.width.intValue() - currentItem.height.intValue();

			// The first row with a larger difference ends the range, so item lands after rows with
			// an equal difference.
			isEqual = (left > subtraction);

			if (isEqual)
				last = i;
			
		}


		return last;
	}
}
