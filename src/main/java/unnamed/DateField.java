/*
 * A field that shows a formatted date in a label. Selecting it, pressing key 8 or tapping it opens
 * a DatePickerDialog seeded with the date, or with the fallback time when there is no date. The
 * dialog reports back through onChildClicked, which copies the picked time only on result 1 and
 * always drops the dialog so another can open.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Graphics;

public final class DateField extends SingleChildContainer implements ItemEventListener {
	private Label textLabel;
	/**
	 * Null means no date, and the label is then empty.
	 */
	public Date date;
	public static TiledImage defaultStyle;
	private DatePickerDialog dialog;
	public Label fieldText;
	private boolean pendingDialog = false;
	/**
	 * Seed for the picker while date is null; defaults to the current time.
	 */
	private long time;

	public DateField(long time) {
		// this() first sets time to now, then it is overwritten.
		this();
		this.time = time;
	}

	public DateField() {
		this.textLabel = new Label((byte)0);
		this.textLabel.setAlign(6);
		this.setChild(this.textLabel);
		this.setPadding(4, 4, 4, 4);
		this.setAttached(true);
		this.setStyle(defaultStyle);
		this.time = System.currentTimeMillis();
	}

	public final void setTime(long millis) {
		// An existing Date is reused and changed in place.
		if (this.date == null) {
			this.date = new Date(millis);
		} else {
			this.date.setTime(millis);
		}

		this.updateText();
	}

	private void updateText() {
		String text = "";
		if (this.date != null) {
			text = TimeFormat.formatDate(this.date.getTime());
		}

		this.textLabel.setText(text);
	}

	public final void clearDate() {
		DateField self = this;

		self.date = null;
		self.updateText();
	}

	public final void onSelected() {
		this.showDatePicker();
	}

	private void showDatePicker() {
		if (this.dialog == null) {
			// A field text ending in a colon is used without it, so "Birthday:" becomes
			// "Birthday"; any other text, including a lone colon, falls back to the translated
			// default.
			String title = this.fieldText == null ? "" : ((Label)this.fieldText).localizedText;
			if (title.length() > 1 && title.endsWith(":")) {
				title = title.substring(0, title.length() - 1);
			} else {
				title = Strings.translate("_pickthedate");
			}

			this.dialog = new DatePickerDialog(title, this.date == null ? new Date(this.time) : this.date);
			this.dialog.setKeyListener(this);
			DatePickerDialog shown;
			// The dialog is registered only when Alerts has no descriptor for it.
			if (Alerts.findDescriptor(shown = this.dialog) == null) {
				Alerts.registerWindow(shown, shown.getKeyListener());
			}

			Alerts.showWindow(shown, false, 16, true);
		} else {
			FrameManager.getLogger().onData("Cant set the DatePickerDialog, cuz it already set");
		}

	}

	public final void onItemEvent(int eventType, Widget target, Widget source) {
		// Event 2 from the open dialog ends it; result 1 means the chosen time is applied.
		if (source == this.dialog && eventType == 2) {
			if (this.dialog.result == 1) {
				this.setTime(this.dialog.calendarPanel.getTime2());
			}

			this.dialog = null;
		}

	}

	public final boolean handleKeyPressed(int keyCode) {
		if (keyCode == 8) {
			// Key 8 goes to the listeners first, and the picker opens only if none handles it; the
			// key is consumed either way.
			if (!FrameManager.dispatchListeners(this, this, keyCode)) {
				this.showDatePicker();
			}

			return true;
		} else {
			return super.handleKeyPressed(keyCode);
		}
	}

	public final boolean intersects(MouseEvent event) {
		// pendingDialog records whether the touch began inside, so the press opens the picker only
		// for such a touch.
		if ((this.pendingDialog = this.containsPointEvent(event)) || super.intersects(event)) {
			return true;
		}

		return false;
	}

	public final boolean onPointerPressed(MouseEvent event) {
		boolean inside;
		if (inside = this.containsPointEvent(event)) {
			if (this.pendingDialog) {
				this.showDatePicker();
			}

			this.pendingDialog = false;
		}

		if (inside || super.onPointerPressed(event)) {
			return true;
		}

		return false;
	}

	protected final void paintBackground2(Graphics graphics) {
		if (this.getStyle() == null) {
			// Without a style, a box is drawn only for a field that is not traversable; with a
			// style, state 1 is used while active.
			if (!this.isTraversable()) {
				int color = this.isActive() ? -620776 : this.getWeight();
				ClipUtil.drawBox(graphics, this.getBounds(), color, ~color);
				return;
			}
		} else {
			this.getStyle().setState(this.isActive() ? 1 : 0);
			ClipUtil.drawTiled(graphics, this.getBounds(), this.getStyle());
		}

	}
}
