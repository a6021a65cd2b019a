/*
 * Arranges child widgets in one row (orientation 0) or one column (orientation 1) in two phases.
 * onMeasure2 measures each child, records its slot size in its LinearLayoutParams and re-measures
 * children flagged matchParentPending. onLayout walks the children in order, places each at a
 * running offset and stores the slot's start and end, which paintChildren reads to skip rows
 * outside the clip and to place inner dividers. Spacing and the divider flag feed one gap size, so
 * measuring, layout and painting agree on positions. Only the constructor sets the orientation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A LinearLayout is a simple view group that displays its children in a single
 * horizontal or vertical row.
 * <p/>
 * In orer to create a linear layout use
 * {@link #LinearLayout(int) public LinearLayout(int orientation)}.
 */
@SuppressWarnings("serial")
public class LinearLayout extends ViewGroup {
	// keeps the orientation of linearlayout
	private int orientation = -1;
	// minimum height of child views in vertical orientation.
	int minItemSize = 0;
	// keeps spacing between child views.
	private int spacing = 0;
	// true if displays dividers
	private boolean showDividers = false;
	// dividers mask to show dividers in the specified ways.
	private int dividerMask;
	// divider color
	public int dividerColor = 0;
	// if true, all child views get the same size.
	private boolean equalSize = false;

	/**
	 * Defaults to horizontal orientation.
	 */
	public LinearLayout() {
		this(0);
	}

	/**
	 * @param orientation
	 *            the orientation: 0 for horizontal, 1 for vertical
	 */
	public LinearLayout(int orientation) {
		// The field starts at -1, so this branch runs for any orientation other than -1;
		// horizontal calls setFillSize(true), vertical fills width but turns height filling off.
		if (this.orientation != orientation) {
			this.orientation = orientation;
			if (orientation == 0) {
				setFillSize(true);
			} else {
				setFillWidth(true);
				setFillHeight(false);
			}
			requestLayout();
		}
		// horizontal: left, right and inner dividers; vertical: top, bottom
		// and inner dividers
		dividerMask = orientation == 0 ? 0x0e : 0x31;
	}

	/**
	 * Bitmask to add to dividers patterns to show.
	 * 
	 * @param mask
	 *            dividers mask
	 */
	public final void setDividerMask(int mask) {
		// Only a changed mask repaints; bits as read in paintChildren are 1 vertical inner, 2
		// horizontal inner, 4 left, 8 right, 0x10 top, 0x20 bottom.
		if (dividerMask != mask) {
			dividerMask = mask;
			invalidate();
		}
	}

	/**
	 * E.g. 0x0e | 0x10 = 0x1e adds a top border to a horizontal layout's default mask.
	 */
	public final void addDividerMask(int mask) {
		setDividerMask(dividerMask | mask);
	}

	/**
	 * E.g. 0x31 & ~0x20 = 0x11 drops the bottom border of a vertical layout's default mask.
	 */
	public final void removeDividerMask(int mask) {
		setDividerMask((dividerMask & ~mask));
	}

	/**
	 * Displays dividers in the viewgroup.
	 */
	public final void enableDividers() {
		// Dividers widen the gap between children, so a layout pass is requested rather than just
		// a repaint.
		if (!showDividers) {
			showDividers = true;
			requestLayout();
		}
	}

	private int getSpacingWithDivider() {
		// Each divider reserves 3 pixels on top of the spacing, the width of the three lines
		// drawDividerLine draws; e.g. spacing 4 with dividers gives a gap of 7.
		return spacing + (showDividers ? 3 : 0);
	}

	/**
	 * Increase spacing between dividers.
	 * 
	 * @param spacePixels
	 *            space between dividers.
	 */
	public final void setSpacing(int spacePixels) {
		if (spacing != spacePixels) {
			spacing = spacePixels;
			requestLayout();
		}
	}

