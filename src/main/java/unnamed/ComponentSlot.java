/*
 * Pairs a widget, fixed at construction, with mutable timestamp and flags fields.
 */
package unnamed;

public final class ComponentSlot {

    long timestamp;
    int flags;
    public final Widget component;

    public ComponentSlot(Widget view) {
        this.component = view;
    }
}
