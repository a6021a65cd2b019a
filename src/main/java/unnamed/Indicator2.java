package unnamed;

/**
* {@link LinearLayout} with a settable minimum item size.
*/
public class Indicator2 extends LinearLayout {
  public Indicator2() {
    super(1);
  }
  
  public final void setValue2(final int size) {
    if (minItemSize != size) {
      minItemSize = size;
      requestLayout();
    }
  }
}
