/*
 * Sizes and positions a grid of cells held as the host's children in row-major order, each cell
 * wrapping at most one content child. Each column and row has a spec: a non-negative fixed size,
 * -201 for a size taken from content, -200 for an equal share of leftover space, or -1 to -99 for
 * that percentage of it. layout() first applies fixed sizes, then measures content-sized columns
 * and rows, then fits scalable ones to bounded space through distributeSpace or adjustSizes, and
 * finally measures every cell exactly and sets the host's measured size; placeChildren() must come
 * after it, since it reads the widths and heights that layout stored.
 */
package unnamed;

public final class TableFrame {

    private int columnCount, rowCount;
    private int[] columnSpecs, rowSpecs;
    /**
     * Computed sizes in pixels, refilled by every layout() call and read by placeChildren and the
     * content queries; replaced with zeros on insert or remove.
     */
    private int[] columnWidths, rowHeights;
    /**
     * True when at least one column (row) has a scalable spec; updateScalableFlags keeps them in
     * step after every spec change.
     */
    private boolean widthScalable = true, heightScalable = true;
    private ViewGroup host = null;
    private int horizontalSpacing = 0, verticalSpacing = 0;
    private boolean bordered = false;
    /**
     * Let a table without scalable specs still widen its non-empty columns or rows to fill extra
     * space.
     */
    private boolean growWidthAllowed = false, growHeightAllowed = false;
    /**
     * Static, so shared by all instances; counts layout() calls.
     */
    private static int measureCount = 0;

    /**
     * Floor for content-sized rows; 0 disables it.
     */
    private int minRowHeight = 0;

    public final void setGrowWidthAllowed(boolean growWidthAllowed) {
        this.growWidthAllowed = growWidthAllowed;
    }

    public final void setGrowHeightAllowed(boolean growHeightAllowed) {
        this.growHeightAllowed = growHeightAllowed;
    }

    /**
     * Copies the specs so the caller's arrays can be reused; sizes stay zero until the first
     * layout().
     */
    public TableFrame(int[] colsSizes, int[] rowsSizes, ViewGroup host) {
        this.host = host;
        columnCount = colsSizes.length;
        rowCount = rowsSizes.length;
        if (columnCount != colsSizes.length || rowCount != rowsSizes.length) {
            throw new IllegalArgumentException("the size of colsSizes and rowsSizes should be " +
            columnCount + " and " + rowCount + "respectivelly");
        }
        columnSpecs = new int[columnCount];
        rowSpecs = new int[rowCount];
        columnWidths = new int[columnCount];
        rowHeights = new int[rowCount];
        System.arraycopy(colsSizes, 0, columnSpecs, 0, colsSizes.length);
        System.arraycopy(rowsSizes, 0, rowSpecs, 0, rowsSizes.length);
        updateScalableFlags();
    }

    /**
     * Horizontal space not taken by column content up to the given column: host padding, borders
     * on each side of and between columns, and spacing between them; a negative index means all
     * columns. Example: bordered, spacing 2, padding 10, column 3 gives 10 + 4 + 4 = 18; column 0
     * gives only the padding.
     */
    private int columnStart(int column)
    {
        int offset = host.getHorizontalPadding();
        if (column < 0)
             column = columnCount;
        if (column > 0) {
            offset += borderSize() * (column + 1);
            offset += horizontalSpacing * (column - 1);
        }
        return offset;
    }

    /**
     * Same as columnStart for rows, using vertical padding and spacing.
     */
    private int rowStart(int row) {
        int offset = host.getVerticalPadding();
        if (row < 0)
            row = rowCount;
        if (row > 0) {
            offset += borderSize() * (row + 1);
            offset += verticalSpacing * (row - 1);
        }
        return offset;
    }

