/*
 * A window holding a CalendarPanel whose sliders are made taller when the device has pointer
 * events. Events 7 and 8 close it with result 1 or 0, which DateField reads as confirm or cancel;
 * nothing else closes it. The background is a gradient on true-colour
 * displays and a solid fill otherwise, drawn with a border.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Graphics;

public final class DatePickerDialog extends Window {
	CalendarPanel calendarPanel;

	protected DatePickerDialog(String title, Date date) {
		// 16 pixels of the screen stay free around the dialog
		super(240 - 2 * 16, 292 - 2 * 16, title);
		ScreenFactory.getScreenButtons(-21);
		this.calendarPanel = new CalendarPanel(date);
		int pickerHeight = FrameManager.hasPointerEvents() ? 28 : CompositeFont.getMedium().getMaxCharHeight();
		this.calendarPanel.setPickerHeight(pickerHeight + 20);
		this.createButton(this.calendarPanel, this.title, -10, -21, true);
		this.setPadding(10, 10, 10, 10);
	}

	protected final void onKey(int keyCode) {
	}

	protected final void paintBackground2(Graphics graphics) {
		ClipUtil.setOverlayMode(true);
		if (FrameManager.isTrueColor()) {
			ClipUtil.fillBackground(graphics, this.getBounds());
		} else {
			ClipUtil.fillRect(graphics, this.getBounds(), -11829893);
		}

		ClipUtil.drawBorder(graphics, this.getBounds(), -2039584);
		ClipUtil.setOverlayMode(false);
	}

	public final void onItemEvent(int eventType, Widget target, Widget source) {
		if (eventType == 7) {
			this.closeWithResult(1);
		} else {
			if (eventType == 8) {
				this.closeWithResult(0);
			}

		}
	}
}
