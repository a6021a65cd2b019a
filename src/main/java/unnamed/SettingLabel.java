/*
 * A label that shows a prefix followed by the current value of one user property, and updates
 * itself when that property changes. It subscribes to UserSession as soon as it is created.
 */
package unnamed;

public final class SettingLabel extends Label implements AuthListener
{
    private String prefix;
    private String key;

    public SettingLabel(final String s, final String s2, final String key) {
        super(new StringBuffer().append(s).append(s2).toString());
        this.prefix = s;
        this.key = key;
        this.markAlive();
        UserSession.addUserPropertiesListener(this);
    }

    public final void onValueChanged(final String s, final Object obj) {
        // The key is compared by reference, so only the same String object that was passed to the
        // constructor triggers an update.
        if (s == this.key) {
            synchronized (FrameManager.getLock()) {
                // The text is set under the frame lock, so an update cannot interleave with window
                // changes.
                this.setText(new StringBuffer().append(this.prefix).append(obj).toString());
            }
        }
    }

    /**
     * Unsubscribes before detaching, so no updates arrive after removal.
     */
    protected final void onDetach() {
        UserSession.removeUserPropertiesListener(this);
        super.onDetach();
    }

    protected final void onAttach() {
        UserSession.removeUserPropertiesListener(this);
    }
}