    /**
     * Returns the widest content in one column, as child width plus cell horizontal padding, or 0
     * if every cell is empty. Children with an explicit width are not measured; the others are
     * measured with specs picked case by case, and the cell's sizeDeferred records whether the
     * child's height was already settled, so the row pass can reuse it. Returns -1 early when a
     * width-dependent child's height cannot be known yet, so that layout() retries once row
     * heights exist.
     */
    private int measureColumn(int widthSpec, int heightSpec, int parentColumn) {
        int max = 0;
        // Splits the packed height spec into mode (top two bits) and size (low 30 bits); a nonzero
        // mode means the height is bounded.
        int mode = heightSpec & 0xc0000000;
        int size = heightSpec & 0x3fffffff;
        boolean heightFixed = mode != 0;
        for (int r = 0; r < rowCount; r++) {
            Widget child = childAt(parentColumn, r);
            if (child == null)
                continue;
            Widget cell = cellAt(parentColumn, r);
            int size0;
            LayoutParams params = child.getLayoutParams();
            if (params.width >= 0) {
                size0 = params.width;
            } else {
                boolean fast;
                int cellWidthSpec;
                int cellHeightSpec;
                cellWidthSpec = params.width;
                // -2: wrap content, -1: match parent
                if (params.width == -2) {
                    // Wrap-content width: the child's height comes from its own params, else the
                    // row's fixed spec, else a row height already computed; each of these counts
                    // as settled (fast).
                    if (params.height != -1)
                    {
                        fast = true;
                        cellHeightSpec = params.height;
                    }
                    else
                    if (rowSpecs[r] >= 0)
                    {
                        cellHeightSpec = rowSpecs[r];
                        fast = true;
                    }
                    else
                    if (rowHeights[r] > 0)
                    {
                        cellHeightSpec = rowHeights[r];
                        fast = true;
                    } else
                    {
                        // With no height source yet, a width-dependent child can't be measured, so
                        // the whole column is reported as unknown.
                        if (child.isWidthDependent())
                        {
                            FrameManager.getLogger().onData("WARN - skipping measuring of child with WOH dependency (1)");
                            return -1;
                        }
                        cellHeightSpec = -2;
                        fast = false;
                    }
                } else
                {
                    // Any other negative width, such as match parent, is measured as wrap content,
                    // because the column width is what is being found.
                    cellWidthSpec = -2;
                    if (params.height != -1)
                    {
                        cellHeightSpec = -2;
                        fast = false;
                    }
                    else
                    if (child.isWidthDependent())
                    {
                        FrameManager.getLogger().onData("WARN - skipping measuring of child with WOH dependency (2)");
                        return -1;
                    } else
                    {
                        cellHeightSpec = -2;
                        fast = false;
                    }
                }
                // The child's params are set to the chosen specs for the measure call and restored
                // afterwards, so later passes still read the declared values.
                int pw = params.width;
                int ph = params.height;
                params.width = cellWidthSpec;
                params.height = cellHeightSpec;
                // When the height is bounded, the bound shrinks by each measured child's height,
                // clamped at 0: in a 100 px height, the child in the next row after one 30 px tall
                // gets 70.
                child.measure(
                    ViewGroup.makeMeasureSpec(widthSpec, cell.getHorizontalPadding(), cellWidthSpec),
                    ViewGroup.makeMeasureSpec(!heightFixed ? heightSpec : Math.max(0, size) + mode, cell.getVerticalPadding(), cellHeightSpec));
                // A child still waiting for layout makes its cell request one as well.
                if (child.isLayoutPending())
                    cell.requestLayout();
                size0 = child.getMeasuredWidth();
                size -= child.getMeasuredHeight();
                params.width = pw;
                params.height = ph;
                ((TableCellParams)cell.getLayoutParams()).sizeDeferred = fast;
            }
            size0 += cell.getHorizontalPadding();
            if (max < size0)
                max = size0;
        }

        return max;
    }

