/*
 * A label that shows a prefix followed by the current value of one user property, and updates
 * itself when that property changes. It subscribes to UserSession as soon as it is created.
 */
package unnamed;

public final class SettingLabel extends Label implements UserPropertyListener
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

    public final void onPropertyChanged(final String s, final Object obj) {
        if (this.key.equals(s)) {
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
    protected final void onDetached() {
        UserSession.removeUserPropertiesListener(this);
        super.onDetached();
    }

    protected final void onAttached() {
        UserSession.addUserPropertiesListener(this);
    }
}
