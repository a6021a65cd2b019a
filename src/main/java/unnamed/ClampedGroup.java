package unnamed;

final class ClampedGroup extends GridLayout {
    private final Slider slider;

    ClampedGroup(Slider slider, int[] columns, int[] rows) {
        super(columns, rows, true, false);
        this.slider = slider;
    }

    protected final void onMeasure2(int width, int height) {
        // the low 30 bits hold the size, the top two bits are flags
        if((height & 0x3fffffff) > Slider.getMaxSize(this.slider)) {
            height = Slider.getMaxSize(this.slider) + (height & 0xc0000000);
        }

        super.onMeasure2(width, height);
    }
}
