/*
 * Handles the month slider's callbacks for a CalendarPanel. On a change it sets the panel
 * calendar's month and the month label, then requests layout so the grid refills. paintCell draws
 * the month label through the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MonthChangeListener implements RefreshableWidget, WidgetPainter {
	private final CalendarPanel owner;

	public MonthChangeListener(CalendarPanel owner) {
		this.owner = owner;
	}

	public final void refresh() {
		int month = CalendarPanel.getMonthPicker(this.owner).getValue();
		CalendarPanel.getCalendar(this.owner).set(5, 1);
		CalendarPanel.getCalendar(this.owner).set(2, month);
		CalendarPanel.getMonthLabel(this.owner).setText(CalendarPanel.monthNames[CalendarPanel.getMonthPicker(this.owner).getValue()]);
		this.owner.requestLayout();
	}

	public final void paint(Widget cell, Graphics graphics) {
		CalendarPanel.drawCell(this.owner, cell, graphics, CalendarPanel.getMonthLabel(this.owner));
	}
}
