package unnamed;

final class HotkeySettingsScreen extends Window implements ItemEventListener {
    private final ChoiceGroup[] preflopKeys;
    private final ChoiceGroup[] postflopKeys;

    HotkeySettingsScreen(ChoiceGroup[] preflopKeys, ChoiceGroup[] postflopKeys) {
        this.preflopKeys = preflopKeys;
        this.postflopKeys = postflopKeys;
    }

    @Override
    protected final void onKey(int key) {
    }

    @Override
    public final void onItemEvent(int eventType, Widget sender, Widget dialog) {
        switch (eventType) {
            case 7:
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
                while (i < TableCanvas.preflopHotkeys.length) {
                    TableCanvas.preflopHotkeys[i] = preflop[i];
                    HotkeySettings.setHotkey(i, TableCanvas.preflopHotkeys[i]);
                    ++i;
                }
                i = 0;
                while (i < TableCanvas.postflopHotkeys.length) {
                    TableCanvas.postflopHotkeys[i] = pf[i];
                    HotkeySettings.setHotkey(TableCanvas.preflopHotkeys.length + i, TableCanvas.postflopHotkeys[i]);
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
