/*
 * Supplies header captions and cell widgets for a six-column tournament table used by
 * TournamentPage. Column 0 is an icon sprite, 1 the start date and time, 2 the name, 3 the fee, 4
 * the seat count and 5 a status symbol. getColumnWidths sizes columns 0 and 5 to the icon width.
 * prizePoolText builds title text in a static buffer shared by every instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Паб. Класс, занимающийся конфигурированием вида содержимого ячейкек строк таблицы.
 */
public class PagePanel {
    /**
     * This field must stay above iconWidth, which reads it during field initialization; reversed,
     * iconWidth would throw a NullPointerException.
     */
    private TiledImage cellTexture = Fonts.getIcon(32);
    public int iconWidth = cellTexture.getWidth();
    /**
     * A single buffer serves all callers; prizePoolText locks on it, so concurrent calls take
     * turns and each gets its own String.
     */
    private static StringBuffer sharedBuffer = new StringBuffer();

    public PagePanel() {
        int[] minWidths = {0, 0, 0, 0, 0, 0};
        int[] prefWidths = {0, 0, 0, 0, 0, 0};
    }

    public int[] getColumnWidths() {
        // Columns 0 and 5 take the icon width; the four negative values go to GridLayout as they
        // stand.
        return new int[]{iconWidth, -16, -34, -28, -22, iconWidth};
    }

    private static Label makeLabel(CompositeFont font, String text) {
        Label l = new Label(text);
        l.setLayout(font);
        return l;
    }

    public Widget getCaption(int col) {
        CompositeFont font = Fonts.getFont(5);
        Label label = null;
        // Columns 0 and 5, and any out-of-range index, reach default and return null.
        switch (col) {
            case 1:
                label = makeLabel(font, "_start");
                break;
            case 2:
                label = makeLabel(font, "_name");
                break;
            case 3:
                label = makeLabel(font, "_buyin");
                break;
            case 4:
                label = makeLabel(font, "_players");
                break;
            default:
                break;
        }
        return label;
    }


    public static String prizePoolText(TournamentData mm) {
        String text;
        // The buffer is cleared first, so text left by an earlier call never leaks into this one.
        synchronized (sharedBuffer) {
            sharedBuffer.setLength(0);
            TournamentInfo td = mm.source;
            Integer prizePool = td.prize;
            sharedBuffer.append("_prizepool ");
            // With a prize of 5000 the text reads "_prizepool 5000" plus the chips suffix; with no
            // prize, the tournament description follows instead.
            if (prizePool != null) {
                sharedBuffer.append(prizePool);
                sharedBuffer.append(TournamentFormatter.formatChipsSuffix(mm));
            } else {
                sharedBuffer.append(td.description);
            }
            long g = TournamentFormatter.getPrizePool(mm);
            // The guaranteed part is added only for a positive pool. For example, 10000 appends "
            // (10000", the suffix and " _guaranteed)".
            if (g > 0) {
                sharedBuffer.append(" (");
                sharedBuffer.append(g);
                sharedBuffer.append(TournamentFormatter.formatChipsSuffix(mm));
                sharedBuffer.append(" _guaranteed)");
            }
            text = sharedBuffer.toString();
        }
        return text;
    }

    public Widget createCell(TournamentData td, int col) {
        Label labl = null;
        TournamentInfo data = td.source;
        Label cell;
        AnimatedSprite star;
        switch (col) {
            case 0:
                // Column 0 returns its sprite directly, bypassing labl.
                star = new AnimatedSprite(cellTexture);
                star.setAlign(Graphics.LEFT | Graphics.VCENTER);
                return star;
            case 1:
                cell = new MultiLineText();
                cell.setLayout(Fonts.getFont(5));
                cell.setAlign(Graphics.LEFT | Graphics.VCENTER);
                long startTime = TournamentFormatter.getStartTime(td);
                cell.setText(TournamentFormatter.formatDate(startTime) + " " + TournamentFormatter.formatTime(startTime));
                labl = cell;
                break;
            case 2:
                cell = new MultiLineText();
                cell.setLayout(Fonts.getFont(5));
                cell.setAlign(Graphics.LEFT | Graphics.VCENTER);
                cell.textColor = 0xFFD200;
                cell.setText(data.name);
                labl = cell;
                break;
            case 3:
                // Fee text is made only for scores 1 and 2; any other score leaves labl null, so
                // the cell comes back null.
                switch (data.info.score) {
                    case 1:
                    case 2:
                        cell = new MultiLineText();
                        cell.setLayout(Fonts.getFont(5));
                        cell.setAlign(Graphics.LEFT | Graphics.VCENTER);
                        cell.setText(TournamentFormatter.formatFee(td));
                        labl = cell;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                String cnt;
                // With a seat limit the text reads like "4 / 9" in a MultiLineText; with a limit
                // of 0 or less, it is just "4" in a plain Label.
                if (data.maxSeats > 0) {
                    cnt = data.seats + " " + "/" + " " + data.maxSeats;
                    cell = new MultiLineText();
                } else {
                    cnt = String.valueOf(data.seats);
                    cell = new Label((byte) 0);
                }
                cell.setLayout(Fonts.getFont(5));
                cell.setAlign(Graphics.LEFT | Graphics.VCENTER);
                cell.setText(cnt);
                labl = cell;
                break;
            case 5:
                new AnimatedSprite(cellTexture).setAlign(Graphics.LEFT | Graphics.VCENTER);
                cell = new Label((byte) 0);
                cell.setLayout(Fonts.getFont(5));
                cell.setAlign(Graphics.LEFT | Graphics.VCENTER);
                // Statuses 3, 5 and 6 each get a symbol; any other status leaves the label without
                // text.
                switch (data.status) {
                    case 3:
                        cell.setText("!");
                        break;
                    case 5:
                        cell.setText(">");
                        break;
                    case 6:
                        cell.setText("[]");
                        break;
                    default:
                        break;
                }
                labl = cell;
                break;
            default:
                cell = new Label((byte) 0);
                cell.setLayout(Fonts.getFont(5));
                cell.setAlign(Graphics.LEFT | Graphics.VCENTER);
                labl = cell;
                break;
        }
        return labl;
    }
}
