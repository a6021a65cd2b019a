package unnamed;

/**
 * Where the nine seat positions of the 240x320 table screen lie (Seat.initDefaults/applyState): row i
 * is the i-th position clockwise from the bottom of the oval table, so that the seat keys of
 * Seat.resolveKey move round it. Per row: the seat panel (seatX/Y), its redraw area (icon*), the
 * card stack (srcX/Y, Seat.getStackX/Y), the bet chips (srcW/H, Seat.getChipX/Y) and the turn
 * marker (dstX/Y, Seat.getDealerX/Y), the last three set towards the table's centre. Computed
 * once the seat art is loaded (SeatRenderer.init gives the panel size).
 */
public final class Palette {
    private static final int CENTRE_X = 120;
    private static final int CENTRE_Y = 125;
    private static final int RADIUS_Y = 95;
    private static final int POSITIONS = 10;

    public static final int[] seatX = new int[POSITIONS];
    public static final int[] seatY = new int[POSITIONS];
    public static final int[] iconX = new int[POSITIONS];
    public static final int[] iconY = new int[POSITIONS];
    public static final int[] iconWidth = new int[POSITIONS];
    public static final int[] iconHeight = new int[POSITIONS];
    public static final int[] srcX = new int[POSITIONS];
    public static final int[] srcY = new int[POSITIONS];
    public static final int[] srcW = new int[POSITIONS];
    public static final int[] srcH = new int[POSITIONS];
    public static final int[] dstX = new int[POSITIONS];
    public static final int[] dstY = new int[POSITIONS];

    /** cos and sin (x1000) of 90 + 40 * i degrees, i = 0..8. */
    private static final int[] COS = {0, -643, -985, -866, -342, 342, 866, 985, 643};
    private static final int[] SIN = {1000, 766, 174, -500, -940, -940, -500, 174, 766};

    static {
        int w = Math.max(SeatRenderer.getPanelWidth(), 1);
        int h = Math.max(SeatRenderer.getPanelHeight(), 1);
        int radiusX = Math.max(CENTRE_X - w / 2 - 2, 0);
        for (int i = 0; i < COS.length; i++) {
            int cx = CENTRE_X + radiusX * COS[i] / 1000;
            int cy = CENTRE_Y + RADIUS_Y * SIN[i] / 1000;
            seatX[i] = iconX[i] = cx - w / 2;
            seatY[i] = iconY[i] = cy - h / 2;
            iconWidth[i] = w;
            iconHeight[i] = h;
            srcX[i] = cx + (CENTRE_X - cx) * 3 / 10 - w / 4;
            srcY[i] = cy + (CENTRE_Y - cy) * 3 / 10 - h / 4;
            srcW[i] = cx + (CENTRE_X - cx) * 55 / 100;
            srcH[i] = cy + (CENTRE_Y - cy) * 55 / 100;
            dstX[i] = cx + (CENTRE_X - cx) * 35 / 100 + w / 3;
            dstY[i] = cy + (CENTRE_Y - cy) * 35 / 100;
        }
    }

    private Palette() {
    }
}
