package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

/**
 * A text input field (InputField is the same class). While it has the focus, digit keys compose
 * characters by multi-tap (its editor's TextEntry), '#' switches the input mode, LEFT/RIGHT move the
 * caret and the clear key (-8) deletes; FIRE or a tap (onCreate) opens the device's text box
 * (createForm, which MessageInput replaces), whose OK applies the text on the next tick. Every change
 * of the text tells the key listener (item event 9). Added as a window's key interceptor, it takes
 * the typing keys the window gets. The caption is shown while the field is empty; label is the
 * caption widget the screen places beside it.
 */
public class InputItem extends Widget implements CommandListener, Interceptor {
    public static TiledImage defaultSkin;
    private static final int FRAME_COLOR = 0x808080;
    private static final int FILL_COLOR = 0xffffff;
    private static final int TEXT_COLOR = 0x000000;
    private static final int CAPTION_COLOR = 0x909090;

    public final TextEditItem editor;
    /** The caption widget beside the field (its text titles the device text box). */
    public Widget label;
    private String caption;
    private boolean readOnly;
    private boolean bordered = true;
    private boolean initialFocus;
    private int minHeight;
    private int caretTime;
    private TextBox form;
    private Command okCommand;
    private Command backCommand;

    public InputItem() {
        this("");
    }

    public InputItem(String text) {
        editor = new TextEditItem(this);
        editor.applyValue(text);
        setAttached(true);
        setHittable(true);
        setLayout(CompositeFont.getMedium());
        setPadding(3, 2, 3, 2);
    }

    public final void setValue(String value) {
        editor.applyValue(value);
    }

    /** Whether the field holds text (a composed character counts). */
    public final boolean hasValue() {
        return editor.getText().length() > 0 || editor.getComposing() >= 0;
    }

    public final void setMaxLength(int maxLength) {
        editor.setMaxSize(maxLength);
    }

    /** TextField constraints: the kind (NUMERIC, PHONENUMBER, DECIMAL type digits) and PASSWORD (hidden). */
    public final void setConstraints(int constraints) {
        editor.setConstraints(constraints);
        invalidate();
    }

    /** The multi-tap mode (TextEntry: 0 ABC, 1 abc, 2/3 Cyrillic, 4 symbols, 5 digits). */
    public final void setInputMode(int mode) {
        editor.entry.setMode(mode);
    }

    /** The modes '#' cycles through. */
    public final void setAllowedModes(int[] modes) {
        editor.entry.setCycleOrder(modes);
    }