    /**
     * Computes every column width and row height from the packed width and height specs (mode in
     * the top two bits, size in the low 30), measures every cell at its final size and reports the
     * table size to the host. The order matters: content-sized columns are measured before rows,
     * because the row pass measures children at the known column widths. Columns that needed a row
     * height are then measured again after the row pass.
     */
    public final void layout(int widthSpec, int heightSpec) {
        measureCount++;

        int widthSize = widthSpec & 0x3fffffff;
        int heightSize = heightSpec & 0x3fffffff;
        int widthMode = widthSpec & 0xc0000000;
        int heightMode = heightSpec & 0xc0000000;

        // A zero mode means unbounded; the remaining-space counter then starts at
        // Integer.MAX_VALUE so it never limits measuring.
        boolean columnsFixed = widthMode != 0;
        int colSum =
                columnsFixed ?
                    widthSize - host.getHorizontalPadding() :
                    Integer.MAX_VALUE;
        boolean givenColumnsFlag, hasPreferredColumn;
        givenColumnsFlag = true;
        hasPreferredColumn = false;
        // Fixed-size columns take their spec now and use up the budget; all other columns start at
        // 0 and are filled by the later passes.
        for (int i = 0; i < columnWidths.length; i++) {
            int size = 0;
            int columnSpec = columnSpecs[i];
            if (columnSpec >= 0) {
                size = columnSpec;
                colSum -= size;
            } else {
                givenColumnsFlag = false;
                if (columnSpec == -201)
                    hasPreferredColumn = true;
            }
            columnWidths[i] = size;
        }

        boolean rowsFixed = heightMode != 0;
        int rowSum = rowsFixed ? heightSize - host.getVerticalPadding() : Integer.MAX_VALUE;
        boolean givenRowsFlag, hasPreferredRow;
        givenRowsFlag = true;
        hasPreferredRow = false;
        for (int i = 0; i < rowHeights.length; i++) {
            int rowSpec = rowSpecs[i];
            int size = 0;
            if (rowSpec >= 0) {
                size = rowSpec;
                rowSum -= size;
            } else {
                givenRowsFlag = false;
                if (rowSpec == -201)
                    hasPreferredRow = true;
            }
            rowHeights[i] = size;
        }

        // Space taken by padding, borders and spacing across all columns and rows, which fitting
        // subtracts from the target size.
        int colOffset = columnStart(-1);
        int rowOffset = rowStart(-1);

        boolean colsFitted = false;
        boolean rowsFitted = false;
        // With a bounded width and no content-sized columns there is nothing to measure, so
        // scalable columns are fitted at once; setting the flag skips the measuring pass.
        if (!hasPreferredColumn && columnsFixed)
        {
            givenColumnsFlag = true;
            if (widthScalable)
            {
                fitColumns(widthSpec, colOffset);
                colsFitted = true;
            }
        }
        if (!hasPreferredRow && rowsFixed)
        {
            givenRowsFlag = true;
            if (heightScalable)
            {
                fitRows(heightSpec, rowOffset);
                rowsFitted = true;
            }
        }

        boolean colsRemeasureFlag = false;
        if (!givenColumnsFlag)
        {
            for (int column = 0; column < columnCount; column++)
            {
                int spec = columnSpecs[column];
                // Each content-sized column is measured within the width not yet assigned, keeping
                // the width mode; a result of -1 marks it for the remeasure pass and leaves the
                // budget untouched.
                if (spec == -201)
                {
                    int width = columnsFixed ?
                            Math.max(0, colSum) + widthMode : widthSpec;
                    int colWidth = measureColumn(width, heightSpec, column);
                    columnWidths[column] = colWidth;
                    if (colWidth < 0)
                        colsRemeasureFlag = true;
                    else
                        colSum -= colWidth;
                }
            }
        }

        // Scalable columns are fitted only here, after the content-sized columns have claimed
        // their widths.
        if (!colsFitted && columnsFixed)
            fitColumns(widthSpec, colOffset);

        // Content-sized rows: each cell's height is the child's explicit height, the height kept
        // from measureColumn when sizeDeferred is set, or a fresh measure at the column width; the
        // row takes the tallest, plus vertical padding.
        if (!givenRowsFlag)
        {
            for (int row = 0; row < rowCount; row++)
            {
                int spec = rowSpecs[row];
                if (spec == -201)
                {
                    int height = rowsFixed ?
                            Math.max(0, rowSum) + heightMode : heightSpec;
                    int rowHeight = 0;
                    int maxHeight = 0;
                    for (int column = 0; column < columnCount; column++)
                    {
                        Widget child = childAt(column, row);
                        if (child == null)
                            continue;

                        Widget cell = cellAt(column, row);
                        LayoutParams params = child.getLayoutParams();
                        int size0;
                        if (params.height >= 0)
                            size0 = params.height;
                        else
                        {
                            TableCellParams cellParams = (TableCellParams)cell.getLayoutParams();
                            if (cellParams.sizeDeferred)
                            {
                                size0 = child.getMeasuredHeight();
                            } else
                            {
                                boolean cellFast = params.height != -1;
                                // Adding 0x40000000 gives the column width a nonzero mode, so the
                                // child is measured against a bounded width rather than an
                                // unbounded one.
                                child.measure(
                                    ViewGroup.makeMeasureSpec(columnWidths[column] + 0x40000000, cell.getHorizontalPadding(), params.width),
                                    ViewGroup.makeMeasureSpec(height, 0, params.height));
                                if (child.isLayoutPending())
                                   cell.requestLayout();
                                size0 = child.getMeasuredHeight();
                                cellParams.sizeDeferred = cellFast;
                            }
                        }
                        size0 += cell.getVerticalPadding();
                        if (maxHeight < size0)
                            maxHeight = size0;
                    }

                    // minRowHeight only raises content-sized rows; for example, a minimum of 24
                    // with a tallest cell of 18 gives 24.
                    if (minRowHeight > 0)
                        rowHeight = Math.max(minRowHeight, maxHeight);
                    else
                        rowHeight = maxHeight;
                    rowHeights[row] = rowHeight;
                    rowSum -= rowHeight;
                }
            }
        }

        // Columns that returned -1 are measured again now that row heights exist, so measureColumn
        // can take its row-height branch; if the width is still unknown it becomes 0 and a message
        // is logged.
        if (colsRemeasureFlag)
            for (int column = 0; column < columnCount; column++)
            {
                int spec = columnSpecs[column];
                if (columnWidths[column] < 0 && spec == -201)
                {
                    int width = columnsFixed ?
                            Math.max(0, colSum) + widthMode : widthSpec;
                    int colWidth = measureColumn(width, heightSpec, column);
                    columnWidths[column] = Math.max(0, colWidth);
                    if (colWidth < 0)
                        FrameManager.getLogger().onData("Can't determine the width of the column upon remeasuring");
                    else
                        colSum -= colWidth;
                }
            }

        // Rows are fitted last, after the content-sized rows have their heights.
        if (!rowsFitted && rowsFixed)
            fitRows(heightSpec, rowOffset);

        int layoutHeight = 0;
        int sizeCount = 0;
        // Every cell, empty or not, is measured at exactly its column width and row height;
        // clearing sizeDeferred makes the next layout measure the children afresh.
        for (int row = 0; row < rowCount; row++)
        {
            int rowHeight = rowHeights[row];
            if (rowHeight > 0)
                sizeCount++;
            layoutHeight += rowHeight;
            for (int column = 0; column < columnCount; column++)
            {
                int colWidth = columnWidths[column];
                Widget cell = cellAt(column, row);
                cell.measure(colWidth + 0x40000000, rowHeight + 0x40000000);
                ((TableCellParams)cell.getLayoutParams()).sizeDeferred = false;
            }

        }

        // Only non-empty rows count toward borders and spacing: heights 20, 0, 30 with border 1,
        // spacing 5 and padding 8 give 50 + 8 + 3 + 5 = 66.
        layoutHeight += rowStart(sizeCount);
        int layoutWidth = 0;
        sizeCount = 0;
        for (int column = 0; column < columnCount; column++)
        {
            int colWidth = columnWidths[column];
            layoutWidth += colWidth;
            if (colWidth > 0)
                sizeCount++;
        }

        layoutWidth += columnStart(sizeCount);

        // The content size is reconciled with the incoming specs before it is reported to the
        // host.
        layoutWidth = Widget.resolveSize(layoutWidth, widthSpec);
        layoutHeight = Widget.resolveSize(layoutHeight, heightSpec);
        host.setMeasuredDimension2(layoutWidth, layoutHeight);
    }

