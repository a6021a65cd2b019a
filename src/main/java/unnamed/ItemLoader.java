/*
 * Template: loadAndApply passes the Counted that a subclass loads from a source straight into
 * apply.
 */
package unnamed;

public abstract class ItemLoader {
    public final void loadAndApply(String source) {
        this.apply(this.load(source));
    }

    protected abstract Counted load(String source);

    protected abstract void apply(Counted item);
}