	/**
	 * Pass 1 measures each child against the space left after earlier siblings and stores its slot
	 * size in lp.size; pass 2 re-measures only flagged children once slot sizes are final, then
	 * this layout's size is resolved against the incoming specs.
	 */
	protected final void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
		if (orientation == 0) {
			final int heightMessuredSpec = heightMeasureSpec;
			final int widthMeasuredSpec = widthMeasureSpec;
			final LinearLayout parent = this;
			// measure modes of this view
			final int widthModeView = widthMeasuredSpec
					& 0xc0000000;
			final int heightModeView = heightMessuredSpec
					& 0xc0000000;
			// resolved height of this view
			int maxHeightSpec = 0;
			// forceSize turns on pass 2, maxHChild tracks the tallest child, and maxW sums
			// measured child widths without gaps.
			boolean forceSize = false;
			int maxHChild = 0;
			int childCount = getChildCountSafe(parent);
			// number of child Views with (layoutParams.width == MATCH_PARENT)
			int useExtraCount = 0;
			int maxW = 0;

			int paddingH = parent.getHorizontalPadding();
			int paddingV = parent.getVerticalPadding();
			// With no children maxW and maxHeightSpec stay 0, so both sizes resolve from 0 without
			// padding.
			if (childCount > 0) {
				// spaceWidth holds the gaps placed so far, so each child is measured against the
				// width already taken by earlier children and gaps.
				int spaceWidth = 0;
				// 1. measure
				for (int j = 0; j < childCount; j++) {
					Widget child = parent.getChildAt(j);
					LinearLayoutParams lp = (LinearLayoutParams) child
							.getLayoutParams();
					int width = lp.width;
					if (lp.width == -1) {
						lp.width = -2;
					}

					int maxW2 = ViewGroup.makeMeasureSpec(widthMeasuredSpec,
							paddingH + maxW + spaceWidth, lp.width);
					int maxH2 = ViewGroup.makeMeasureSpec(heightMessuredSpec,
							paddingV, lp.height);

					child.measure(maxW2, maxH2);
					lp.width = width;

					maxW += child.getMeasuredWidth();

					// No gap follows the last child: three children get two gaps.
					if (j + 1 < childCount) {
						spaceWidth += getSpacingWithDivider();
					}

					boolean requestSizeUpdate = false;

					// A -1 height is flagged for pass 2 unless the height mode is 1073741824.
					if (heightModeView != 1073741824
							&& lp.height == -1) {
						forceSize = true;
						requestSizeUpdate = true;
					}
					// lp.width was restored above, so this sees the real -1; these children are
					// counted so distributeExtra can give the extra space to them alone.
					if (lp.width == -1) {
						forceSize = true;
						requestSizeUpdate = true;
						useExtraCount++;
					}
					// lp.size is the slot width onLayout uses; equal sizing and distributeExtra
					// may widen it first.
					lp.size = child.getMeasuredWidth();
					lp.matchParentPending = requestSizeUpdate;

					final int h = child.getMeasuredHeight();
					if (maxHChild < h)
						maxHChild = h;
				} // end 1

				// Equal sizing makes every slot the widest child's width: widths 20, 30, 25 give
				// maxW2 30 and a total of 90 instead of 75, and the two narrower children are
				// flagged for re-measure.
				if (parent.equalSize) {
					int maxWChild = 0;
					int maxW2 = 0;
					for (int j = 0; j < childCount; j++) {
						maxWChild = parent.getChildAt(j).getMeasuredWidth();
						maxW2 = Math.max(maxW2, maxWChild);
					}
					maxWChild = maxW2 * childCount;
					if (maxWChild != maxW) {
						maxW = maxWChild;

						for (int k = 0; k < childCount; k++) {
							Widget child = parent.getChildAt(k);
							LinearLayoutParams lp = (LinearLayoutParams) child
									.getLayoutParams();
							if (lp.size != maxW2) {
								lp.size = maxW2;
								lp.matchParentPending = true;
							}
						}
						forceSize = true;
					}

				}
				// Height is the tallest child plus vertical padding, raised to at least
				// getPriority(), then resolved against the height spec.
				int maxMatchedItemsWidth = 0;
				maxW += paddingH + spaceWidth;
				maxHChild += paddingV;
				maxMatchedItemsWidth = Math.max(maxHChild,
						parent.getPriority());
				maxHeightSpec = Widget.resolveSize(maxMatchedItemsWidth,
						heightMessuredSpec);

				// In mode 1073741824 the layout takes the spec width and hands out the surplus: to
				// -1 children if any, otherwise evenly to all; e.g. spec 200, content 170, three
				// children, none -1, gives each slot 10 more pixels.
				if (widthModeView == 1073741824) {
					int maxWidth = widthMeasuredSpec
							& 0x3fffffff;
					int delta = maxWidth - maxW;
					if (delta != 0) {
						if (delta > 0) {
							if (useExtraCount > 0) {
								forceSize |= parent.distributeExtra(delta, -1,
										true);
							} else {
								forceSize |= parent.distributeExtra(delta, 0,
										false);
							}
						} else {
							// A negative difference is only logged: slot sizes stay as measured
							// while the layout still takes the spec width.
							FrameManager
									.getLogger()
									.onData("DOWN scaling not supported yet by LinearLayout with HORIZONTAL orientation");

						}
					}
					maxW = maxWidth;
				}

				// Pass 2 measures flagged children against the resolved height with mode
				// 1073741824 added to it.
				if (forceSize) {
					// 2.measure
					final int maxHeightSpec2 = maxHeightSpec
							+ 1073741824;
					for (int k = 0; k < childCount; k++) {
						Widget child = parent.getChildAt(k);
						LinearLayoutParams lp = (LinearLayoutParams) child
								.getLayoutParams();
						if (lp.matchParentPending) {
							// lp.width is swapped to the slot size only for this call and restored
							// after, so the caller's width survives.
							int tmpWidth = lp.width;
							lp.width = lp.size;
							int maxW2 = ViewGroup.makeMeasureSpec(widthMeasuredSpec,
									0, lp.width);
							int maxH2 = ViewGroup.makeMeasureSpec(maxHeightSpec2,
									paddingV, lp.height);

							child.measure(maxW2, maxH2);
							lp.width = tmpWidth;
						}
					}
				}
			}

			// set messured size.
			parent.setMeasuredDimension2(Widget.resolveSize(maxW,
					widthMeasuredSpec), Widget.resolveSize(maxHeightSpec,
					heightMessuredSpec));
		} else {
			// Mirrors the horizontal branch with heights: pass 1 sums row heights and tracks the
			// widest child.
			final int heightMessuredSpec = heightMeasureSpec;
			final int widthMeasuredSpec = widthMeasureSpec;
			final LinearLayout parent = this;
			int forceSize = 0; // flag
			int maxWChild = 0; // The maximum width of all child views.
			int height = 0;
			int childCount = getChildCountSafe(parent);
			int paddingH = parent.getHorizontalPadding();
			int paddingV = parent.getVerticalPadding();
			if (childCount > 0) {
				final int modeW = widthMeasuredSpec
						& 0xc0000000;
				// 1. measure
				for (int i = 0; i < childCount; i++) {
					Widget child = parent.getChildAt(i);
					LinearLayoutParams lp = (LinearLayoutParams) child
							.getLayoutParams();
					int maxW2 = ViewGroup.makeMeasureSpec(widthMeasuredSpec,
							paddingH, lp.width);
					// As in the horizontal branch, a -1 height is measured as -2 and restored
					// after.
					int tmpHeight = lp.height;
					if (lp.height == -1)
						lp.height = -2;
					int maxH2 = ViewGroup.makeMeasureSpec(heightMessuredSpec,
							paddingV + height, lp.height);

					child.measure(maxW2, maxH2);
					lp.height = tmpHeight;
					// minItemSize raises the slot, not the child: a 12-pixel child with
					// minItemSize 20 gets a 20-pixel slot and is placed in it by
					// computeVerticalAlign in onLayout.
					final int h = Math.max(child.getMeasuredHeight(),
							parent.minItemSize);

					height += h;

					// if true, the child is measured again in the second pass
					boolean requestSizeUpdate = false;
					// A -1 width is flagged for pass 2 unless the width mode is 1073741824.
					if (modeW != 1073741824
							&& lp.width == -1) {
						forceSize = 1;
						requestSizeUpdate = true;
					}
					if (lp.height == -1) {
						forceSize = 1;
						requestSizeUpdate = true;
					}
					lp.size = h;
					lp.matchParentPending = requestSizeUpdate;

					final int w = child.getMeasuredWidth();
					if (maxWChild < w)
						maxWChild = w;
				}

				// Adds gaps between rows and padding; with dividers the top and bottom border bits
				// each add 1 pixel, and onLayout skips the top one before the first row.
				final int spaceCount = childCount - 1;
				int spaceHeight = spaceCount * getSpacingWithDivider();
				height += paddingV + spaceHeight;

				if(showDividers) {
				if ((dividerMask & 0x10) == 0x10)
					height += 1;
				if ((dividerMask & 0x20) == 0x20)
					height += 1;
				}
			}
			// The widest child without padding, given to every child under equal sizing.
			final int maxChildWidth = maxWChild;
			maxWChild += paddingH;

			maxWChild = Widget.resolveSize(Math.max(maxWChild, 0),
					widthMeasuredSpec);

			// 2. measure
			if (forceSize != 0 || parent.equalSize) {
				final int width = maxWChild + 1073741824;
				for (int i = 0; i < childCount; i++) {
					Widget child = parent.getChildAt(i);
					LinearLayoutParams lp = (LinearLayoutParams) child
							.getLayoutParams();
					int w = parent.equalSize ? maxChildWidth : lp.width;
					if (lp.matchParentPending || w != lp.width) {
						int tmp = lp.height;

						// The height passed is the slot size for -1 children and the pass-1 height
						// otherwise, so pass 2 changes widths only and the summed height is kept.
						if (lp.height == -1)
							lp.height = lp.size;
						else
							lp.height = child.getMeasuredHeight();

						int maxW2 = ViewGroup
								.makeMeasureSpec(width, paddingH, w);
						int maxH2 = ViewGroup.makeMeasureSpec(heightMessuredSpec,
								0, lp.height);

						child.measure(maxW2, maxH2);
						lp.height = tmp;
					}
				}
			}

			parent.setMeasuredDimension2(maxWChild, Widget.resolveSize(height,
					heightMessuredSpec));
		}
	}

	/**
	 * Places children from the leading padding, each in a slot of lp.size plus the shared gap;
	 * lp.start and lp.end record the slot span, including the trailing gap except after the last
	 * child.
	 */
	protected final void onLayout(boolean changed, int l, int t, int w, int h) {
		if (orientation == 0) {
			final LinearLayout parent = this;
			final int childCount = getChildCountSafe(parent);
			final int height = h;
			if (childCount > 0) {
				int optionalSpace = parent.getSpacingWithDivider();
				int itemWidth = 0;
				int posLeft = parent.getPaddingLeft();
				final int last = childCount - 1;
				for (int i = 0; i <= last; i++) {
					Widget child = parent.getChildAt(i);
					LinearLayoutParams lp = (LinearLayoutParams) child
							.getLayoutParams();
					int wStr = lp.size;

					lp.start = posLeft;
					// E.g. slot 40 at 5 with gap 7: start 5, end 5+39+7 = 51, and the next child
					// starts at 52.
					lp.end = lp.start + (wStr - 1)
							+ (i == last ? 0 : optionalSpace);
					// The child is offset within its slot by computeHorizontalAlign and placed
					// across the full height h by layoutVertical.
					child.setBounds(posLeft
							+ Widget.computeHorizontalAlign(child.getAlign(),
									wStr, child.getMeasuredWidth()), parent
							.layoutVertical(child.getAlign(), height, child
									.getMeasuredHeight()),
							child.getMeasuredWidth(), child.getMeasuredHeight());
					itemWidth = wStr;
					posLeft += itemWidth + optionalSpace;
				}
			}

		} else {
			final int r0 = w;
			final LinearLayout parent = this;
			final int childCount = getChildCountSafe(parent);
			int sWPrev = 0;
			if (childCount > 0) {
				int optionalSpace = parent.getSpacingWithDivider();
				int posLeftTop = parent.getPaddingTop();

				// With dividers and the top bit, rows start one pixel lower to leave the border
				// pixel reserved in onMeasure2.
				if (parent.showDividers && (dividerMask & 0x10) == 0x10)
					posLeftTop += 1;

				final int last = childCount - 1;
				for (int i = 0; i <= last; i++) {
					Widget child = parent.getChildAt(i);
					LinearLayoutParams lp = (LinearLayoutParams) child
							.getLayoutParams();
					int hStr = lp.size;

					lp.start = posLeftTop;
					lp.end = lp.start + (hStr - 1)
							+ (i == last ? 0 : optionalSpace);

					// Horizontal position comes from layoutHorizontal across the full width w,
					// vertical from the slot offset plus computeVerticalAlign within hStr.
					child.setBounds(parent.layoutHorizontal(child.getAlign(),
							r0, child.getMeasuredWidth()), posLeftTop
							+ Widget.computeVerticalAlign(child.getAlign(),
									hStr, child.getMeasuredHeight()), child
							.getMeasuredWidth(), child.getMeasuredHeight());

					sWPrev = hStr;
					posLeftTop += sWPrev + optionalSpace;
				}
			}
		}
	}

	// Distributes extra space among children; returns true if some children
	// with layoutParam.width == MATCH_PARENT have to be measured again.
	private boolean distributeExtra(int extra, int matchedWidth,
			boolean forMatchingOnly) {

		// Receivers are children whose lp.width equals matchedWidth when forMatchingOnly,
		// otherwise every child.
		int matchedItemsCount = 0;

		int childCount = getChildCountSafe(this);

		if (forMatchingOnly) {
			for (int i = 0; i < childCount; i++) {
				Widget child = this.getChildAt(i);
				LinearLayoutParams lp = (LinearLayoutParams) child
						.getLayoutParams();
				if (lp.width == matchedWidth) {
					matchedItemsCount++;
				}
			}
		} else {
			matchedItemsCount = childCount;
		}

		// take in account posible left extra 'pixels'
		int extraPer = extra / matchedItemsCount;
		// The remainder goes one pixel each to the first receivers: extra 10 over 3 children gives
		// 4, 3, 3.
		int left = extra % matchedItemsCount;

		boolean forceSize = false;
		for (int i = 0; i < childCount; i++) {
			LinearLayoutParams lp = (LinearLayoutParams) this.getChildAt(i)
					.getLayoutParams();

			if (forMatchingOnly && (lp.width != matchedWidth))
				continue;

			int add = extraPer;
			if (left > 0) {
				left--;
				add++;
			}
			// Only lp.size grows; -1 children are flagged for re-measure, others keep their
			// measured width inside a wider slot.
			lp.size = lp.size + add;
			// if true, set matchParentPending flag for include
			// to this child in the next
			// measure pass (step 2)
			if (lp.width == -1) {
				lp.matchParentPending = true;
				forceSize = true;
			}
		}

		return forceSize;
	}

	public final void setEqualSize(boolean equalSize) {
		if (equalSize != this.equalSize) {
			this.equalSize = equalSize;
			requestLayout();
		}
	}
