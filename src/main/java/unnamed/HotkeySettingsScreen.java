/*
 * Settings window that edits the preflop and postflop hotkeys. On event 7 it reads each choice
 * group's selected index, writes it into the shared GameScreen2 key arrays, saves it through
 * HotkeySettings and closes with result 1. Event 8 closes with result 0 and saves nothing.
 */
package unnamed;

final class HotkeySettingsScreen extends Window implements ItemEventListener {
    /**
     * The arrays are shared with the caller, which fills their slots after this constructor runs;
     * the widgets are only read when the save event arrives.
     */
    private final ChoiceGroup[] preflopKeys;
    private final ChoiceGroup[] postflopKeys;

    HotkeySettingsScreen(ChoiceGroup[] preflopKeys, ChoiceGroup[] postflopKeys) {
        this.preflopKeys = preflopKeys;
        this.postflopKeys = postflopKeys;
    }

    /**
     * Key presses do nothing here; input reaches this screen through onItemEvent.
     */
    @Override
    protected final void onKey(int key) {
    }

    @Override
    public final void onItemEvent(int eventType, Widget sender, Widget dialog) {
        switch (eventType) {
            case 7:
                // Each choice's selected index is the stored code, so the codes are an index into
                // the action list the choice group was built from.
                int[] preflopCodes = new int[this.preflopKeys.length];
                for (int i = 0; i < this.preflopKeys.length; ++i) {
                    preflopCodes[i] = this.preflopKeys[i].selectedIndex;
                }
                int[] postflopCodes = new int[this.postflopKeys.length];
                for (int i = 0; i < this.postflopKeys.length; ++i) {
                    postflopCodes[i] = this.postflopKeys[i].selectedIndex;
                }
                int[] pf = postflopCodes;
                int[] preflop = preflopCodes;
                int i = 0;
                // The loop is bounded by the shared array's length, so each widget array must have
                // at least that many entries. Preflop codes go to storage slots 0 to n-1.
                while (i < GameScreen2.primaryKeys.length) {
                    GameScreen2.primaryKeys[i] = preflop[i];
                    HotkeySettings.setHotkey(i, GameScreen2.primaryKeys[i]);
                    ++i;
                }
                i = 0;
                while (i < GameScreen2.secondaryKeys.length) {
                    GameScreen2.secondaryKeys[i] = pf[i];
                    // Postflop slots follow the preflop ones. With three primary keys, postflop
                    // entry 0 is saved at slot 3, the same layout the menu's constructor reads
                    // back.
                    HotkeySettings.setHotkey(GameScreen2.primaryKeys.length + i, GameScreen2.secondaryKeys[i]);
                    ++i;
                }
                this.closeWithResult(1);
                return;
            case 8:
                this.closeWithResult(0);
                break;
            default:
                break;
        }
    }
}