    /**
     * Finds how far the column widths are from the wanted width and corrects them. A match-parent
     * host wants the whole spec size minus colOffset; any other host wants resolveSize of the
     * content width minus colOffset. Example: match parent, size 300, offset 20 and columns
     * summing to 200 give a diff of 80.
     */
    private void fitColumns(int widthSpec, int colOffset) {
        if ((widthSpec & 0xc0000000) == 0)
            throw new RuntimeException("Width mode can't be UNSPECIFIED during table fitting");

        int targetWidth = widthSpec & 0x3fffffff;
        int actualWidth = 0;
        for (int i = 0; i < columnWidths.length; i++)
            actualWidth += columnWidths[i];

        int diff =
            (host.getLayoutParams().width == -1 ?
                    Math.max(0, targetWidth - colOffset) :
                    Widget.resolveSize(Math.max(0, actualWidth - colOffset), widthSpec)) - actualWidth;
        if (diff == 0)
            return;

        // Scalable specs take the difference; otherwise only growth, never shrinking, is spread
        // over the non-empty columns, and only if it is allowed.
        if (widthScalable)
            distributeSpace(diff, columnWidths, columnSpecs);
        else
        if (growWidthAllowed && diff > 0)
            adjustSizes(diff, columnWidths);
    }

    /**
     * Same as fitColumns for rows, using the height spec, rowOffset and the row grow option.
     */
    private void fitRows(int heightSpec, int rowOffset)
    {
        if ((heightSpec & 0xc0000000) == 0)
            throw new RuntimeException("Height mode can't be UNSPECIFIED during table fitting");

        int targetHeight = heightSpec & 0x3fffffff;
        int actualHeight = 0;
        for (int i = 0; i < rowHeights.length; i++)
            actualHeight += rowHeights[i];

        int diff =
            (host.getLayoutParams().height == -1 ?
                    Math.max(0, targetHeight - rowOffset) :
                    Widget.resolveSize(Math.max(0, actualHeight - rowOffset), heightSpec)) - actualHeight;
        if (diff == 0)
            return;

        if (heightScalable)
            distributeSpace(diff, rowHeights, rowSpecs);
        else
        if (growHeightAllowed && diff > 0)
            adjustSizes(diff, rowHeights);
    }

