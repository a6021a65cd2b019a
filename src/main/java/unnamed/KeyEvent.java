/*
 * Key event that carries a key code. toString renders it as KeyAction(code, state), where action
 * 0, 1 or 2 maps to Pressed, Released or Repeated, and any other action throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

/** Generated for each key action */
public class KeyEvent extends InputEvent {

    /** Key code */
    int keyCode;

    public String toString() {
        final String[] STATES = new String[]{
                "Pressed",
                "Released",
                "Repeated"
        };
        StringBuffer buffer = new StringBuffer("KeyAction");
        return buffer.
                append("(").
                append(keyCode).
                append(", ").
                append(STATES[action]).append(")").toString();
    }
}
