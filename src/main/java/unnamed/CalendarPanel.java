/*
 * A month calendar made of a year slider, a month slider and a seven-column grid. The grid's first
 * row holds weekday names and the next six rows hold day numbers. The sliders set the shown year
 * or month in calendar and request layout. onMeasure2 then refills the grid from the first
 * weekday's offset and the month length, collapses unused rows, blanks unused cells and marks
 * selectedDate when it falls in the shown month. A day click (event 10) moves selectedDate to that
 * day of the shown month, and getTime2 reads it; workCalendar is scratch that each computation
 * overwrites.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public final class CalendarPanel extends SingleChildContainer implements RefreshableWidget, WidgetPainter, ItemEventListener {
	static final String[] monthNames = new String[]{"_monthjan", "_monthfeb", "_monthmar", "_monthapr", "_monthmay", "_monthjun", "_monthjul", "_monthaug", "_monthsep", "_monthoct", "_monthnov", "_monthdec"};
	private static String[] weekdayNames = new String[]{"_weekdaymon", "_weekdaytue", "_weekdaywed", "_weekdaythu", "_weekdayfri", "_weekdaysat", "_weekdaysun"};
	/**
	 * Six week rows of seven days, 42 day cells.
	 */
	private static final int totalCells = 6 * weekdayNames.length;
	private GridLayout grid;
	/**
	 * Holds the shown year and month; selectedDate is kept separately.
	 */
	private Calendar calendar = null;
	private Calendar workCalendar = null;
	private int weekRows = 0;
	private Label monthLabel = new Label((byte)0);
	private Label yearLabel = new Label((byte)0);
	private Slider monthPicker;
	private Slider yearPicker;
	private Date selectedDate;
	private CompositeFont dayStyle;
	private CompositeFont todayStyle;

	public CalendarPanel(Date initialDate) {
		this.layout = CompositeFont.getMedium();
		this.dayStyle = CompositeFont.getMedium();
		this.todayStyle = CompositeFont.getBoldMedium();
		this.setFillSize(true);
		int[] columnWidths = new int[weekdayNames.length];

		int index;
		for(index = 0; index < columnWidths.length; ++index) {
			columnWidths[index] = -200;
		}

		// One header row plus six week rows.
		int[] rowHeights = new int[7];
		this.grid = new GridLayout(columnWidths, rowHeights);
		this.grid.setBordered(false);
		this.grid.gridColor = -2147475201;
		this.grid.setScrollX(2);
		this.grid.setScrollY(2);

		for(index = 0; index < this.grid.model.getColumnCount(); ++index) {
			for(int row = 0; row < this.grid.model.getRowCount(); ++row) {
				Label cellLabel;
				(cellLabel = new Label((byte)0)).setLayout(this.dayStyle);
				cellLabel.setAlign(3);
				// The header row gets its own text colour.
				cellLabel.textColor = row == 0 ? -1 : -2039584;
				this.grid.setCell(cellLabel, index, row);
			}
		}

		this.calendar = TimeFormat.newCalendar();
		this.workCalendar = TimeFormat.newCalendar();
		GridLayout layoutGrid;
		(layoutGrid = new GridLayout(new int[]{-200}, new int[]{-201, -201, -200})).setScrollY(2);
		// The year slider runs from 1900 to the year workCalendar holds when created.
		this.yearPicker = new Slider(new BoundedValue(1900, this.workCalendar.get(1), true), 1);
		this.yearPicker.setFillSize(true);
		this.yearPicker.setAttached(true);
		this.yearPicker.setListener(this);
		this.yearPicker.setTrackListener(this);
		this.yearPicker.setTraversable(false);
		this.yearPicker.setWeight(1087163596);
		this.monthPicker = new Slider(new BoundedValue(0, monthNames.length - 1, true), 1);
		this.monthPicker.setFillSize(true);
		this.monthPicker.setAttached(true);
		// The month slider gets its own listener because the year slider already uses this panel's
		// refresh and paint.
		MonthChangeListener monthListener = new MonthChangeListener(this);
		this.monthPicker.setListener(monthListener);
		this.monthPicker.setTrackListener(monthListener);
		this.monthPicker.setTraversable(false);
		this.monthPicker.setWeight(1087163596);
		layoutGrid.setCell(this.yearPicker, 0, 0);
		layoutGrid.setCell(this.monthPicker, 0, 1);
		layoutGrid.setCell(this.grid, 0, 2);
		this.grid.setKeyListener(this);
		this.grid.setTraversable(false);
		this.grid.setWeight(1090519039);
		this.grid.updateOnFocus = true;

		for(index = 0; index < weekdayNames.length; ++index) {
			// Weekday header cells cannot be traversed.
			this.grid.getCell(index, 0).setTraversable(false);
			this.grid.getCell(index, 0).setWeight(-805306368);
		}

		this.calendar.setTime(initialDate);
		if (this.selectedDate == null) {
			// A copy is taken, so later picks change only the panel's own Date.
			this.selectedDate = new Date(initialDate.getTime());
		}

		// Calendar fields 1 and 2 are YEAR and the zero-based MONTH.
		this.yearPicker.setValue(this.calendar.get(1));
		this.monthPicker.setValue(this.calendar.get(2));
		this.requestLayout();
		this.setChild(layoutGrid);
	}

	public final void setPickerHeight(int height) {
		this.yearPicker.setHeight(height);
		this.monthPicker.setHeight(height);
	}

	/**
	 * Marks the selected day when its year and month match the shown ones. The day's position in
	 * the grid is the offset plus day minus one: a month starting on Wednesday (offset 2) puts day
	 * 10 at index 11, that is column 4, row 1.
	 */
	private void updateSelection() {
		if (this.selectedDate != null) {
			int offset = (this.firstWeekdayOffset() + 7) % 7;
			Calendar work;
			(work = this.workCalendar).setTime(this.selectedDate);
			if (work.get(1) == this.calendar.get(1) && work.get(2) == this.calendar.get(2)) {
				int dayIndex = work.get(5) - 1;
				int column = (offset + dayIndex) % 7;
				int row = (offset + dayIndex) / 7;
				Widget cell;
				(cell = this.getCell(column, row)).invalidate();
				cell.setWeight(-795832176);
				cell.setTraversable(false);
				this.getDayLabel(column, row).setLayout(this.todayStyle);
			}
		}
	}

	private Label getDayLabel(int column, int row) {
		// Row 0 of the grid is the header, so week rows are shifted by one.
		return (Label)this.grid.getCellFromModel(column, row + 1);
	}

	private Widget getCell(int column, int row) {
		return this.grid.getCell(column, row + 1);
	}

	private int daysInMonth() {
		// Calendar MONTH is zero-based, so case 1 is February under the Gregorian leap rule: 2024
		// and 2000 give 29, 1900 gives 28; cases 3, 5, 8 and 10 are the 30-day months.
		switch(this.calendar.get(2)) {
		case 1:
			int year;
			return (year = this.calendar.get(1)) % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
		case 3:
		case 5:
		case 8:
		case 10:
			return 30;
		default:
			return 31;
		}
	}

	// Weekday of the first day of the month, Monday being 0
	private int firstWeekdayOffset() {
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so adding 5 modulo 7 maps Monday (2) to 0
		// and Sunday (1) to 6. This overwrites workCalendar.
		Calendar work;
		(work = this.workCalendar).set(2, this.calendar.get(2));
		work.set(1, this.calendar.get(1));
		work.set(5, 1);
		return (work.get(7) + 5) % 7;
	}

	public final long getTime2() {
		return this.selectedDate.getTime();
	}

	public final void refresh() {
		// The year slider changed: the shown year and its label follow, and the relayout refills
		// the grid.
		this.calendar.set(5, 1);
		this.calendar.set(1, this.yearPicker.getValue());
		this.yearLabel.setText(this.yearPicker.getValue() + "");
		this.requestLayout();
	}

	public final void paint(Widget cell, Graphics graphics) {
		// Draws the year label's text centred in the slider cell.
		this.drawLabel(cell, graphics, this.yearLabel);
	}

	private void drawLabel(Widget cell, Graphics graphics, Label label) {
		CompositeFont font = this.layout == null ? CompositeFont.getMedium() : this.layout;
		graphics.setColor(-1);
		font.drawString(graphics, cell.getWidth() / 2, cell.getHeight() / 2, 3, label.localizedText);
	}

	public final void onItemEvent(int eventType, Widget target, Widget source) {
		// Event 10 comes from a day cell whose id onMeasure2 set to its day number; that day of
		// the shown month becomes selectedDate.
		if (eventType == 10) {
			this.requestLayout();
			Calendar work;
			(work = this.workCalendar).setTime(this.calendar.getTime());
			work.set(5, source.getId());
			this.selectedDate.setTime(work.getTime().getTime());
			this.updateSelection();
		}

	}

	protected final void onMeasure2(int widthSpec, int heightSpec) {
		this.grid.invalidate();
		// For example, a month starting on Sunday (offset 6) with 31 days needs ceil(37 / 7) = 6
		// rows; a 28-day month starting on Monday needs 4.
		this.weekRows = (int)Math.ceil(((double)this.firstWeekdayOffset() + this.daysInMonth()) / 7.0);

		int index;
		for(index = 0; index < weekdayNames.length; ++index) {
			((Label)this.grid.getCellFromModel(index, 0)).setText(weekdayNames[index % 7]);
		}

		// The header row keeps its size, and week rows past weekRows get 0 so they collapse.
		this.grid.setModelValue(-200, 0);

		for(index = 0; index < 6; ++index) {
			this.grid.setModelValue(index < this.weekRows ? -200 : 0, index + 1);
		}

		int days = this.daysInMonth();
		int offset = (this.firstWeekdayOffset() + 7) % 7;

		Widget cell;
		// Cells before the first day are blanked and made non-traversable.
		for(index = 0; index < offset; ++index) {
			this.getDayLabel(index, 0).setText("");
			(cell = this.getCell(index, 0)).setAttached(false);
			cell.setWeight(-804253680);
			cell.setTraversable(false);
			cell.invalidate();
		}

		// Day cells get their number, the plain day style, and the day number as id, which
		// onChildClicked reads.
		for(index = 0; index < days; ++index) {
			int column = (offset + index) % 7;
			int row = (offset + index) / 7;
			Label dayLabel;
			(dayLabel = this.getDayLabel(column, row)).setText("" + (index + 1));
			dayLabel.setLayout(this.dayStyle);
			(cell = this.getCell(column, row)).setAttached(true);
			cell.setTraversable(true);
			cell.setId(index + 1);
		}

		// Every cell after the last day, up to all 42, is blanked as well.
		for(index = offset + days; index < totalCells; ++index) {
			int column = index % 7;
			int row = index / 7;
			this.getDayLabel(column, row).setText("");
			(cell = this.getCell(column, row)).setAttached(false);
			cell.setWeight(-804253680);
			cell.setTraversable(false);
		}

		// Runs after the refill, which resets every day to the plain style, so the selected day's
		// highlight is reapplied.
		this.updateSelection();
		super.onMeasure2(widthSpec, heightSpec);
	}

	public final void onPaint(Graphics graphics) {
		// Overlay mode is on only while the children paint.
		ClipUtil.setOverlayMode(true);
		super.onPaint(graphics);
		ClipUtil.setOverlayMode(false);
	}

	/**
	 * These static accessors give MonthChangeListener access to the private month slider, calendar
	 * and month label.
	 */
	static Slider getMonthPicker(CalendarPanel panel) {
		return panel.monthPicker;
	}

	static Calendar getCalendar(CalendarPanel panel) {
		return panel.calendar;
	}

	static Label getMonthLabel(CalendarPanel panel) {
		return panel.monthLabel;
	}

	static void drawCell(CalendarPanel panel, Widget cell, Graphics graphics, Label label) {
		panel.drawLabel(cell, graphics, label);
	}
}
