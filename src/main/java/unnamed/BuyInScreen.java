/*
 * Lets a player choose how much money to bring to a table and sends that amount as a buy-in. The
 * constructor lays out the total and current-stack labels, a text input, a slider and min/max
 * buttons, and registers the screen for user-property changes; onClosed removes that registration.
 * refreshBuyIn works out the slider bounds from the player's balance and the table's
 * minbuyin/maxbuyin details, and it runs again whenever the balance property for the current mode
 * changes. onItemEvent moves the slider from the buttons or the typed text, sends the buy-in, or
 * stands up and closes. refresh copies the slider value back into the input.
 */
package unnamed;

public final class BuyInScreen extends Window implements ItemEventListener, UserPropertyListener, RefreshableWidget {
	private String mode;
	private Table table;
	private Spectator spectator;
	private Label currentLabel;
	/**
	 * The balance last passed to refreshBuyIn. It is also the upper bound when the table details
	 * have no maxbuyin.
	 */
	private int currentBuyIn;
	private ActionButton minButton;
	private ActionButton maxButton;
	private Slider slider;
	/**
	 * True when the spectator's rank is positive. A ranked player gets a slider lower bound of 0,
	 * and cancelling does not send a stand-up.
	 */
	private boolean ranked = false;
	private InputItem input;
	private Label infoText;

	public BuyInScreen(Table table, Spectator spectator, String action) {
		this.mode = action;
		this.spectator = spectator;
		this.table = table;

		ScreenFactory.getScreenButtons(-11);
		UserSession.addUserPropertiesListener(this);
		ranked = this.spectator.rank > 0;
		BuyInScreen self = this;
		Indicator2 indicator;
		(indicator = new Indicator2()).setSpacing(5);
		indicator.setPadding(5, 5, 5, 0);
		GridLayout grid;
		grid = new GridLayout(GridLayout.createFilledArray(2, -200), GridLayout.createFilledArray(3, -201), true,
				false);
		Widget totalLabel = createLabel("_totalmoney", 6);
		self.currentLabel = createLabel((String) null, 10);
		Label currLabel = createLabel("_currstack", 6);
		Label balanceLabel = createLabel(
				new StringBuffer().append("").append(self.spectator.rank).toString(), 10);
		self.infoText = new MultiLineText((String) null, totalLabel.getLayout(), true);
		self.input = new InputItem("");
		((Widget) self.input).setAlign(3);
		self.input.label = self.infoText;
		((Widget) self.input).setFillWidth(true);
		self.input.setConstraints(2);
		((Widget) self.input).setKeyListener(self);
		grid.setCell(totalLabel, 0, 0);
		grid.setCell(self.currentLabel, 1, 0);
		grid.setCell(currLabel, 0, 1);
		grid.setCell(balanceLabel, 1, 1);
		grid.setCell(self.infoText, 0, 2);
		grid.setCell(self.input, 1, 2);
		BoundedValue bounds;
		bounds = new BoundedValue(0, 0, false);
		// The slider starts with 0..0 bounds. The real bounds are set only by refreshBuyIn at the
		// end of the constructor.
		self.slider = new Slider(bounds, 0);
		self.slider.setLayout(Fonts.getFont(1));
		self.slider.setFillSize(true);
		self.slider.setListener(self);
		self.slider.setAttached(true);
		self.slider.enableAcceleration();
		self.slider.showThumb();
		self.slider.setId(1);
		int width = Fonts.getIcon(8).getWidth();
		int height = Fonts.getIcon(8).getHeight();
		// The slider is as tall as the larger side of icon 8; for example, a 16x24 icon gives a
		// height of 24.
		if (width > height) {
			self.slider.setHeight(width);
		} else {
			self.slider.setHeight(height);
		}
		ButtonBar buttons;
		(buttons = new ButtonBar(5)).setFillWidth(false);
		buttons.setAlign(3);
		buttons.spaced = true;
		int minWidth;
		// Both buttons share one size: the width of the "_max" text plus 20, but no smaller than
		// the icon width; the height follows the same rule using the font's character height.
		if ((minWidth = CompositeFont.getMedium().getStringWidth("_max") + 20) < width) {
			minWidth = width;
		}
		int minHeight;
		if ((minHeight = CompositeFont.getMedium().getMaxCharHeight() + 20) < height) {
			minHeight = height;
		}
		self.minButton = ScreenFactory.newButton("_min", minWidth, minHeight);
		self.maxButton = ScreenFactory.newButton("_max", minWidth, minHeight);
		buttons.addChild((Widget) self.minButton);
		buttons.addChild((Widget) self.maxButton);
		// On pointer devices the buttons and the slider are detached and the buttons report to
		// this screen as key listener.
		if (Shell.hasPointerEvents()) {
			self.minButton.setAttached(false);
			self.minButton.lockPressed();
			self.minButton.setKeyListener(self);
			self.maxButton.setAttached(false);
			self.maxButton.lockPressed();
			self.maxButton.setKeyListener(self);
			self.slider.setAttached(false);
		}
		indicator.addChild((Widget) grid);
		indicator.addChild((Widget) self.slider);
		indicator.addChild(buttons);

		// This is set before the bounds exist; refreshBuyIn below reapplies the current value once
		// the bounds are in place.
		self.setSliderValue(self.minBuyin());

		Indicator2 container = indicator;

		this.refreshBuyIn(
				(this.isJagMode() ? UserSession.getTotalJm() : UserSession.getTotalChips()));
		addButton(container, "_getmoney", 109, -11);
		// 1 is the id given to the slider above.
		selectedId = 1;
		resetLayout();
		expandHeight();
		setAlign(32);
	}

