/*
 * A drop-down selector: each item text becomes a Label wrapped in a SelectionGroup inside the
 * items container, which the popup scroll pane shows below the field while mode is 1. The field
 * paints the selected label and a button area on the right, and while open it also paints the
 * popup over itself. Key and pointer input either move the selection or open and close the popup
 * through setState. On open, setState saves the selection; on close it restores that selection and
 * then reapplies the current one, so event 9 fires only on a real change. Opening may scroll the
 * screen and shift the root up so the popup fits, and closing undoes both.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChoiceGroup extends Widget implements PointerListener, RepaintListener {
	/**
	 * Last value computed by updateState: 2 when disabled, 1 when active or open, 0 otherwise. The
	 * starting -1 makes the first update always invalidate. It is also passed to the tiled styles
	 * as their state.
	 */
	private int lastState;
	/**
	 * Index into the items children, or -1 when nothing is selected.
	 */
	public int selectedIndex;
	/**
	 * Selection at the moment the popup opened; setState writes it back on close so the final
	 * selectIndex compares against the pre-open choice.
	 */
	private int savedIndex;
	public Indicator2 items;
	private ScrollPane popup;
	/**
	 * 0 while closed, 1 while the popup is open; setState is the only method that changes it.
	 */
	private int mode;
	public static TiledImage defaultStyle;
	public static TiledImage buttonStyle;
	/**
	 * Width of the button at the right edge, subtracted from the width used for the selected
	 * label.
	 */
	private int buttonWidth;
	/**
	 * True while savedScroll holds a screen scroll offset that closing must restore.
	 */
	private boolean scrollRestored;
	private int savedScroll;
	/**
	 * True while the root has been moved up by setState; savedY holds its earlier y.
	 */
	private boolean shifted;
	private int savedY;
	/**
	 * Set by intersects when a touch on the open popup lands inside it, so later drag and press
	 * events are forwarded to the popup.
	 */
	private boolean pressed;
	/**
	 * Set by intersects when a touch on the closed field lands inside it, so onPointerPressed
	 * opens the popup.
	 */
	private boolean touchHandled;

	public ChoiceGroup() {
		this(new String[0]);
	}

	public ChoiceGroup(String[] itemTexts) {
		this.scrollRestored = false;
		this.savedScroll = 0;
		this.shifted = false;
		this.savedY = 0;
		this.pressed = false;
		this.touchHandled = false;
		this.lastState = -1;
		this.selectedIndex = 0;
		this.savedIndex = 0;
		this.items = new Indicator2();
		this.mode = 0;
		this.buttonWidth = 30;

		int index;
		this.items.setDividerMask(0);
		this.items.addDividerMask(16);
		this.items.addDividerMask(32);
		String[] texts = itemTexts;
		ChoiceGroup self = this;

		for(index = 0; index < texts.length; ++index) {
			Label label;
			(label = new Label(texts[index])).setId(index);
			label.textColor = 16777215;
			label.setAlign(6);
			label.requestLayout();
			Widget item;
			(item = new SelectionGroup(label)).addViewListener(self);
			item.setHittable(true);
			self.items.addChild(item);
		}

		// Clearing the index first makes selectIndex(0) see a change, so item 0 is focused and
		// event 9 fires; with no texts selectIndex does nothing and the index stays -1.
		self.selectedIndex = -1;
		self.selectIndex(0);
		// The popup is capped at 200 pixels high; selectIndex above already ran invalidate, which
		// is why invalidate checks popup for null.
		self.popup = new ScrollPane(self.items, -1, 200);
		self.popup.setParent(self);
		self.popup.setPaintListener(self);
		self.clearDirty();
		self.setAttached(true);
		self.setWeight(10066329);
		self.setStyle(defaultStyle);
		self.updateState();
	}

	/**
	 * Measures the popup twice: the first pass finds the items' height, which is capped at 200 and
	 * padded to become the popup height, and the second pass uses that height. The field itself is
	 * as wide as the items plus the button and popup padding, and as tall as one line of the
	 * selected font plus padding. For example, items 100 wide with a 30-pixel button and 8 pixels
	 * of padding ask for 138 before resolveSize.
	 */
	protected final void onMeasure2(int widthSpec, int heightSpec) {
		LayoutParams layoutParams = this.popup.getLayoutParams();

		int popupWidthSpec = ViewGroup.makeMeasureSpec(widthSpec, 0, layoutParams.width);
		int popupHeightSpec = ViewGroup.makeMeasureSpec(heightSpec, 0, layoutParams.height);
		this.popup.measure(popupWidthSpec, popupHeightSpec);
		int popupHeight = Math.min(200, this.items.getMeasuredHeight());
		this.popup.setHeight(popupHeight + this.popup.getVerticalPadding());
		this.requestLayout();
		popupWidthSpec = ViewGroup.makeMeasureSpec(widthSpec, 0, layoutParams.width);
		popupHeightSpec = ViewGroup.makeMeasureSpec(heightSpec, 0, layoutParams.height);
		this.popup.measure(popupWidthSpec, popupHeightSpec);
		CompositeFont font = this.getLayout() == null ? CompositeFont.getMedium() : this.getLayout();
		int measuredWidth = Widget.resolveSize(Math.max(0, this.items.getMeasuredWidth() + this.buttonWidth + this.popup.getHorizontalPadding()), widthSpec);
		int measuredHeight = Widget.resolveSize(font.getMaxCharHeight() + this.getVerticalPadding(), heightSpec);
		this.setMeasuredDimension2(measuredWidth, measuredHeight);
	}

	protected final void onLayout(boolean changed, int x, int y, int width, int height) {
		// The popup spans the full width at this widget's origin; setState later moves it down to
		// the measured height when opening.
		this.popup.setBounds(0, 0, width, this.popup.getMeasuredHeight());
	}

	public final Label getSelectedItem() {
		int index;
		if ((index = this.selectedIndex) >= 0 && index < this.items.getChildCount()) {
			// Each child is a SelectionGroup whose content is the Label built in the constructor.
			Label label = (Label) ((SelectionGroup) this.items.getChildAt(index)).child;
			return label;
		} else {
			return null;
		}
	}

	protected final void onActivated() {
		this.updateState();
	}

	/**
	 * Disabled outranks active and open, and invalidation happens only when the computed state
	 * differs from lastState.
	 */
	private void updateState() {
		int state = 0;
		if (!this.isEnabled()) {
			state = 2;
		} else if (this.isActive() || this.mode == 1) {
			state = 1;
		}

		if (state != this.lastState) {
			this.lastState = state;
			this.invalidate();
		}

	}

	public final void onPaint(Graphics graphics) {
		// Highlight colour when active and closed, or when open with no selection; otherwise the
		// weight colour.
		int fillColor = this.isActive() && (this.mode == 0 || this.mode == 1 && this.selectedIndex == -1) ? -620776 : this.getWeight();

		if (this.getStyle() == null) {
			ClipUtil.drawBox(graphics, this.getBounds(), fillColor, ~this.getWeight());
		} else {
			this.getStyle().setState(this.lastState);
			// The style covers only the width left of the button.
			ClipUtil.drawTiled(graphics, this.getBounds().getLeft(), this.getBounds().getTop(), this.getBounds().width - this.buttonWidth, this.getBounds().height, this.getStyle());
		}

		int buttonLeft = this.getBounds().getRight() - (this.buttonWidth - 1);
		int buttonTop = this.getBounds().getTop();
		if (buttonStyle != null) {
			buttonStyle.setState(this.lastState);
			int styleX = this.getBounds().getRight() - this.buttonWidth + 1;
			int styleY = this.getBounds().getTop();
			ClipUtil.drawTiled(graphics, styleX, styleY, this.buttonWidth, this.getBounds().height, buttonStyle);
			// Frame 9 of the button style is drawn centred in the button area.
			buttonStyle.setFrame(9);
			buttonStyle.draw(graphics, styleX + (this.buttonWidth - buttonStyle.getWidth()) / 2, styleY + (this.getBounds().height - buttonStyle.getHeight()) / 2);
		} else {
			int buttonColor = this.mode == 1 ? -620776 : this.getWeight();
			int innerHeight = this.getHeight() - this.getVerticalPadding();
			int boxX = buttonLeft - this.getPaddingRight();
			int boxY = buttonTop + this.getPaddingTop();
			ClipUtil.drawBox(graphics, boxX, boxY, this.buttonWidth, innerHeight, buttonColor, ~this.getWeight());
			// Down arrow drawn as a stack of shrinking one-pixel lines
			int lineWidth = 11;
			// The arrow rows are 11, 9, 7, 5, 3 and 1 pixels wide, each one row lower and one
			// pixel further right, so six rows tall; hence the 11 and 6 used for centring.
			int lineX = boxX + (this.buttonWidth - 11) / 2;
			int lineY = boxY + (innerHeight - 6) / 2;

			while (lineWidth > 0) {
				ClipUtil.fillRect(graphics, lineX, lineY, lineWidth, 1, ~this.getWeight());
				lineWidth -= 2;
				++lineX;
				++lineY;
			}
		}

		boolean popupOpen = this.mode == 1;
		// Draws the selected label at the content origin, clipped to the width left of the button
		// when the label is wider.
		if (this.selectedIndex != -1 && this.selectedIndex < this.items.getChildCount()) {
			int offsetX = this.getX() + this.getPaddingLeft();
			int offsetY = this.getY() + this.getPaddingTop();
			graphics.translate(offsetX, offsetY);
			Widget selected = this.getSelectedItem();
			int visibleWidth = this.getWidth() - this.buttonWidth - this.getHorizontalPadding();
			boolean clipped = visibleWidth < selected.getWidth();
			if (clipped) {
				ClipUtil.saveClip(graphics);
				graphics.clipRect(0, 0, visibleWidth, this.getHeight() - this.getVerticalPadding());
			}

			try {
				// Moves the label from its own layout position to this widget's top padding.
				int shiftY = this.layoutVertical(selected.getAlign(), this.getHeight(), selected.getHeight()) - this.getPaddingTop() - selected.getBounds().offsetY;
				graphics.translate(0, shiftY);
				selected.onPaint(graphics);
				graphics.translate(0, -shiftY);
			} finally {
				if (clipped) {
					ClipUtil.restoreClip(graphics);
				}
			}

			graphics.translate(-offsetX, -offsetY);
		}

		// The popup is painted last so it lies over the field, clipped to its own bounds, with the
		// style forced to state 0.
		if (popupOpen) {
			int originX = this.getX();
			int originY = this.getY();
			graphics.translate(originX, originY);
			ClipUtil.saveClip(graphics);

			try {
				ClipUtil.clipTo(graphics, this.popup.getBounds());
				if (this.getStyle() == null) {
					ClipUtil.drawBox(graphics, this.popup.getBounds(), this.getWeight(), ~this.getWeight());
				} else {
					this.getStyle().setState(0);
					ClipUtil.drawTiled(graphics, this.popup.getBounds(), this.getStyle());
				}

				this.popup.onPaint(graphics);
			} finally {
				ClipUtil.restoreClip(graphics);
			}

			graphics.translate(-originX, -originY);
		}

	}

	public final boolean intersects(MouseEvent event) {
		// Both touch flags are reset on every new touch.
		this.pressed = false;
		this.touchHandled = false;
		if (FrameManager.isRunning() || this.isActive()) {
			if (this.mode == 0) {
				// While closed, a touch counts only if it lands inside the field; that triggers a
				// vibration and, through touchHandled, opening on press.
				this.touchHandled = this.containsPointEvent(event);
				if (this.touchHandled) {
					FrameManager.vibrate2();
				}

				return this.touchHandled;
			}

			if (this.mode == 1) {
				// While open, the event is moved into this widget's coordinates. A touch inside
				// the popup is forwarded to it, and a touch outside closes the popup; either way
				// the touch is consumed. The finally block always restores the coordinates.
				this.translateGraphics(event);

				try {
					if (this.pressed = this.popup.containsPointEvent(event)) {
						FrameManager.vibrate2();
						this.popup.intersects(event);
						return true;
					}

					this.setState(0);
				} finally {
					this.untranslateGraphics(event);
				}

				return true;
			}
		}

		return super.intersects(event);
	}

	public final boolean onPointerDragged(MouseEvent event) {
		// Drags are forwarded only for a touch that began inside the open popup.
		if (this.pressed) {
			this.translateGraphics(event);

			boolean handled;
			try {
				handled = this.popup.onPointerDragged(event);
			} finally {
				this.untranslateGraphics(event);
			}

			return handled;
		} else {
			return false;
		}
	}

	public final boolean onPointerPressed(MouseEvent event) {
		// Opens the popup when the touch began on the closed field; otherwise it forwards the
		// press to the popup if the touch began there.
		if (this.touchHandled && (FrameManager.isRunning() || this.isActive()) && this.mode == 0) {
			this.setState(1);
			return true;
		} else if (this.pressed) {
			this.translateGraphics(event);

			boolean handled;
			try {
				handled = this.popup.onPointerPressed(event);
			} finally {
				this.untranslateGraphics(event);
			}

			return handled;
		} else {
			return false;
		}
	}

	protected final void onDeactivated() {
		this.setState(0);
	}

	protected final void onEvent(int event) {
		this.updateState();
	}

	public final void setEnabled(boolean enabled) {
		// The change is computed before super.setEnabled updates isEnabled. Disabling closes the
		// popup first.
		boolean changed = enabled != this.isEnabled();
		super.setEnabled(enabled);
		if (changed) {
			if (!enabled) {
				this.setState(0);
			}

			this.updateState();
		}

	}

	private void setState(int newMode) {
		// Invalidates on the requested change, before that request may be forced to 0 for an empty
		// or disabled group.
		if (newMode != this.mode) {
			this.invalidate();
		}

		if (this.items.getChildCount() == 0 || !this.isEnabled()) {
			newMode = 0;
		}

		// Closing an open popup scrolls the screen by the difference back to savedScroll and
		// returns the root to savedY.
		if (this.mode == 1 && newMode == 0) {
			if (this.scrollRestored) {
				this.scrollRestored = false;
				ScrollPane screen;
				if ((screen = this.getScreen()) != null) {
					screen.scrollVertically(this.savedScroll - screen.getScrollOffset());
				}
			}

			if (this.shifted) {
				this.shifted = false;
				Widget root;
				if ((root = this.getRoot()) != null) {
					root.setPosition(root.getBounds().offsetX, this.savedY);
				}
			}
		}

		this.setSelectable(newMode == 1);
		// Opening saves the selection, places the popup just below the field, remembers the screen
		// scroll, and moves focus to the popup.
		if (newMode == 1 && this.mode != newMode) {
			this.savedIndex = this.selectedIndex;
			this.popup.setPosition(0, this.getMeasuredHeight());
			ScrollPane screen;
			if ((screen = this.getScreen()) != null) {
				this.savedScroll = this.getScreen().getScrollOffset();
				this.scrollRestored = true;
			}

			this.requestFocus();
			this.popup.requestFocus();
			// Scroll the screen and shift the root up when the opened popup would run off the bottom
			int overflow;
			// Overflow is the popup's bottom, less the top padding, plus its absolute y, minus
			// 292. When positive, the screen is first scrolled to the end of its range and the
			// overflow recomputed, then the root is moved up by it. For example, bottom 250,
			// padding 4 and absolute y 80 give 34, so the root moves up 34 pixels.
			if ((overflow = this.popup.getBounds().getBottom() - this.getPaddingTop() + this.popup.getAbsoluteY() - 292) > 0 && !this.shifted) {
				if (screen != null && this.scrollRestored) {
					screen.scrollVertically(-screen.getScrollOffset() + screen.getVScrollRange());
					overflow = this.popup.getBounds().getBottom() - this.getPaddingTop() + this.popup.getAbsoluteY() - 292;
				}

				Widget root;
				if ((root = this.getRoot()) != null) {
					this.shifted = true;
					this.savedY = root.getBounds().offsetY;
					int shiftedY = this.savedY - overflow;
					root.setPosition(root.getBounds().offsetX, shiftedY);
				}
			}
		}

		// The mode is set before the restore, so the final selectIndex runs in mode 0. Moves made
		// while open fired nothing; the reselect fires event 9 only if the final choice differs
		// from savedIndex.
		boolean closing = newMode == 0 && this.mode != newMode;
		this.mode = newMode;
		if (closing && this.selectedIndex != -1) {
			int currentIndex = this.selectedIndex;
			this.selectedIndex = this.savedIndex;
			this.selectIndex(currentIndex);
		}

		this.updateState();
		this.invalidate();
	}

	/**
	 * Toggles the active state of the SelectionGroup that holds the selected label, giving it
	 * focus when true.
	 */
	private void setSelectedItemFocused(boolean focused) {
		Widget selected;
		if ((selected = this.getSelectedItem()) != null) {
			this.invalidate();
			selected.getParent().setActive(focused);
			if (focused) {
				selected.getParent().requestFocus();
			}
		}

	}

	private void selectIndex(int index) {
		// Wraps the index into range: with 5 items, -1 becomes 4 and 5 becomes 0. Nothing happens
		// when there are no items.
		if (this.items.getChildCount() > 0) {
			int count = this.items.getChildCount();
			if (index < 0) {
				index = (index + count) % count;
			} else {
				index %= count;
			}

			if (this.selectedIndex != index) {
				this.setSelectedItemFocused(false);
				this.selectedIndex = index;
				this.setSelectedItemFocused(true);
				if (this.mode == 0) {
					this.fireEvent(9);
					this.invalidate();
				}

			}
		}
	}

	private void selectNext() {
		this.selectIndex(this.selectedIndex + 1);
	}

	private void selectPrevious() {
		// With no selection, -1 wraps to the last item.
		if (this.selectedIndex == -1) {
			this.selectIndex(-1);
		} else {
			this.selectIndex(this.selectedIndex - 1);
		}
	}

	public final boolean handleKeyPressed(int keyCode) {
		return this.handleKeyCode(keyCode);
	}

	public final boolean handleKeyRepeated2(int keyCode) {
		return this.handleKeyCode(keyCode);
	}

	/**
	 * While open, every key is consumed: keys 1 and 6 move the selection silently and key 8
	 * closes. While closed, keys 2 and 5 move the selection and fire event 9, key 8 opens, and
	 * other keys are not handled.
	 */
	private boolean handleKeyCode(int keyCode) {
		if (this.mode == 1) {
			switch(keyCode) {
			case 1:
				this.selectPrevious();
				break;
			case 6:
				this.selectNext();
				break;
			case 8:
				this.setState(0);
			}

			return true;
		} else {
			if (this.mode == 0) {
				switch(keyCode) {
				case 2:
					this.selectPrevious();
					return true;
				case 5:
					this.selectNext();
					return true;
				case 8:
					this.setState(1);
					return true;
				}
			}

			return false;
		}
	}

	public final void setSelectedIndex(int index) {
		int previousIndex;
		// Clearing fires event 9 only if something was selected, whatever the mode.
		if (index == -1) {
			previousIndex = this.selectedIndex;
			this.setSelectedItemFocused(false);
			this.selectedIndex = -1;
			if (previousIndex != -1) {
				this.fireEvent(9);
				this.invalidate();
			}

		} else {
			this.selectIndex(index);
		}
	}

	public final void onDrag(Widget child, MouseEvent event) {
	}

	public final void onPress(Widget child, MouseEvent event, boolean activated) {
		// When FrameManager is running, a release outside the child is ignored. Otherwise,
		// releasing the child that is already active closes the popup. In the remaining cases the
		// child's id is selected.
		if (activated) {
			if (FrameManager.isRunning()) {
				if (!child.containsPointEvent(event)) {
					return;
				}
			} else if (child.isActive()) {
				this.setState(0);
				return;
			}

			this.selectIndex(child.getId());
		}
	}

	public final void onRelease(Widget child, MouseEvent event) {
		// While open and running, a press inside a child closes the popup.
		if (this.mode == 1 && child.containsPointEvent(event) && FrameManager.isRunning()) {
			this.setState(0);
		}

	}

	public final void onPointerReleased(MouseEvent event) {
		// The release is always forwarded to the popup, even when it is closed.
		this.touchHandled = false;
		this.popup.onPointerReleased(event);
	}

	public final void onCancel(Widget child) {
	}

	public final void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		// The popup uses the same padding as the field.
		this.popup.setPadding(left, top, right, bottom);
	}

	public final void onSelected() {
		if (this.mode == 0) {
			this.setState(1);
		}

	}

	protected final void activate() {
		super.activate();
		this.popup.activate();
	}

	public final void invalidate() {
		super.invalidate();
		// While open, the popup is invalidated too, with its paint listener detached for that call
		// so the invalidation is not passed back to this widget.
		if (this.popup != null && this.mode == 1) {
			this.popup.setPaintListener(null);
			this.popup.invalidate();
			this.popup.setPaintListener(this);
		}

	}

	public final void collapse() {
		// Closes the popup and restores the scroll, root position and selection as in setState.
		this.setState(0);
	}

	// Invalidates this widget without repainting the open popup
	public final void onRepaint() {
		super.invalidate();
	}
}