    public final void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        requestLayout();
    }

    /** The caption (a string key) shown while the field is empty. */
    public final void setCaption(String caption) {
        this.caption = caption;
        invalidate();
    }

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public final void setBordered(boolean bordered) {
        this.bordered = bordered;
        invalidate();
    }

    /** The field takes the focus when its window shows it. */
    public final void setInitialFocus() {
        initialFocus = true;
        FrameManager.requestFocus(this);
    }

    protected void onAttached() {
        if (initialFocus) {
            FrameManager.requestFocus(this);
        }
    }

    /** Goes on typing at the end of the text. */
    public final void startEditing() {
        editor.caretToEnd();
        caretTime = 0;
    }

    /** Opens the device text box, unless one is open or the field is read-only. */
    public void onCreate() {
        if (form == null && !readOnly && isEnabled()) {
            editor.commit();
            createForm();
        }
    }

    /** The device text box with OK and Back; MessageInput opens its own. */
    protected void createForm() {
        int maxSize = editor.getMaxSize();
        form = new TextBox(getTitle(), editor.getText(), maxSize > 0 ? maxSize : 256, editor.getConstraints());
        okCommand = new Command(Strings.get("_ok"), Command.OK, 1);
        backCommand = new Command(Strings.get("_bck"), Command.BACK, 1);
        form.addCommand(okCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
        FrameManager.setDisplayable(form);
    }

    private String getTitle() {
        String title = caption;
        if (label instanceof Label) {
            title = ((Label) label).text;
        }
        return title == null ? "" : Strings.translate(title);
    }

    /** OK of the device text box: its text waits for the next tick (pendingValue). */
    public void commandAction(Command command, Displayable displayable) {
        if (command == okCommand && form != null) {
            editor.pendingValue = form.getString();
            editor.pendingUpdate = true;
        }
        if (command == okCommand || command == backCommand) {
            reset();
            FrameManager.restoreDisplayable();
        }
    }

    /** Forgets the device text box. */
    public final void reset() {
        form = null;
        okCommand = null;
        backCommand = null;
    }

    /** The editor's text changed: show it and tell the key listener. */
    final void onTextChanged() {
        caretTime = 0;
        invalidate();
        if (getKeyListener() != null) {
            fireEvent(9);
        }
    }

    private static boolean isTypingKey(int key) {
        return key >= '0' && key <= '9' || key == '*' || key == '#' || key == -8;
    }

    /** Typing keys: digits and '*' to the multi-tap engine, '#' next mode, -8 deletes. */
    private boolean typeKey(int key) {
        if (readOnly) {
            return false;
        }
        if (key == '#') {
            editor.commit();
            editor.entry.nextMode();
            invalidate();
            return true;
        }
        if (key == -8) {
            return editor.deleteBack();
        }
        editor.entry.onKey(key, true);
        return true;
    }

    public boolean handleKeyPressed(int key) {
        boolean handled;
        if (isTypingKey(key)) {
            handled = typeKey(key);
        } else if (key == 2) {
            handled = editor.moveCaret(-1);
        } else if (key == 5) {
            handled = editor.moveCaret(1);
        } else if (key == 8 && !readOnly) {
            onCreate();
            handled = true;
        } else {
            handled = false;
        }
        return handled || super.handleKeyPressed(key);
    }

    public boolean handleKeyReleased(int key) {
        if (key >= '0' && key <= '9' || key == '*') {
            editor.entry.onKey(key, false);
            return true;
        }
        return super.handleKeyReleased(key);
    }

    public boolean handleKeyRepeated2(int key) {
        if (key >= '0' && key <= '9' || key == '*') {
            return true;
        }
        if (key == -8 && editor.deleteBack()) {
            return true;
        }
        return super.handleKeyRepeated2(key);
    }

    /** As a window's interceptor: the typing keys of the window go into the field. */
    public final boolean onPress(Widget w, int key) {
        return w != this && isTypingKey(key) && typeKey(key);
    }

    public final boolean onRelease(Widget w, int key) {
        if (w != this && (key >= '0' && key <= '9' || key == '*')) {
            editor.entry.onKey(key, false);
            return true;
        }
        return false;
    }

    public final boolean onRepeat(Widget w, int key) {
        return w != this && (key >= '0' && key <= '9' || key == '*');
    }

    /** A tap on the field opens the device text box. */
    public boolean onPointerPressed(MouseEvent event) {
        if (!isEnabled() || readOnly) {
            return false;
        }
        onCreate();
        return true;
    }

    /** Time: the multi-tap engine's hold and timeout, the caret blink, a value from the text box. */
    protected void onEvent(int elapsed) {
        if (editor.pendingUpdate) {
            editor.pendingUpdate = false;
            editor.applyValue(editor.pendingValue);
        }
        if (elapsed > 0) {
            editor.entry.onTick(elapsed);
            if (isFocused()) {
                int before = caretTime / 500;
                caretTime += elapsed;
                if (caretTime / 500 != before) {
                    invalidate();
                }
            }
        }
    }

    public void onPaint(Graphics g) {
        if (!isVisible() || !ClipUtil.intersectsClip(g, getBounds())) {
            return;
        }
        Rect b = getBounds();
        if (bordered) {
            ClipUtil.drawBox(g, b, 0xff000000 | FILL_COLOR, 0xff000000 | (isFocused() ? TEXT_COLOR : FRAME_COLOR));
        }
        TiledImage skin = isFocused() ? TextEditItem.defaultSkin : defaultSkin;
        if (skin != null) {
            skin.setFrame(isFocused() && skin.columns > 1 ? 1 : 0);
            ClipUtil.drawTiled(g, b, skin);
        }
        CompositeFont font = layout != null ? layout : CompositeFont.getMedium();
        int x = b.getLeft() + getPaddingLeft();
        int y = b.getTop() + getPaddingTop();
        int width = b.width - getHorizontalPadding();
        ClipUtil.saveClip(g);
        g.clipRect(x, b.getTop(), Math.max(width, 0), b.height);
        String shown = editor.getShownText();
        if (shown.length() == 0 && caption != null && !isFocused()) {
            g.setColor(CAPTION_COLOR);
            font.drawString(g, x, y, 0, Strings.translate(caption));
        } else {
            int caretX = font.getSubstringWidth(shown, 0, Math.min(editor.getCaretPosition(), shown.length()));
            int shift = caretX > width - 2 ? caretX - width + 2 : 0;
            g.setColor(TEXT_COLOR);
            font.drawString(g, x - shift, y, 0, shown);
            if (isFocused() && !readOnly && (caretTime / 500) % 2 == 0) {
                g.fillRect(x - shift + caretX, y, 1, font.getMaxCharHeight());
            }
        }
        if (isFocused() && !readOnly) {
            String mode = editor.entry.getLabel();
            int modeWidth = CompositeFont.getSmall().getStringWidth(mode);
            g.setColor(CAPTION_COLOR);
            CompositeFont.getSmall().drawString(g, b.getLeft() + b.width - modeWidth - 2, b.getTop() + 1, 0, mode);
        }
        ClipUtil.restoreClip(g);
    }

    protected void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
        CompositeFont font = layout != null ? layout : CompositeFont.getMedium();
        int width = resolveSize(font.getMaxCharWidth() * 8 + getHorizontalPadding(), widthMeasureSpec);
        int height = resolveSize(Math.max(font.getMaxCharHeight() + getVerticalPadding(), Math.max(minHeight, getPriority())), heightMeasureSpec);
        setMeasuredDimension2(width, height);
    }
}