    /**
     * Hands out the space already held by scalable entries plus space: percentage specs (-1 to
     * -99) get that share of the total, then equal-share specs (-200) split what is left, with the
     * first remainder entries getting one pixel more. Example: a total of 250 with one -40 entry
     * and two -200 entries gives 100, 75 and 75; a remainder of 7 over three equal shares gives 3,
     * 2 and 2. Entries with other specs keep their sizes.
     */
    private static int distributeSpace(int space, int[] sizes, int[] specs) {
        int expCount = 0;
        int expLength = 0;
        boolean relativeFlag = false;
        for (int i = 0; i < sizes.length; i++) {
            int spec = specs[i];
            if (spec == -200) {
                expCount++;
                expLength += sizes[i];
            } else
            if (spec > -100 && spec < 0) {
                relativeFlag = true;
                expLength += sizes[i];
            }
        }

        int consumed;
        // A total of zero or less collapses every scalable entry to 0.
        if ((consumed = expLength + space) <= 0) {
            for (int i = 0; i < sizes.length; i++)
                if (isScalableSpec(specs[i]))
                    sizes[i] = 0;

        } else {
            int rest = consumed;
            if (relativeFlag) {
                for (int i = 0; i < sizes.length; i++) {
                    int spec = specs[i];
                    if (spec > -100 && spec < 0) {
                        int size = (-spec * consumed) / 100;
                        sizes[i] = size;
                        rest -= size;
                    }
                }
            }
            // Equal-share entries are written only if positive space remains after the
            // percentages; otherwise they keep their earlier sizes.
            if (rest > 0 && expCount > 0) {
                int each = rest / expCount;
                int bonus = rest % expCount;
                for (int i = 0; i < sizes.length; i++)
                    if (specs[i] == -200) {
                        int size = each;
                        if (bonus > 0) {
                            size++;
                            bonus--;
                        }
                        sizes[i] = size;
                    }

            }
        }

        // Returns the shortfall as a negative number, or 0 when the space was enough.
        if (consumed < 0)
            return consumed;
        else
            return 0;
    }

