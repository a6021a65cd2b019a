package unnamed;

/**
 * The server setting (330): host and port of the game server. Saving stores them (AppConfig
 * keeps them over the JAD's Server-Host/Server-Port) and drops the current connection, so the
 * next connection goes to the new address.
 */
public class ServerSettingsScreen extends Window implements ItemEventListener {
    private final InputItem hostField;
    private final InputItem portField;

    public ServerSettingsScreen() {
        super("_srvstgscaption");
        ScreenFactory.getScreenButtons(-21);
        Indicator2 form = ScreenFactory.createBox();
        hostField = ScreenFactory.createInputField(form, "_srvhost", true);
        hostField.setValue(AppConfig.getServerHost());
        portField = ScreenFactory.createInputField(form, "_srvport", true);
        portField.setValue(String.valueOf(AppConfig.getServerPort()));
        createButton(form, "_srvstgscaption", 330, -21, true);
        expandHeight();
    }

    public void onItemEvent(int eventType, Widget sender, Widget target) {
        super.onItemEvent(eventType, sender, target);
        if (eventType == 7) {
            int port;
            try {
                port = Integer.parseInt(portField.editor.getText().trim());
            } catch (NumberFormatException e) {
                Alerts.showErrorMessage("_srvportinvalid", null);
                return;
            }
            AppConfig.setServer(hostField.editor.getText().trim(), port);
            NetworkManager.disconnect(true);
            closeWithResult(1);
        } else if (eventType == 8) {
            closeWithResult(0);
        }
    }

    protected void onKey(int keyCode) {
    }
}
