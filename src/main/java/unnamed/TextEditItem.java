package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * The text of an input field (InputItem.editor): its characters, the caret, the limits (maximum
 * size, TextField constraints) and the character the multi-tap engine (TextEntry) is composing.
 * insert() changes the text without telling anybody; refresh() shows the change and tells the
 * field's key listener (InputItem.onTextChanged). commit() ends a composed character, so that
 * getText() holds it. A value from the device text box waits in pendingValue until the field's
 * next tick applies it (pendingUpdate).
 */
public final class TextEditItem implements CharacterListener {
    /** Skin of the text area (frame 0 idle, 1 while it has the focus). */
    public static TiledImage defaultSkin;
    private final InputItem owner;
    private final StringBuffer text = new StringBuffer();
    final TextEntry entry;
    private int caret;
    /** The character being composed (shown at the caret), -1 if none. */
    private int composing = -1;
    private int maxSize;
    private int constraints;
    public boolean pendingUpdate;
    public String pendingValue;

    TextEditItem(InputItem owner) {
        this.owner = owner;
        this.entry = new TextEntry(this);
    }

    public final String getText() {
        return text.toString();
    }

    public final int getMaxSize() {
        return maxSize;
    }

    public final int getConstraints() {
        return constraints;
    }

    public final int getCaretPosition() {
        return caret;
    }

    /** The composed character, -1 if none. */
    final int getComposing() {
        return composing;
    }

    final void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        if (maxSize > 0 && text.length() > maxSize) {
            text.setLength(maxSize);
            caret = Math.min(caret, maxSize);
        }
    }

    final void setConstraints(int constraints) {
        this.constraints = constraints;
        int kind = constraints & TextField.CONSTRAINT_MASK;
        if (kind == TextField.NUMERIC || kind == TextField.PHONENUMBER || kind == TextField.DECIMAL) {
            entry.setMode(5);
        }
    }

    final boolean isPassword() {
        return (constraints & TextField.PASSWORD) != 0;
    }

    /** Inserts a character at the position unless the text is full; the caret keeps its place in the text. */
    public final void insert(int position, char ch) {
        if (maxSize > 0 && text.length() >= maxSize) {
            return;
        }
        position = Math.max(0, Math.min(position, text.length()));
        text.insert(position, ch);
        if (position <= caret) {
            caret++;
        }
    }

    /** Shows the text as it is now and tells the field's listener. */
    public final void refresh() {
        owner.onTextChanged();
    }

    public final void clear() {
        entry.commitPending();
        text.setLength(0);
        caret = 0;
        refresh();
    }

    /** Ends the character being composed, so that it is part of the text. */
    public final void commit() {
        entry.commitPending();
    }

    /** Replaces the text; the caret goes to its end. The same text again changes nothing (a listener that sets it back ends there). */
    public final void applyValue(String value) {
        entry.commitPending();
        if (text.toString().equals(value)) {
            return;
        }
        text.setLength(0);
        if (value != null) {
            text.append(maxSize > 0 && value.length() > maxSize ? value.substring(0, maxSize) : value);
        }
        caret = text.length();
        refresh();
    }

    /** Deletes the character before the caret (a composed one first); false if there was none. */
    final boolean deleteBack() {
        entry.commitPending();
        if (caret == 0) {
            return false;
        }
        text.deleteCharAt(--caret);
        refresh();
        return true;
    }

    /** Moves the caret by one; false at the end it moves to. */
    final boolean moveCaret(int step) {
        entry.commitPending();
        int to = caret + step;
        if (to < 0 || to > text.length()) {
            return false;
        }
        caret = to;
        owner.invalidate();
        return true;
    }

    final void caretToEnd() {
        entry.commitPending();
        caret = text.length();
        owner.invalidate();
    }

    /** The multi-tap engine's character: composed (still changing) or committed into the text. */
    public final void onCharacter(int character, boolean committed) {
        if (!committed) {
            composing = character;
            owner.invalidate();
            return;
        }
        composing = -1;
        if (character >= 0) {
            insert(caret, (char) character);
            refresh();
        } else {
            owner.invalidate();
        }
    }

    /** The text as it is shown: password characters hidden, the composed character at the caret. */
    final String getShownText() {
        StringBuffer shown = new StringBuffer(text.length() + 1);
        for (int i = 0; i < text.length(); i++) {
            shown.append(isPassword() ? '*' : text.charAt(i));
        }
        if (composing >= 0) {
            shown.insert(caret, (char) composing);
        }
        return shown.toString();
    }
}