    /**
     * Spreads diff only over entries that are already non-zero, so empty columns or rows stay
     * collapsed. Growth adds diff / count to each entry and one more to the first diff % count
     * entries. Shrinking takes one pixel at a time, round-robin: 5, 1, 4 shrunk by 4 becomes 3, 0,
     * 3, and a shrink at least as large as the total zeroes every entry.
     */
    private static void adjustSizes(int diff, int[] sizes)
    {
        if (diff > 0)
        {
            int sizeCount = 0;
            for (int i = 0; i < sizes.length; i++)
                if (sizes[i] > 0)
                    sizeCount++;

            // With no non-empty entries there is nothing to grow, and the sizes stay unchanged.
            if (sizeCount > 0)
            {
                int each = diff / sizeCount;
                int bonus = diff % sizeCount;
                for (int i = 0; i < sizes.length; i++)
                {
                    if (sizes[i] <= 0)
                        continue;
                    int size = each;
                    if (bonus > 0)
                    {
                        size++;
                        bonus--;
                    }
                    sizes[i] += size;
                }

            }
        } else
        if (diff < 0)
        {
            int fixedSum = 0;
            for (int i = 0; i < sizes.length; i++)
                fixedSum += sizes[i];

            if (-diff < fixedSum)
            {
                int left = Math.abs(diff);
                while (left > 0) 
                    for (int i = 0; i < sizes.length; i++)
                    {
                        if (sizes[i] > 0)
                        {
                            if (left <= 0)
                                break;
                            left--;
                            sizes[i]--;
                        }
                    }

            } else
            {
                for (int i = 0; i < sizes.length; i++)
                    sizes[i] = 0;

            }
        }
    }

    /**
     * Sets each cell's bounds from the sizes stored by the last layout(), walking rows top to
     * bottom and columns left to right, starting at the first border inside the padding. A
     * zero-sized row or column advances nothing; since its OK flag is already true whenever the
     * size is positive, each non-empty one advances by its size plus border plus spacing.
     */
    public final void placeChildren() {
        int border = borderSize();
        int x = border + host.getPaddingLeft();
        int y = border + host.getPaddingTop();
        boolean lastRowOK = false;
        for (int row = 0; row < rowCount; row++) {
            int rowHeight = rowHeights[row];
            lastRowOK = lastRowOK || rowHeight > 0;
            if (rowHeight > 0) {
                rowHeight += border;
                if (lastRowOK)
                    rowHeight += verticalSpacing;
            }
            int colX = x;
            boolean lastColOK = false;
            for (int column = 0; column < columnCount; column++) {
                int colWidth = columnWidths[column];
                lastColOK = lastColOK || colWidth > 0;
                if (colWidth > 0) {
                    colWidth += border;
                    if (lastColOK)
                        colWidth += horizontalSpacing;
                }
                Widget cell = cellAt(column, row);
                // Bounds use the bare size; the border and spacing only shift the next cell.
                cell.setBounds(colX, y, columnWidths[column], rowHeights[row]);
                colX += colWidth;
            }
            y += rowHeight;
        }
    }

