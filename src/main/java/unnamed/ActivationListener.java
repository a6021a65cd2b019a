package unnamed;

/**
 * The listener of a FocusHandler: a pointer press and release inside its widget activate it.
 */
public interface ActivationListener extends AuthListener {
    void onActivate();
}
