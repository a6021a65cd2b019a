package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Typing into a focused input field by multi-tap: composing, committing by timeout or another key, deleting. */
public class TextEntryTest {

    @BeforeClass
    public static void headlessDevice() {
        WidgetFocusTest.headlessDevice();
    }

    @Test
    public void digitKeysComposeCharactersThatTheTimeoutOrAnotherKeyCommitsAndClearDeletes() {
        InputItem field = new InputItem("");
        field.setInputMode(1);
        final int[] changes = new int[1];
        field.setKeyListener(new ItemEventListener() {
            public void onItemEvent(int event, Widget sender, Widget item) {
                if (event == 9) {
                    changes[0]++;
                }
            }
        });
        LinearLayout form = new LinearLayout(1);
        form.addChild(field);
        ViewGroup base = new ViewGroup();
        FrameManager.pushWindow(base, 1, 0);
        FrameManager.activateWindow(1);
        FrameManager.pushWindow(form, 2, 0);
        Graphics g = Image.createImage(240, 320).getGraphics();
        FrameManager.render(g);
        assertTrue(field.isFocused());

        // "2" twice: the second letter of the key, still composing
        WidgetFocusTest.press('2', g);
        WidgetFocusTest.press('2', g);
        assertEquals("", field.editor.getText());
        assertTrue(field.hasValue());
        // the pause commits it
        FrameManager.processEvents(900);
        assertEquals("b", field.editor.getText());
        assertEquals(1, changes[0]);

        // another key commits the pending character at once
        WidgetFocusTest.press('3', g);
        WidgetFocusTest.press('2', g);
        assertEquals("bd", field.editor.getText());
        field.editor.commit();
        assertEquals("bda", field.editor.getText());
        assertEquals(3, field.editor.getCaretPosition());

        // LEFT moves the caret, clear deletes the character before it
        WidgetFocusTest.press(2, g);
        WidgetFocusTest.press(-8, g);
        assertEquals("ba", field.editor.getText());
        assertEquals(1, field.editor.getCaretPosition());
        assertEquals(4, changes[0]);

        FrameManager.removeDisplayable(form);
        FrameManager.removeDisplayable(base);
    }
}
