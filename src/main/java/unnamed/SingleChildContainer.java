/*
 * Widget holding at most one child: it sets the child's parent link, forwards pointer events and
 * timer ticks to it, and measures itself as the child plus padding unless a spec fixes a side.
 * Each pointer handler calls translateGraphics(event) before the child and
 * untranslateGraphics(event) in a finally block, so the event is restored even if the child
 * throws. Painting draws background and style, then moves the graphics origin to this widget
 * before painting the child.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

@SuppressWarnings("serial")
public class SingleChildContainer extends Widget implements ChildrenView {
	public Widget child;

	public SingleChildContainer() {

	}

	public SingleChildContainer(Widget child) {
		setChild(child);
	}

	/**
	 * A child without params gets -2 by -2, so onMeasure2 can read lp.width and lp.height.
	 */
	public void setChild(Widget newChild) {
		if (child != newChild) {
			requestLayout();

			if (child != null)
				child.setParent(null);

			child = newChild;

			if (newChild != null) {
				newChild.setParent(this);

				LayoutParams lp = newChild.getLayoutParams();
				if (lp == null)
					lp = new LayoutParams(-2, -2);

				newChild.setLayoutParams(lp);

				this.requestLayout();
			}
		}
	}

	/** The one child: replaces the present one. */
	public void addChild(Widget newChild) {
		setChild(newChild);
	}

	/**
	 * The child is asked only when the point is inside this widget; the result is true if this
	 * widget is hittable or the child reports a hit.
	 */
	public boolean intersects(MouseEvent event) {
		boolean isHit = containsPointEvent(event);
		boolean childHit = isHit && isHittable();
		if (child != null && isHit) {
			translateGraphics(event);
			try {
				childHit |= child.intersects(event);
				FrameManager.fireMouseEvent(child, child, event, childHit);
			} finally {
				untranslateGraphics(event);
			}
		}
		return childHit;
	}

	public boolean onPointerPressed(MouseEvent event) {
		if (child == null)
			return false;
		translateGraphics(event);
		boolean hit;
		try {
			hit = child.onPointerPressed(event);
			FrameManager.fireMouseEventBefore(child, child, event, hit);
		} finally {
			untranslateGraphics(event);
		}
		return hit;
	}

	public boolean onPointerDragged(MouseEvent event) {
		if (child == null)
			return false;
		translateGraphics(event);
		boolean hit;
		try {
			hit = child.onPointerDragged(event);
			FrameManager.fireMouseEventAfter(child, child, event, hit);
		} finally {
			untranslateGraphics(event);
		}
		return hit;
	}

	public void onPointerReleased(MouseEvent event) {
		if (child == null)
			return;
		translateGraphics(event);
		try {
			child.onPointerReleased(event);
			FrameManager.fireMouseEventSimple(child, child, event);
		} finally {
			untranslateGraphics(event);
		}
	}

	/**
	 * Offset from align bits: 0x10 gives 0, 0x20 the bottom, 2 the middle, otherwise the child's
	 * current top; height 100, padding 10, child 30 gives 60 for bottom and 30 for middle.
	 */
	protected final int getAlignOffset(Widget child) {
		if ((child.getAlign() & 0x10) == 0x10)
			return 0;
		else if ((child.getAlign() & 0x20) == 0x20)
			return getMeasuredHeight() - getVerticalPadding()
					- child.getMeasuredHeight();
		else if ((child.getAlign() & 2) == 2)
			return (getMeasuredHeight() - getVerticalPadding() - child
					.getMeasuredHeight()) / 2;
		return child.getBounds().top();
	}

	protected int getBackgroundColor() {
		return isActive() ? 0xfff68718 : getWeight();
	}

	/**
	 * Without a style, only non-traversable widgets get the plain color fill.
	 */
	protected void paintBackground2(Graphics g) {
		if (getStyle() != null) {
			if (isPendingDependency()) {
				ClipUtil.tileStyle(g, getBounds(), getStyle());
			} else {
				ClipUtil.drawStyle(g, getBounds(), getStyle());
			}
		} else if (!isTraversable()) {
			ClipUtil.fillColor(g, getBounds(), getBackgroundColor());
		}
	}

	public void onPaint(Graphics g) {
		if (isVisible()) {
			paintBackground(g);
			paintBackground2(g);
			
			int tx = this.getX();
			int ty = this.getY();
			g.translate(tx, ty);
			paintContent(g);
			g.translate(-tx, -ty);

		}
	}

	/**
	 * The origin is already at this widget's position; a selectable child goes through
	 * FrameManager.pushClip, an owned one through its WidgetPainter.
	 */
	protected void paintContent(Graphics g) {
		if (child == null)
			return;

		if (child.isSelectable()) {
			FrameManager.pushClip(child, g);
		} else if (child.hasOwner()) {
			((WidgetPainter) child.getOwner()).paint(child, g);
		} else {
			child.onPaint(g);
		}
	}

	/**
	 * Each side takes the spec size in mode 1073741824, else child plus padding; e.g. child 50x20,
	 * paddings 4 and 6, priority 30 gives 54 by 36 before resolveSize.
	 */
	protected void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
		if (child != null) {
			LayoutParams lp = child.getLayoutParams();
			final int maxW = ViewGroup.makeMeasureSpec(widthMeasureSpec,
					this.getHorizontalPadding(), lp.width);
			final int maxH = ViewGroup.makeMeasureSpec(heightMeasureSpec,
					this.getVerticalPadding(), lp.height);
			child.measure(maxW, maxH);

			int widthMode = widthMeasureSpec & 0xc0000000;
			int heightMode = heightMeasureSpec & 0xc0000000;

			int measuredWidth;
			int measuredHeight;

			if (widthMode == 1073741824)
				measuredWidth = widthMeasureSpec & 0x3fffffff;
			else
				measuredWidth = 0 + Math.max(0, child.getMeasuredWidth())
						+ this.getHorizontalPadding();

			if (heightMode == 1073741824)
				measuredHeight = heightMeasureSpec & 0x3fffffff;
			else
				measuredHeight = 0 + Math.max(this.getPriority(),
						child.getMeasuredHeight()) + this.getVerticalPadding();

			measuredWidth = Widget.resolveSize(measuredWidth, widthMeasureSpec);
			measuredHeight = Widget.resolveSize(measuredHeight,
					heightMeasureSpec);

			this.setMeasuredDimension2(measuredWidth, measuredHeight);
		} else {
			super.onMeasure2(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * The child stays at the padding corner on an axis unless smaller than the padded space there,
	 * when its align positions it.
	 */
	protected void onLayout(boolean changed, int l, int t, int w, int h) {
		if(child == null)
			return;
		int left = this.getPaddingLeft();
		int top = this.getPaddingTop();

		if(child.getMeasuredWidth() < (w - this.getHorizontalPadding()))
		left = layoutHorizontal(child.getAlign(), w,
				child.getMeasuredWidth());

		if(child.getMeasuredHeight() < (h - this.getVerticalPadding()))
		top = layoutVertical(child.getAlign(), h,
				child.getMeasuredHeight());

		child.setBounds(left, top, child.getMeasuredWidth(),
				child.getMeasuredHeight());
	}

	protected void onEvent(int elapsed) {
		if(child != null)
		child.onEvent(elapsed);
	}

	public final void removeChild(Widget v) {
	}

	public final int getChildCount() {
		return child == null ? 0 : 1;
	}

	public final Widget getChild(int index) {
		return child;
	}

	public final boolean indexOfChild(Widget v) {
		return false;
	};

	/**
	 * Stops at the first true; the loop runs at most once since getChildCount is 0 or 1.
	 */
	protected final boolean prepareDetach() {
		if (super.prepareDetach()) {
			return true;
		}
		for (int i = 0; i < getChildCount(); i++) {
			if (child.prepareDetach()) {
				return true;
			}
		}
		return false;
	}

}
