package unnamed;

/** Receives key events of a widget. */

public interface Interceptor {

    /**
     * Key pressed event
     *
     * @param w   - key event source
     * @param key - key code
     */
    public boolean onPress(Widget w, int key);

    /**
     * Key released event
     *
     * @param w   - key event source
     * @param key - key code
     */
    public boolean onRelease(Widget w, int key);

    /**
     * Key repeated event
     *
     * @param w   - key event source
     * @param key - key code
     */
    public boolean onRepeat(Widget w, int key);

}
