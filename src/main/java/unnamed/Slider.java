/*
 * Builds a value control: two repeatable step buttons on either side of a track with a thumb, plus
 * an optional row of extra item buttons bound to custom key codes. Value reads and writes go to
 * the BoundedValue model, and the slider registers itself as that model's listener. Key and button
 * events route through pressKey and releaseKey, which press or release the matching button.
 * holdTime records how long a key stays down, so onEvent can grow the step it writes to the
 * model's stored value. Drag events turn pixel movement into value changes and carry the leftover
 * between events. The static style sheet is read when a slider is built, so setStyleSheet only
 * affects sliders created after it runs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Slider extends SingleChildContainer implements RefreshableWidget, Interceptor, WidgetPainter, PointerListener, ItemEventListener {
    private static TiledImage styleSheet;
    private Label text;
    private ActionButton leftItem;
    private ActionButton rightItem;
    private GridLayout root;
    private GridLayout row;
    private BoundedValue model;
    private AuthListener listener;
    private ViewGroup track;
    private Separator thumb;
    private boolean dragging = false;
    private int[] keyCodes = null;
    private ActionButton[] items;
    /**
     * Multiplier on the hold bonus in onEvent: 0 by default turns acceleration off, and
     * enableAcceleration sets it to 1.
     */
    private int accelerate = 0;
    /**
     * Base step written to the model on each onEvent tick; it starts as the model's stored value.
     */
    private int currentValue = 0;
    /**
     * Milliseconds the current key has been held, or -1 when no key is held; a handled press sets
     * it to 0 and a handled release sets it back to -1.
     */
    private int holdTime = -1;
    /**
     * Cap on holdTime, which also caps the acceleration bonus.
     */
    private static int maxHold = 3500;
    /**
     * Upper bound on height, used by onHeightChanged and, through getMaxSize, by the ClampedGroup
     * row.
     */
    private int maxSize = Integer.MAX_VALUE;
    /**
     * Drag remainder, in pixels times value units, carried between onDrag calls so that small
     * moves add up.
     */
    private int dragRest = 0;

    public Slider(BoundedValue model, int spacing) {
        this.initialize(model, spacing, (ActionButton[])null, (int[])null);
    }

    public Slider(BoundedValue model, int spacing, ActionButton[] items, int[] keyCodes) {
        this.initialize(model, spacing, items, keyCodes);
    }

    /**
     * keyCodes and items are parallel arrays: keyCodes[i] fires items[i], so items must be at
     * least as long as any index that gets matched.
     */
    private void initialize(BoundedValue model, int gap, ActionButton[] items, int[] keyCodes) {
        this.model = model;
        this.text = new Label((byte)0);
        model.setListener(this);
        this.items = items;
        this.keyCodes = keyCodes;
        Slider self = this;
        // The button built with tile 1 is leftItem, yet it goes in column 4 and answers key code
        // 5.
        self.leftItem = new ActionButton(Slider.styleSheet, 1);
        self.rightItem = new ActionButton(Slider.styleSheet, 0);
        self.addStateListener(self.leftItem);
        self.addStateListener(self.rightItem);
        ((ActionButton)self.leftItem).repeatable = true;
        ((ActionButton)self.rightItem).repeatable = true;
        ((ActionButton)self.leftItem).initOnce();
        ((ActionButton)self.rightItem).initOnce();
        self.leftItem.setPadding(5, 5, 5, 5);
        self.leftItem.setFillHeight(true);
        self.rightItem.setPadding(5, 5, 5, 5);
        self.rightItem.setFillHeight(true);
        self.rightItem.setAttached(false);
        self.leftItem.setAttached(false);
        self.leftItem.lockPressed();
        self.rightItem.lockPressed();
        self.leftItem.setKeyListener(self);
        self.rightItem.setKeyListener(self);
        self.leftItem.setAlign(3);
        self.rightItem.setAlign(3);
        // With items there are three rows: the slider row, an empty zero-height spacer row, and
        // the item grid.
        int[] rowHeights;
        if(self.hasItems()) {
            rowHeights = new int[]{-60, 0, -200};
        } else {
            rowHeights = new int[]{-200};
        }

        self.root = new GridLayout(new int[]{-200}, rowHeights);
        // Five columns: rightItem, gap, track, gap, leftItem; ClampedGroup caps this row's
        // measured height at maxSize.
        self.row = new ClampedGroup(self, new int[]{-201, gap, -200, gap, -201}, new int[]{-200});
        self.row.setFillSize(true);
        self.row.setAlign(3);
        self.track = new ViewGroup();
        self.track.setFillSize(true);
        self.track.setOwner(self);
        // The thumb stays hidden until showThumb is called, and it reports pointer events to this
        // slider.
        self.thumb = new ThumbLayout(self, ActionButton.defaultSkin);
        self.thumb.setFillWidth(false);
        self.thumb.setHittable(true);
        self.thumb.addViewListener(self);
        self.thumb.setVisible(false);
        self.track.addChild(self.thumb);
        self.row.setCell(self.rightItem, 0, 0);
        self.row.setCell(self.track, 2, 0);
        self.row.setCell(self.leftItem, 4, 0);
        self.root.setCell(self.row, 0, 0);
        if(self.hasItems()) {
            // Every item column gets the same width value, and each item forwards its keys to this
            // slider.
            int[] columnWidths = new int[self.items.length];

            int index;
            for(index = 0; index < columnWidths.length; ++index) {
                columnWidths[index] = -200;
            }

            GridLayout itemGrid = new GridLayout(columnWidths, new int[]{-200});

            for(index = 0; index < columnWidths.length; ++index) {
                itemGrid.setCell(self.items[index], index, 0);
                self.items[index].setKeyListener(self);
            }

            itemGrid.setFillSize(true);
            itemGrid.setAlign(3);
            self.root.setCell(itemGrid, 0, 2);
        }

        self.root.setAlign(3);
        self.root.setFillWidth(true);
        self.markInitialized();
        self.setChild(self.root);
        // The step is read from the model before the first refresh, so onEvent starts from the
        // model's value.
        this.currentValue = model.getStoredValue();
        this.refresh();
    }

    public final void showThumb() {
        this.thumb.setVisible(true);
    }

    private boolean hasItems() {
        return this.items != null && this.items.length > 0;
    }

    public final void enableAcceleration() {
        this.accelerate = 1;
    }

    public final void setTrackListener(AuthListener owner) {
        this.track.setOwner(owner);
    }

    public final int getMaxValue() {
        return this.model.getMaxValue();
    }

    public final int getMinValue() {
        return this.model.getMinValue();
    }

    public final int getStoredValue() {
        return this.currentValue;
    }

    public final int getValue() {
        return this.model.getValue();
    }

    public final boolean isEditable() {
        return this.model.isEditable();
    }

    public int getIncrement() {
        return this.model.getIncrement();
    }

    public int getDecrement() {
        return this.model.getDecrement();
    }

    public final void setMaxValue(int value) {
        this.model.setMaxValue(value);
    }

    public final void setMinValue(int value) {
        this.model.setMinValue(value);
    }

    public final void setStoredValue(int value) {
        this.currentValue = value;
    }

    public void setValue(int value) {
        this.model.setValue(value);
    }

    public final void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public final AuthListener getListener() {
        return this.listener;
    }

    /**
     * Redraws the track, lays out the thumb again, sets the label to the model value and updates
     * the buttons. leftItem stays enabled unless the value is at max, rightItem unless it is at
     * min, and both stay enabled while the model is editable. A non-null listener must also be a
     * RefreshableWidget, or the cast throws.
     */
    public void refresh() {
        this.track.invalidate();
        this.thumb.requestLayout();
        this.text.setText("" + this.model.getValue());
        this.setButtonsEnabled(this.model.isEditable() || this.getValue() != this.getMaxValue(), this.model.isEditable() || this.getValue() != this.getMinValue());
        if(this.listener != null) {
            ((RefreshableWidget) this.listener).refresh();
        }

    }

    public final void setLayout(CompositeFont font) {
        super.setLayout(font);
        this.text.setLayout(font);
    }

    public final void setButtonsEnabled(boolean leftEnabled, boolean rightEnabled) {
        this.leftItem.setEnabled(leftEnabled);
        this.rightItem.setEnabled(rightEnabled);
    }

    /**
     * Maps length onto the current value's share of the range. Example: length 100, min 0, max 10,
     * value 3 gives 100*3/10 = 30. When min equals max the full length is returned, and the
     * product must fit in an int.
     */
    protected int scaleToRange(int length) {
        int scaled = length;
        if(this.getMinValue() != this.getMaxValue()) {
            scaled = length * (this.getValue() - this.getMinValue()) / (this.getMaxValue() - this.getMinValue());
        }

        return scaled;
    }

    /**
     * Draws a frame, then fills a bar inset by 2 pixels whose width is the value's share of the
     * inner width. It paints the widget and centres the label text on it in the slider's font, or
     * the medium font if none is set.
     */
    public final void paint(Widget widget, Graphics graphics) {
        Rect bounds = widget.getBounds();
        ClipUtil.drawFrame(graphics, bounds, 15374099);
        ClipUtil.fillRect(graphics, bounds.getLeft() + 2, bounds.getTop() + 2, this.scaleToRange(bounds.width - 4), bounds.height - 4, 15374099);
        widget.paint(graphics);
        CompositeFont font = this.layout == null?CompositeFont.getMedium():this.layout;
        graphics.setColor(-1); // white over the fill, as CalendarPanel draws its slider's label
        font.drawString(graphics, widget.getWidth() / 2, widget.getHeight() / 2, 3, this.text.text);
    }

    /**
     * A handled press starts the hold timer that onEvent uses for acceleration; keys it doesn't
     * handle go to the superclass.
     */
    public boolean handleKeyPressed(int keyCode) {
        boolean handled;
        if(handled = this.pressKey(keyCode)) {
            this.holdTime = 0;
        }

        return handled || super.handleKeyPressed(keyCode);
    }

    /**
     * Runs each tick. With no key held the model gets currentValue unchanged. While a key is held,
     * take currentValue 1, acceleration on and holdTime 1400: overtime is 900, 900/300 = 3, so the
     * step is 1 + 3 = 4. The 3500 ms cap limits the step to 11 times currentValue.
     */
    protected final void onEvent(int elapsed) {
        super.onEvent(elapsed);
        int step = this.currentValue;
        if(this.holdTime >= 0) {
            this.holdTime += elapsed;
            if(this.holdTime > maxHold) {
                this.holdTime = maxHold;
            }

            step = this.currentValue;
            // after half a second of holding, the step grows with the hold time when acceleration is on
            int overtime;
            if((overtime = this.holdTime - 500) > 0) {
                step += this.currentValue * (this.accelerate * overtime / 300);
            }
        }

        this.model.setStoredValue(step);
    }

    public boolean handleKeyRepeated2(int keyCode) {
        return this.handleKeyRepeated(keyCode) || super.handleKeyRepeated2(keyCode);
    }

    /**
     * A handled release stops the hold timer, so the next onEvent writes currentValue without a
     * bonus.
     */
    public boolean handleKeyReleased(int keyCode) {
        boolean handled;
        if(handled = this.releaseKey(keyCode)) {
            this.holdTime = -1;
        }

        return handled || super.handleKeyReleased(keyCode);
    }

    /**
     * Button-callback counterpart of handleKeyPressed, without the fallback to the superclass.
     */
    public boolean onPress(Widget widget, int keyCode) {
        boolean handled;
        if(handled = this.pressKey(keyCode)) {
            this.holdTime = 0;
        }

        return handled;
    }

    public boolean onRepeat(Widget widget, int keyCode) {
        return this.handleKeyRepeated(keyCode);
    }

    public boolean onRelease(Widget widget, int keyCode) {
        boolean handled;
        if(handled = this.releaseKey(keyCode)) {
            this.holdTime = -1;
        }

        return handled;
    }

    /**
     * Custom key codes are checked before the built-in ones, and a matched custom code returns
     * false when there are no items. Otherwise code 2 drives the column-0 button and code 5 the
     * column-4 button.
     */
    private boolean pressKey(int keyCode) {
        int index;
        if((index = this.indexOfKey(keyCode)) != -1) {
            if(this.items != null) {
                this.items[index].onEnter();
                return true;
            } else {
                return false;
            }
        } else {
            boolean handled = true;
            switch(keyCode) {
                case 2:
                    this.rightItem.onEnter();
                    break;
                case 5:
                    this.leftItem.onEnter();
                    break;
                default:
                    handled = false;
            }

            return handled;
        }
    }

    /**
     * Handles a repeat as a full press and release, true only when both are handled. The hold
     * timer keeps running, so acceleration still counts from the first press.
     */
    private boolean handleKeyRepeated(int keyCode) {
        return this.pressKey(keyCode) && this.releaseKey(keyCode)?true:false;
    }

    /**
     * Mirrors pressKey, but calls release instead of onEnter on the same button.
     */
    private boolean releaseKey(int keyCode) {
        int index;
        if((index = this.indexOfKey(keyCode)) != -1) {
            if(this.items != null) {
                this.items[index].release();
                return true;
            } else {
                return false;
            }
        } else {
            boolean handled = true;
            switch(keyCode) {
                case 2:
                    this.rightItem.release();
                    break;
                case 5:
                    this.leftItem.release();
                    break;
                default:
                    handled = false;
            }

            return handled;
        }
    }

    public static void setStyleSheet(TiledImage image) {
        styleSheet = image;
    }

    /**
     * Only event type 1 is handled. For targets other than the two step buttons it goes to the key
     * listener, which must then be an ItemEventListener.
     */
    public final void onItemEvent(int type, Widget source, Widget target) {
        if(type == 1) {
            if(target == this.rightItem) {
                this.getDecrement();
                return;
            }

            if(target == this.leftItem) {
                this.getIncrement();
                return;
            }

            if(this.getKeyListener() != null) {
                ((ItemEventListener) this.getKeyListener()).onItemEvent(1, source, target);
            }
        }

    }

    /**
     * Linear search that returns the first matching index, so a duplicated code only ever reaches
     * its first item; returns -1 on no match or when there are no key codes.
     */
    private int indexOfKey(int keyCode) {
        if(this.keyCodes != null) {
            for(int index = 0; index < this.keyCodes.length; ++index) {
                if(keyCode == this.keyCodes[index]) {
                    return index;
                }
            }
        }

        return -1;
    }

    public final Label getText() {
        return this.text;
    }

    /**
     * Null is stored as an empty string, and the track is invalidated only when the text changes.
     */
    public final void setText(String value) {
        if(value == null) {
            value = "";
        }

        if(!this.text.equals(value)) {
            this.text.setText(value);
            this.track.invalidate();
        }

    }

    /**
     * Starts a gesture: drags count only if the caller allows this press to drag, and any old
     * remainder is cleared.
     */
    public final void onPress(Widget widget, MouseEvent event, boolean dragging) {
        this.dragging = dragging;
        this.dragRest = 0;
    }

    /**
     * Converts pixels to value steps over the thumb's free travel. With range 10 and travel 200, a
     * move of 30 gives 300, one step and 100 left over; a following move of 10 adds another step
     * and leaves nothing. Travel is the divisor, so the track must be wider than the thumb.
     */
    public void onDrag(Widget widget, MouseEvent event) {
        if(this.dragging) {
            int dx = event.dx;
            int travel = this.track.getWidth() - this.thumb.getWidth();
            int moved = this.dragRest + dx * (this.getMaxValue() - this.getMinValue());
            int delta = moved / travel;
            this.dragRest = moved - delta * travel;
            this.setValue(this.getValue() + delta);
        }
    }

    public final void onRelease(Widget widget, MouseEvent event) {
        this.dragging = false;
    }

    public final void onCancel(Widget widget) {
        this.dragging = false;
    }

    /**
     * Caps height at maxSize; when items are present, the buttons and the row keep their own
     * heights.
     */
    protected final void onHeightChanged(int height) {
        height = Math.min(height, this.maxSize);
        if(!this.hasItems()) {
            this.leftItem.setHeight(height);
            this.rightItem.setHeight(height);
            this.row.setHeight(height);
        }

    }

    /**
     * Static accessor that lets ClampedGroup read the private maxSize.
     */
    static int getMaxSize(Slider slider) {
        return slider.maxSize;
    }
}
