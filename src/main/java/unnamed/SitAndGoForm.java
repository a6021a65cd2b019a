/*
 * Shows a sit-and-go entry dialog: a two-column grid with limit, buy-in, the player's current
 * money and blind time, followed by a payouts grid read from the record's details. It registers as
 * a user-property listener so the money cell follows "totaljm" or "totalchips" updates for the
 * record's currency. Event 7 sends a buy-in using the record's "stake" field, and event 8 sends a
 * stand-up and closes.
 */
package unnamed;

import java.util.Vector;

public final class SitAndGoForm extends Window implements ItemEventListener, UserPropertyListener
{

	private Label stakeText;

	/**
	 * The balance last shown in stakeText, not the amount sent on buy-in.
	 */
	private long stake;

	private Record info;

	public SitAndGoForm(Record info)
	{
		this.info = info;
		ScreenFactory.getScreenButtons(-11);
		UserSession.addUserPropertiesListener(this);

		Indicator2 mainLayout = new Indicator2();
		mainLayout.setSpacing(5);
		mainLayout.setPadding(5, 5, 5, 0);

		CompositeFont font = Fonts.getFont(1);


		// createGrid starts with no rows, so the four info rows are added before any cell is set.
		GridLayout infoGrid = createGrid(font.getMaxCharHeight());
		for (int i = 0; i < 4; i++)
		{
			infoGrid.addRow();
		}

		NodeGroup details = this.info.details;

		Attribute limitAttr = ParamReader.findField(details, "limit");
		addLabelRow(infoGrid, 0, 0, limitAttr.label, 6);
		addLabelRow(infoGrid, 0, 1, limitAttr.note, 10);

		Attribute buyinIndexAttr = ParamReader.findField(details, "buyinIndex");
		addLabelRow(infoGrid, 1, 0, buyinIndexAttr.label, 6);
		addLabelRow(infoGrid, 1, 1, buyinIndexAttr.note, 10);

		addLabelRow(infoGrid, 2, 0, "_totalmoney", 6);
		stakeText = TexasPokerMenu.createLabel(null, font, 10);
		addCell(infoGrid, stakeText, 2, 1);

		addLabelRow(infoGrid, 3, 0, "_blindtimeshort", 6);
		addLabelRow(infoGrid, 3, 1, ParamReader.findField(details, "blindtime").note, 10);

		mainLayout.addChild(infoGrid);
		mainLayout.addChild(TexasPokerMenu.createLabel("_payouts", font, 3));
		mainLayout.addChild(buildPayoutsGrid(this.info.details));

		// isJagMoney picks which balance fills the money cell, matching the filter used in
		// onPropertyChanged.
		setStake(isJagMoney() ? UserSession.getTotalJm() : UserSession.getTotalChips());

		createButton(mainLayout, "_sitandgo " + this.info.title, 109, -11, false);

		expandHeight();

		requestLayout();

		setAlign(32);

		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + 28);
	}

	protected final void onKey(int key)
	{
	}

	/**
	 * Takes row before column, unlike GridLayout.setCell.
	 */
	private static void addLabelRow(GridLayout grid, int row, int col, String text, int align)
	{
		Label label = new Label(text);
		label.setLayout(Fonts.getFont(1));
		label.setAlign(align);
		addCell(grid, label, row, col);
	}

	private static void addCell(GridLayout grid, Widget item, int row, int col)
	{
		// setCell and getCell take the column first, so row and col are swapped here.
		grid.setCell(item, col, row);
		PlatformQueryListener.setBoardCell(grid, col, row);

		grid.getCell(col, row).setPadding(3, 2, 3, 2);
	}
	
	public static GridLayout buildPayoutsGrid(NodeGroup details)
	{
		CompositeFont font = Fonts.getFont(1);

		int[] payouts;

		// payout percentages are stored as "payouts0", "payouts1", ... until the first missing one
		int idx = 0;
		Integer val = (Integer) ParamReader.getFieldValue(details, "payouts" + idx);
		Vector<Integer> v = new Vector<Integer>();
		while (val != null)
		{
			v.addElement(val);
			val = (Integer) ParamReader.getFieldValue(details, "payouts" + (++idx));
		}

		payouts = new int[v.size()];
		for (int i = 0; i < v.size(); i++)
		{
			payouts[i] = (Integer) v.elementAt(i);
		}

		GridLayout payoutsGrid = createGrid(font.getMaxCharHeight());

		// Example: payouts0=50, payouts1=30, payouts2=20 and no payouts3 give three rows: "1
		// _place" 50%, "2 _place" 30% and "3 _place" 20%. No stored payouts gives an empty grid.
		for (int i = 0; i < payouts.length; i++)
		{
			String caption = (i + 1) + " _place";
			Label capLabel = TexasPokerMenu.createLabel(caption, font, 3);

			payoutsGrid.addRow();
			payoutsGrid.setCell(capLabel, 0, i);

			Label payoutLabel = TexasPokerMenu.createLabel(payouts[i] + "%",font, 3);
			payoutsGrid.setCell(payoutLabel, 1, i);

			payoutsGrid.getCell(0, i).setPadding(3, 2, 3, 2);
			payoutsGrid.getCell(1, i).setPadding(3, 2, 3, 2);
		}

		PlatformQueryListener.fillBoard(payoutsGrid);

		return payoutsGrid;
	}

	private boolean isJagMoney()
	{
		return ParamReader.getName(info.details).equals("jagmoney");
	}

	private void setStake(int stake)
	{
		this.stake = stake;
		stakeText.setText(String.valueOf(this.stake));
	}

	public final void onPropertyChanged(String propertyKey, Object value)
	{
		// Only the balance matching the record's currency is applied: "totaljm" for jagmoney,
		// "totalchips" for chips.
		if (propertyKey == "totaljm" && isJagMoney()
				|| propertyKey == "totalchips" && ParamReader.getName(info.details).equals("chips"))
		{
			setStake(((Integer) value));
		}
	}

	public final void onItemEvent(int event, Widget item, Widget srcItem)
	{
		switch (event)
		{
			case 7:
			{
				// The buy-in amount comes from the record's details, not from the displayed
				// balance, and is narrowed to int.
				long stake = ParamReader.getIntegerField(info.details, "stake").longValue();
				GameServiceManager.sendBuyIn(info.id, new Integer((int) stake));
				break;
			}

			case 8:
			{
				GameServiceManager.sendStandUp(info.id);
				closeWithResult(0);
				break;
			}

		}
	}

	/**
	 * Two columns of weight -50 with no rows, where rows are twice rowHeight, e.g. a 12-pixel
	 * character height gives 24-pixel rows.
	 */
	private static GridLayout createGrid(int rowHeight)
	{
		int nCols = 2;
		int nRows = 0;
		int[] colWeights = new int[nCols];
		int[] rowWeights = new int[nRows];
		for (int i = 0; i < colWeights.length; i++)
		{
			colWeights[i] = -50;
		}

		GridLayout grid = new GridLayout(colWeights, rowWeights);
		grid.setBordered(true);
		grid.gridColor = -4013374;

		grid.setRowHeight(rowHeight << 1);

		return grid;
	}

}