	private boolean isJagMode() {
		return this.mode.equals("jagmoney");
	}

	private int minBuyin() {
		Integer value;

		// If the table details have no minbuyin, -1 is returned, and that -1 appears as the
		// minimum in the info text.
		if ((value = ParamReader.getIntegerField(table.tableInfo.details, "minbuyin")) != null) {
			return value.intValue();
		} else {
			return -1;
		}
	}

	private int maxBuyin() {
		Integer value;

		if ((value = ParamReader.getIntegerField(table.tableInfo.details, "maxbuyin")) == null) {
			return this.currentBuyIn;
		} else {
			return value.intValue();
		}
	}

	private static Label createLabel(String str, int align) {
		Label self;
		(self = new Label(str)).setAlign(align);
		return self;
	}

	private void refreshBuyIn(final int currentBuyIn) {
		this.currentBuyIn = currentBuyIn;

		// Example: minbuyin 100, maxbuyin 2000, rank 0, partyId 0 and a balance of 500 give min
		// 100 and max min(500, 2000) = 500.
		int min = this.ranked ? 0 : this.minBuyin();
		int max = (int) Math.min(this.currentBuyIn, this.maxBuyin() - spectator.rank - table.partyId);

		// If the balance is below the minimum, the range collapses to the single value min rather
		// than being inverted.
		max = max < min ? min : max;

		slider.setMinValue(min);
		slider.setMaxValue(max);
		// Reapplies the existing value so that it is set again under the new bounds.
		slider.setValue(slider.getValue());
		// slider step is a hundredth of the range, at least 1
		int range;
		// For example, 100..1000 gives a step of 9, while 0..50 gives 0, which becomes 1.
		if ((range = (max - min) / 100) == 0) {
			range = 1;
		}
		slider.setStoredValue(range);

		currentLabel.setText(new StringBuffer().append("").append(this.currentBuyIn)
				.toString());
		// The message shows the table's raw limits, which are filled into the %1% and %2%
		// placeholders.
		infoText.setText(MessageTemplate.format("_getminmaxmoney",
				new String[] { new StringBuffer().append("").append(this.minBuyin()).toString(),
						new StringBuffer().append("").append(this.maxBuyin()).toString() }));
	}

	private void setSliderValue(int value) {
		slider.setValue(value);
	}

	/**
	 * Type 1 handles the min/max buttons, 7 confirms, 8 cancels, and 9 is a change in the input
	 * field; other types are ignored.
	 */
	public final void onItemEvent(int type, Widget parent, Widget item) {
		switch (type) {
		case 1:
			if (item == minButton) {
				setSliderValue(this.minBuyin());
			} else if (item == maxButton) {
				setSliderValue(this.maxBuyin());
			}
			break;
		case 7:
			input.editor.commit();
			int value;
			// Only a positive value is sent, and confirming does not close the screen here.
			if ((value = this.slider.getValue()) > 0) {
				GameServiceManager.sendBuyIn(this.table.tableInfo.id, new Integer(value));
			}
			break;
		case 8:
			// A ranked player stays seated; in every case the screen closes with result 0.
			if (!this.ranked) {
				GameServiceManager.sendStandUp(this.table.tableInfo.id);
			}
			this.closeWithResult(0);
			break;
		case 9:
			if (item == input) {
				try {
					setSliderValue(Integer.parseInt(input.editor.getText()));
				} catch (NumberFormatException e) {
					// Text that is not a number re-sets the current slider value instead of moving
					// the slider.
					setSliderValue(this.slider.getValue());
				}
			}
			break;
		default:
			break;
		}
	}

	protected final void onKey(int buttonKeyboardCode) {
	}

	public final void refresh() {
		input.setValue(new StringBuffer().append("").append(slider.getValue()).toString());
	}

	public final void onPropertyChanged(String name, Object value) {
		// Property names are compared with ==, so the name must be the same string instance as the
		// literal; the value is cast to Integer.
		if ((name == "totaljm" && this.isJagMode())
				|| (name == "totalchips" && this.mode.equals("chips"))) {
			this.refreshBuyIn((Integer) value);
		}
	}

	public final void onClosed() {
		// Stops balance updates from reaching a closed screen.
		UserSession.removeUserPropertiesListener(this);
	}
}
