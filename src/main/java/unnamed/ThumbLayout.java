/*
 * Measures the thumb as a square of the given height and places it horizontally by scaling the
 * spare width through the slider's range.
 */
package unnamed;

final class ThumbLayout extends Separator {
    private final Slider slider;

    ThumbLayout(Slider slider, TiledImage image) {
        super(image, (byte)0);
        this.slider = slider;
    }

    protected final void onMeasure2(int width, int height) {
        width &= 1073741823;
        height &= 1073741823;
        this.setMeasuredDimension2(height, height);
        this.setPosition(this.slider.scaleToRange(width - height), this.getBounds().offsetY);
    }
}
