package unnamed;

/** A class represents a low-level event such as key pressed/depressed, mouse moved/depressed etc
 *
 */
public class InputEvent {

    int action;
    long timestamp;
}
