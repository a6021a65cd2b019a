/*
 * Layout parameters for a BaseScreen2: they keep the owner and the constructor sizes, which
 * onMeasure2 uses once widthFixed or heightFixed is set.
 */
package unnamed;

public final class LayoutInfo extends LayoutParams {

    boolean widthFixed;
    boolean heightFixed;
    public int fixedWidth;
    public int fixedHeight;
    final BaseScreen2 owner;

    public LayoutInfo(BaseScreen2 owner, int w, int h) {
        super(w, h);
        this.owner = owner;
        widthFixed = false;
        heightFixed = false;
        fixedWidth = w;
        fixedHeight = h;
    }
}