    /**
     * Cells are the host's children in row-major order: with 3 columns, column 1 of row 2 is child
     * 7, so the host needs columnCount * rowCount children in that order.
     */
    public final Widget cellAt(int column, int row) {
        return host.getChildAt(row * columnCount + column);
    }

    /**
     * Each cell is a ChildrenView holding its content as child 0; an empty cell yields null, which
     * the measuring passes skip.
     */
    public final Widget childAt(int column, int row) {
        ChildrenView cell = (ChildrenView)cellAt(column, row);
        if (cell.getChildCount() > 0)
            return  cell.getChild(0);
        else
            return  null;
    }

    /**
     * A dimension is scalable when any of its specs is -200 or a percentage; fitting uses this to
     * choose between distributeSpace and adjustSizes.
     */
    private void updateScalableFlags() {
        widthScalable = false;
        heightScalable = false;
        for (int i = 0; i < columnCount; i++)
            widthScalable = widthScalable || isScalableSpec(columnSpecs[i]);

        for (int i = 0; i < rowCount; i++)
            heightScalable = heightScalable || isScalableSpec(rowSpecs[i]);
    }

    private static boolean isScalableSpec(int spec) {
        return spec == -200 || spec > -100 && spec < 0;
    }

    public final int getColumnCount() {
        return columnCount;
    }

    public final int getRowCount() {
        return rowCount;
    }

    /**
     * One-letter code for each spec kind, used by toString; values at or below -100 other than
     * -200 and -201 give ?.
     */
    private static String describeSpec(int spec)
    {
        if (spec == -200)
            return "F";
        if (spec == -201)
            return "P";
        if (spec >= 0)
            return "A";
        if (spec > -100 && spec < 0)
            return "%";
        else
            return "?";
    }

    /**
     * Builds two blocks: a grid of each cell's current width x height, then a delimited block
     * listing each cell's content child. Each row of that block ends with spec codes: both the row
     * and column spec at (0,0), the row spec down column 0, and the column spec along row 0.
     */
    public final String toString() {
        String result = (new StringBuilder()).append("TableFrame (scalableWidth=").append(widthScalable || growWidthAllowed).append(" scalableHeight=").append(heightScalable || growHeightAllowed).append("):\n").toString();
        String lines = ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n";
        for (int row = 0; row < rowCount; row++) {
            String indexes = "";
            for (int column = 0; column < columnCount; column++) {
                Widget child = cellAt(column, row);
                result = (new StringBuilder()).append(result).append("[").append(child.getWidth()).append("x").append(child.getHeight()).append("]\t").toString();
                if (((ChildrenView)child).getChildCount() > 0) {
                    Widget cell = ((ChildrenView)child).getChild(0);
                    lines = (new StringBuilder()).append(lines).append("[").append(cell).append("]\t").toString();
                } else {
                    lines = (new StringBuilder()).append(lines).append("[null]\t").toString();
                }
                if (column == 0 || row == 0)
                {
                    if (column == row)
                    {
                        indexes = (new StringBuilder()).append(indexes).append("[").append(describeSpec(rowSpecs[row])).append("x").append(describeSpec(columnSpecs[column])).append("] ").toString();
                    } else
                    if (column == 0)
                        indexes = (new StringBuilder()).append(indexes).append("[").append(describeSpec(rowSpecs[row])).append("] ").toString();
                    else
                        indexes = (new StringBuilder()).append(indexes).append("[").append(describeSpec(columnSpecs[column])).append("] ").toString();
                }
            }

            result = (new StringBuilder()).append(result).append("\n").toString();
            lines = (new StringBuilder()).append(lines).append("\t\t").append(indexes.trim()).append("\n").toString();
        }

        lines = (new StringBuilder()).append(lines).append("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\n").toString();
        result = (new StringBuilder()).append(result).append(lines).toString();
        return result;
    }

    public final int getColumnWidth(int column) {
        return columnWidths[column];
    }

