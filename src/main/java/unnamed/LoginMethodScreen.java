package unnamed;

public final class LoginMethodScreen extends BaseScreen {
    public LoginMethodScreen() {
        Navigator.getScreenButtons(-22);
        Box appendChild = Navigator.createBox();
        TextLabel textLabel = new TextLabel("_selectlogindescr");
        LabeledItem createActionButton = Navigator.createActionButton("_guestloginbtnlabel", 1, 3);
        Cell guestButton = createActionButton;
        createActionButton.setEnabled(true);
        guestButton.setAttached(true);
        LabeledItem loginButton = Navigator.createActionButton("_loginbtnlabel", 2, 3);
        appendChild.appendChild(textLabel).appendChild(loginButton).appendChild(guestButton);
        createButton(PlatformQueryListener.wrap(appendChild), "_selectloginmethodcaption", 32, -14, true);
    }

    @Override
    protected final void onKey(int i) {
        if (i == 1) {
            close(2);
        } else if (i == 2) {
            close(1);
        }
    }

    @Override
    public final void onAction(int i, Cell cell, Cell cell2) {
        if (i == 8) {
            close(0);
        } else if (i == 1) {
            onKey(cell2.getId());
        }
    }
}
