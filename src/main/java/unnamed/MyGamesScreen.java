package unnamed;

import java.util.Vector;

/**
 * My games (screen 106, game-type menu "_mgms"): the games of the game module the server keeps for
 * the user (op 35 → 36, TableManager event -7 → update); choosing one loads it (op 37), and the
 * answer closes this screen (TableManager.handleGameLoadResponse). LoadInfoScreen is this screen.
 */
public final class MyGamesScreen extends Window implements ItemEventListener {

    private final Indicator2 list = new Indicator2();
    private final Vector games = new Vector();

    public MyGamesScreen(int width, int height) {
        super(width, height, "_mgms");
        Label loading = new Label("_loading");
        list.addChild(loading);
        createButton(list, "_mgms", 106, -11, false);
        GameServiceManager.sendProfileRequest();
    }

    /** The listener the window stack registers the screen with: the screen itself. */
    public final AuthListener getScreenData() {
        return this;
    }

    /** One row per game: its title (the game's parameters) and, when it has one, its stakes. */
    public final void update(SeatSet[] found) {
        list.removeAllChildren();
        games.removeAllElements();
        for (int i = 0; found != null && i < found.length; i++) {
            SeatSet game = found[i];
            StringBuffer text = new StringBuffer();
            text.append(game.nodeGroup != null ? ParamReader.getName(game.nodeGroup) : "_game");
            if (game.nodeGroup != null && StakeFormat.getLimit(game.nodeGroup) != -1) {
                text.append(' ').append(StakeFormat.formatRange(game.nodeGroup));
            }
            Label row = new Label(text.toString());
            row.setId(i);
            row.setTraversable(true);
            row.setKeyListener(this);
            list.addChild(row);
            games.addElement(game);
        }
        if (games.isEmpty()) {
            list.addChild(new Label("_nogames"));
        }
    }

    protected final void onKey(int key) {
    }

    public final void onItemEvent(int event, Widget sender, Widget item) {
        super.onItemEvent(event, sender, item);
        if (event == 1 && item != null && item.getId() >= 0 && item.getId() < games.size()) {
            SeatSet game = (SeatSet) games.elementAt(item.getId());
            GameServiceManager.sendProfileRequestById(game.serial);
        }
    }
}