/**
 * Draws children in translated space, then dividers in this layout's own bounds.
 */
@Override
	protected final void paintChildren(Graphics g, int tx, int ty) {
		int childCount = getChildCountSafe(this);
		g.translate(tx, ty);
int first=0;
int last=childCount-1;
// In vertical mode only rows whose slot span overlaps the clip are drawn; if none overlap, first
// stays -1 and last -2 so the loop draws nothing.
if(orientation==1 && childCount>0) {
	int y=g.getClipY();
	// Izračunaj koji viewteri trebaju biti drawani:
	int bottom=y+g.getClipHeight()-1;
	first=-1;
	for(int i=0;i<=last;i++) {
		LinearLayoutParams lp=(LinearLayoutParams)this.getChildAt(i).getLayoutParams();
		if(bottom>=lp.start && y<=lp.end) {
			first=i;
			break;
		}
	}
		last=-2;
	if(first!=-1) {
		last=first;
		for(int i=first+1;i<childCount;i++) {
			LinearLayoutParams lp=(LinearLayoutParams)this.getChildAt(i).getLayoutParams();
			if(bottom<lp.start || y>lp.end) {
				break;
			  }
			last=i;
		}
	}
}

		// Horizontal layouts keep first 0 and last childCount-1 and draw every child.
		for (int i = first; i <= last; i++) {
			ViewGroup.drawChild(g, this.getChildAt(i));
		}

		
		// Translation is undone before dividers, which use getBounds coordinates.
		g.translate(-tx, -ty);

		if (this.showDividers/* use dividers? */
				&& (childCount > 0/* childs count > 0 */)
				&& this.dividerMask != 0 /* dividerMask != 0 */) {

			int oldColor = g.getColor();
			g.setColor(dividerColor);

			int left = this.getBounds().left(); // left border
			int top = this.getBounds().top(); // top border
			int right = this.getBounds().right(); // right border
			int bottom = this.getBounds().bottom(); // bottom border

			// Show dividers around layout.
			if ((dividerMask & 0x3c) == 0x3c) {
				g.drawRect(left, top, right - left, bottom - top);
			} else {
				// divider - left
				if ((dividerMask & 4) == 4)
					g.drawLine(left, top, left, bottom);
				// divider top
				if ((dividerMask & 0x10) == 0x10)
					g.drawLine(left, top, right, top);
				// divider right
				if ((dividerMask & 8) == 8)
					g.drawLine(right, top, right, bottom);
				// divider bottom
				if ((dividerMask & 0x20) == 0x20)
					g.drawLine(left, bottom, right, bottom);
			}

			// inner dividers between the children
			if (childCount > 1) {
				
					// Inner dividers sit before children from index 1, over the drawn range
					// widened by one: visible rows 2..4 get dividers before rows 2..5.
					first=Math.max(1, first);
					last=Math.min(childCount - 1, last + 1);
				
				

				LinearLayoutParams lp;
				int pos = 0;
				// q is half the gap rounded up, putting the line mid-gap: gap 7 gives q 4.
				int q = getSpacingWithDivider() + 1;
				q = q >> 1;

				if (orientation == 0) {
					if ((dividerMask & 2) == 2) {
						for (int i = first; i <= last; i++) {
							lp = (LinearLayoutParams) this.getChildAt(i)
									.getLayoutParams();
							pos = left + lp.start - q;
							drawDividerLine(g, pos, top, pos, bottom);
						}
					}
				} else {
					if ((dividerMask & 1) == 1) {
						for (int i = first; i <= last; i++) {
							lp = (LinearLayoutParams) this.getChildAt(i)
									.getLayoutParams();
							pos = top + lp.start - q;
							drawDividerLine(g, left, pos, right, pos);
						}

					}
				}
			}
			g.setColor(oldColor);
		}
	}

	/**
	 * Draws three parallel lines, black, dividerColor, then 0xaeaeae, offset across the line; it
	 * leaves the color at 0xaeaeae, and paintChildren restores the old color afterwards.
	 */
	private void drawDividerLine(Graphics g, int startX, int startY, int stopX,
			int stopY) {

		if (orientation == 0) {
			// draw black lines
			g.setColor(0x000000);
			// draw left line
			g.drawLine(startX - 1, startY, stopX - 1, stopY);
			// draw main line
			g.setColor(dividerColor);
			g.drawLine(startX, startY, stopX, stopY);
			// draw right line
			g.setColor(0xaeaeae);
			g.drawLine(startX + 1, startY, stopX + 1, stopY);
		} else {
			// draw black lines
			g.setColor(0x000000);
			// draw top line
			g.drawLine(startX, startY - 1, stopX, stopY - 1);
			// draw main line
			g.setColor(dividerColor);
			g.drawLine(startX, startY, stopX, stopY);
			// draw bottom line
			g.setColor(0xaeaeae);
			g.drawLine(startX, startY + 1, stopX, stopY + 1);
		}
	}

	/**
	 * For orientation 0 or 1, new children get -2 by -2 params.
	 */
	@Override
	protected final LayoutParams createDefaultLayoutParams() {
		LinearLayoutParams lp = null;
		if (orientation == 1) {
			lp = new LinearLayoutParams(-2, -2);
		} else if (orientation == 0) {
			lp = new LinearLayoutParams(-2, -2);
		}
		return lp;
	}

	/**
	 * Keeps only width and height; start, end, size and the pending flag begin at Java defaults
	 * and are filled by measuring and layout.
	 */
	@Override
	protected final LayoutParams convertLayoutParams(LayoutParams lp) {
		return new LinearLayoutParams(lp.width, lp.height);
	}

	/**
	 * Measuring, layout and painting cast every child's params to LinearLayoutParams, so only that
	 * type passes.
	 */
	@Override
	protected final boolean checkLayoutParams(LayoutParams lp) {
		return lp instanceof LinearLayoutParams?true:false;
	}

}
