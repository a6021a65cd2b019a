/*
 * Message field that edits its text in a full-screen MIDP TextBox with Send, Back and smile-picker
 * commands, and copies the text back when the box closes. Send also fires Actions.SUBMIT after the
 * form is shown again. The smile picker takes over the screen until it reports; the box then
 * reappears with the smile inserted. Keys go to the parent when the field is empty and the key is
 * 2 or 5.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class MessageInput extends InputItem implements ItemEventListener {

        private Command sendCommand;
        private Command backCommand;
        private Command smileCommand;
        private TextBox textBox;

        public MessageInput() {
                super("");
        }

        /**
         * A non-positive editor limit is replaced by 1024 so the TextBox gets a usable maximum
         * size, and the editor's constraints are copied across. Command types 4, 2 and 8 are
         * MIDP's OK, BACK and ITEM.
         */
        @Override
        protected final void createForm() {
                final int maxSize = super.editor.getMaxSize();
                int n;
                if (maxSize <= 0) {
                        n = 1024;
                } else {
                        n = super.editor.getMaxSize();
                }
                this.textBox = new TextBox(Strings.get("_typemsg") + ": ", super.editor.getText(), n, super.editor.getConstraints());
                this.sendCommand = new Command(Strings.get("_send"), 4, 1);
                this.backCommand = new Command(Strings.get("_bck"), 2, 1);
                this.smileCommand = new Command(Strings.get("_picksmile"), 8, 1);
                this.textBox.addCommand(this.sendCommand);
                this.textBox.addCommand(this.backCommand);
                this.textBox.addCommand(this.smileCommand);
                this.textBox.setCommandListener(this);
                FrameManager.setDisplayable(this.textBox);
        }

        /**
         * Send and Back both keep the edited text, and the commands and box are dropped before the
         * form returns; only Send fires SUBMIT. The smile command keeps textBox so that
         * onItemEvent can show it again.
         */
        public final void commandAction(final Command command, final Displayable displayable) {
                final boolean send = command == this.sendCommand;
                if (send || command == this.backCommand) {
                        final MessageInput input = this;
                        if (input.textBox != null) {
                                input.setValue(input.textBox.getString());
                        }
                        input.sendCommand = null;
                        input.backCommand = null;
                        input.smileCommand = null;
                        input.textBox = null;
                        input.reset();
                        FrameManager.restoreDisplayable();
                        if (send) {
                                this.fireEvent(Actions.SUBMIT);
                        }
                } else if (command == this.smileCommand) {
                        final SmilePickerScreen picker = new SmilePickerScreen();
                        picker.autoClose = false;
                        Alerts.attach(picker, this);
                        Alerts.show(picker, false, Alerts.defaultFlags, true);
                        FrameManager.restoreDisplayable();
                }
        }

        /**
         * Action 2 comes from the smile picker. The TextBox reappears whatever the result, and a
         * chosen smile is inserted at its caret.
         */
        @Override
        public final void onItemEvent(final int action, final Widget source, final Widget target) {
                if (action == 2) {
                        FrameManager.setDisplayable(this.textBox);
                        final String value;
                        if (((SmilePickerScreen) target).result == 1 && (value = ((SmilePickerScreen) target).selectedSmile) != null) {
                                this.textBox.insert(value, this.textBox.getCaretPosition());
                        }
                }
        }

        // with an empty field, keys 2 and 5 go to the parent instead
        private boolean isKeyHandled(final int n) {
                if (n != 8 && super.editor.getText().length() == 0 && (super.editor.getText().length() != 0 || n == 2 || n == 5)) {
                        return false;
                }
                return true;
        }

        /**
         * Keys the field does not take go to the parent; without a parent they count as unhandled.
         */
        @Override
        public final boolean handleKeyPressed(final int n) {
                if (this.isKeyHandled(n)) {
                        return super.handleKeyPressed(n);
                }
                return this.getParent() != null && this.getParent().handleKeyPressed(n);
        }

        @Override
        public final boolean handleKeyReleased(final int n) {
                if (this.isKeyHandled(n)) {
                        return super.handleKeyReleased(n);
                }
                return this.getParent() != null && this.getParent().handleKeyReleased(n);
        }

        @Override
        public final boolean handleKeyRepeated2(final int n) {
                if (this.isKeyHandled(n)) {
                        return super.handleKeyRepeated2(n);
                }
                return this.getParent() != null && this.getParent().handleKeyRepeated2(n);
        }
}
