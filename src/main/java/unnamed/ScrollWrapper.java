package unnamed;

/**
 * Puts a form into a vertical scroll pane, so a form taller than the window scrolls (the login,
 * nick and promo code forms).
 */
public final class ScrollWrapper {
    private ScrollWrapper() {
    }

    public static ViewGroup wrap(ViewGroup content) {
        ScrollPane pane = new ScrollPane(content, -1, -1);
        pane.setFillWidth(true);
        ViewGroup holder = new Indicator2();
        holder.addChild(pane);
        return holder;
    }
}
