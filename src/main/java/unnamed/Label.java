/*
 * Shows one line of text in a widget and sizes itself to fit it. The text given by the caller is
 * kept in text, and the string actually drawn and measured is localizedText. That string is the
 * translated text when wrapText is set, and the raw text otherwise. Changing the text, wrap mode
 * or font asks for a new layout and a repaint. onStateReset re-applies the text so that a
 * translation is fetched again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Label extends Widget {
  public int textColor = 0xffffff;
  public String text;
  String localizedText;
  
  private boolean wrapText = true;
  public boolean showShadow = true;
  
  public Label() {
    this(null, false);
  }
  
  /**
   * The byte argument is ignored. This makes an empty label with wrapText enabled.
   */
  public Label(byte dt) {
    this(null);
  }
  
  public Label(String text) {
    this(text, true);
  }

  public Label(String text, boolean wrapText) {
    this(text, wrapText, true);
  }
  
  public Label(String text, boolean wrapText, boolean showShadow) {
    this.wrapText = wrapText;
    this.showShadow = showShadow;
    // The text is set before the font. setLayout then requests a layout only if the medium font
    // differs from the current one.
    setAttached(false);
    setText(text);
    setLayout(CompositeFont.getMedium());
  }
  
  /**
  * Specifies whether text-wrap should be enabled or disabled.
  *
  * Recalculates localizedText and invalidates.
  */
  public final void setWrapText(boolean enabled) {
    if (wrapText != enabled) {
      wrapText = enabled;
      String fixedText = this.text;
      // clear first so the same text is applied again
      setText((String) null);
      setText(fixedText);
    }
  }

  public boolean setText(final String text) {
    return setTextInternal(text, false);
  }
  
  /**
   * Null becomes the empty string. Unless forceUpdate is set, an unchanged text returns false
   * without translating or invalidating.
   */
  private boolean setTextInternal(String text, boolean forceUpdate) {
    if (text == null) {
      text = "";
    }
    if (!forceUpdate && text.equals(this.text)) {
      return false;
    }
    // The previous displayed string is kept so the return value can report whether what is drawn
    // actually changed.
    String previousLocalizedText = localizedText;
    this.text = text;
    // do't perform translation if specified not to wrap text
    setLocalizedText(wrapText ? Strings.translate(text) : this.text);

    final LayoutParams params;
    // A layout is requested only when layout params exist and their width is not -1. Otherwise
    // only a repaint follows.
    if ((params = getLayoutParams()) != null && params.width != -1) {
      requestLayout();
    }
    invalidate();
    return !localizedText.equals(previousLocalizedText);
  }
  
  public void onPaint(final Graphics gr) {
    if (!isVisible()) {
      return;
    }
    if (!ClipUtil.intersectsClip(gr, getBounds())) {
      return;
    }

    // The background fill is drawn only while the label is active and showShadow is set.
    if (isActive() && showShadow) {
      ClipUtil.fillRectArgb(gr, getBounds(), -620776);
    }
    gr.setColor(textColor);
    if (layout != null) {
      layout.drawString(gr, getBounds().getLeft() + getPaddingLeft(), getBounds().getTop() + getPaddingTop(), 0, localizedText);
    }
  }

  public void onEvent(int eventType) {
  }
  
  public String toString() {
    return new StringBuffer().append("label=").append(ClipUtil.debugString(text)).append(" localizedLabel=").append(ClipUtil.debugString(localizedText)).append(" @").append(Integer.toHexString(hashCode())).toString();
  }
  
  public void setLayout(final CompositeFont font) {
    if (font == layout) {
      return;
    }
    super.setLayout(font);
    requestLayout();
  }
  
  protected final void onStateReset() {
    if (wrapText) {
      // forceUpdate bypasses the equality check, so the same text is translated again.
      setTextInternal(text, true);
    }
  }

  public void setLocalizedText(String text) {
    localizedText = text;
  }

  protected void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
    // The top two bits of a measure spec hold the mode, the other bits the size.
    int mode, size;
    // Measure width.
    mode = widthMeasureSpec & 0xc0000000;
    size = widthMeasureSpec & 0x3fffffff;
    int width;
    // With the mode 0x40000000, the spec size is used as is. Otherwise the width is the string
    // width plus padding, capped by the size under mode Integer.MIN_VALUE. For example, 120 + 4 =
    // 124 under a cap of 100 gives 100.
    if (mode == 0x40000000) {
      width = size;
    } else {
      width = Math.max((layout != null ? layout : CompositeFont.getMedium()).getStringWidth(localizedText) + getHorizontalPadding(), 0);
      if (mode == Integer.MIN_VALUE) {
        width = Math.min(width, size);
      }
    }
    // Measure height.
    mode = heightMeasureSpec & 0xc0000000;
    size = heightMeasureSpec & 0x3fffffff;
    int height;
    if (mode == 0x40000000) {
      height = size;
    } else {
      // The natural height is never below getPriority(), even for a small font.
      height = Math.max((layout != null ? layout : CompositeFont.getMedium()).getMaxCharHeight() + getVerticalPadding(), getPriority());
      if (mode == Integer.MIN_VALUE) {
        height = Math.min(height, size);
      }
    }
    setMeasuredDimension2(width, height);
  }
}