    /**
     * Changing a spec refreshes the scalable flags and requests a new layout; setting the same
     * value does nothing.
     */
    public final void setColumnSpec(int spec, int column) {
        if (columnSpecs[column] != spec) {
            columnSpecs[column] = spec;
            updateScalableFlags();
            host.requestLayout();
        }
    }

    public final void setRowSpec(int spec, int row) {
        if (rowSpecs[row] != spec) {
            rowSpecs[row] = spec;
            updateScalableFlags();
            host.requestLayout();
        }
    }

    /**
     * Shifts the specs from position one place right to make room; the widths array is replaced
     * with zeros, to be filled by the next layout.
     */
    public final void insertColumn(int position, int spec) {
        columnWidths = new int[columnCount + 1];
        int[] newColSpecs = new int[columnCount + 1];
        System.arraycopy(columnSpecs, 0, newColSpecs, 0, position);
        System.arraycopy(columnSpecs, position, newColSpecs, position + 1, columnCount - position);
        newColSpecs[position] = spec;
        columnSpecs = newColSpecs;
        columnCount++;
        updateScalableFlags();
    }

    /**
     * Same as insertColumn for rows.
     */
    public final void insertRow(int position, int spec) {
        rowHeights = new int[rowCount + 1];
        int[] newRowSpecs = new int[rowCount + 1];
        System.arraycopy(rowSpecs, 0, newRowSpecs, 0, position);
        System.arraycopy(rowSpecs, position, newRowSpecs, position + 1, rowCount - position);
        newRowSpecs[position] = spec;
        rowSpecs = newRowSpecs;
        rowCount++;
        updateScalableFlags();
    }

    /**
     * Copies every spec except the one at position; the sizes array is reset to zeros until the
     * next layout.
     */
    public final void removeColumn(int position) {
        if (columnCount > 0) {
            columnWidths = new int[columnCount - 1];
            int[] newColSpecs = new int[columnCount - 1];
            int index = 0;
            for (int i = 0; i < columnCount; i++)
                if (i != position)
                    newColSpecs[index++] = columnSpecs[i];

            columnSpecs = newColSpecs;
            columnCount--;
            updateScalableFlags();
        }
    }

    public final void removeRow(int position) {
        if (rowCount > 0) {
            rowHeights = new int[rowCount - 1];
            int[] newRowSpecs = new int[rowCount - 1];
            int index = 0;
            for (int i = 0; i < rowCount; i++)
                if (i != position)
                    newRowSpecs[index++] = rowSpecs[i];

            rowSpecs = newRowSpecs;
            rowCount--;
            updateScalableFlags();
        }
    }

    /**
     * Reflects the last layout: a column that got no width, such as an empty content-sized one,
     * reads as having no content.
     */
    public final boolean hasColumnContent(int column) {
        return columnWidths[column] != 0;
    }

    public final boolean hasRowContent(int row) {
        return rowHeights[row] != 0;
    }

    /**
     * The spacing and border setters request a layout only when the value changes, since both feed
     * columnStart, rowStart and placeChildren.
     */
    public final void setHorizontalSpacing(int horizontalSpacing) {
        if (this.horizontalSpacing != horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            host.requestLayout();
        }
    }

    public final void setVerticalSpacing(int verticalSpacing) {
        if (this.verticalSpacing != verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            host.requestLayout();
        }
    }

    public final int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public final int getVerticalSpacing() {
        return verticalSpacing;
    }

    public final void setBordered(boolean bordered) {
        if (this.bordered != bordered) {
            this.bordered = bordered;
            host.requestLayout();
        }
    }

    public final boolean isBordered() {
        return bordered;
    }

    /**
     * Borders are one pixel wide when enabled.
     */
    private int borderSize() {
        return bordered ? 1 : 0;
    }

    /**
     * Takes effect for content-sized rows at the next layout.
     */
    public final void setMinRowHeight(int minRowHeight) {
        if (this.minRowHeight != minRowHeight) {
            this.minRowHeight = minRowHeight;
            host.requestLayout();
        }
    }
}
