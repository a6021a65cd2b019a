package unnamed;

public final class LoginScreen extends BaseScreen implements ActionListener {
    public static final int[] LOGIN_FRAMES = {1, 2, 4};
    public static final int[] RECOVERY_FRAMES = {1, 3, 5};
    public static final int[] SHORT_FRAMES = {1, 3};

    private InputField passwordField;

    public LoginScreen(int[] iArr, String str) {
        Navigator.getScreenButtons(-14);
        Box screenMarginsView = Navigator.createBox();
        if (iArr != null) {
            for (int i : iArr) {
                Cell cell = null;
                if (i == 1) {
                    TextLabel textLabel = new TextLabel(MessageTemplate.get("_confirmregloginlabel", new String[]{AppConfig.getPlayerName()}));
                    textLabel.setWrapText(false);
                    CustomView customView = new CustomView(new Cell[]{textLabel, ButtonFactory.createButton("_change", 4)}, 5);
                    customView.setPadding(1, 2, 1, 2);
                    cell = customView;
                } else if (i == 2) {
                    cell = buildPasswordRow("_loginbtnlabel", 1);
                } else if (i == 3) {
                    cell = buildPasswordRow("_nextstep", 5);
                } else if (i == 4) {
                    cell = ButtonFactory.createButton("_restorepasslabel", 2);
                } else if (i == 5) {
                    cell = ButtonFactory.createButton(ButtonFactory.isEmailRecovery() ? "_regpassemailnotreceived" : "_regpasssmsnotreceived", 3);
                }
                if (cell == null) {
                    throw new RuntimeException("[LoginScreen] Error! Unknown frame type: " + i);
                }
                screenMarginsView.addChild(cell);
            }
        }
        createButton(screenMarginsView, str, 11, -14, true);
        AuthNotifier.addListener(this);
    }

    private Cell buildPasswordRow(String str, int i) {
        Box leafView = Navigator.createBox();
        Box customView = new ItemList();
        MessageChunk messageChunk = new MessageChunk("_passlabel:");
        messageChunk.setAlign(20);
        customView.addChild(messageChunk);
        InputField inputField = new InputField(AppConfig.getRegPassword());
        ((Cell) inputField).setAlign(33);
        ((Cell) inputField).setWidth(160);
        inputField.setMaxLength(255);
        inputField.setConstraints(65536);
        inputField.setInputType(5);
        inputField.label = messageChunk;
        customView.addChild((Cell) inputField);
        leafView.addChild(new CustomView(customView));
        this.passwordField = inputField;
        InputField field = this.passwordField;
        // Apply a value still waiting in the text box
        if (field.textBox.pendingUpdate) {
            field.textBox.pendingUpdate = false;
            field.textBox.applyValue(field.textBox.pendingValue);
        }
        if (i == 5) {
            this.passwordField.setValue(AppConfig.getPassword());
        }
        leafView.addChild((Cell) ButtonFactory.createButton(str, i));
        return leafView;
    }

    @Override
    public final void onAction(int i, Cell cell, Cell cell2) {
        super.onAction(i, cell, cell2);
        if (i == 1) {
            handleAction(cell2.getId());
        } else if (i == 2) {
            handleAction(((BaseScreen) cell2).resultCode);
        } else if (i == 8) {
            close(2);
        }
    }

    private void handleAction(int i) {
        if (i == 1) {
            Network.requestLogin(AppConfig.getPlayerName(), this.passwordField.textBox.getValue());
        } else if (i == 2) {
            ErrorLog.openUrl(ErrorLog.formatString(AppConfig.getPlayerName(), UrlConfig.passwordRemindUrlTemplate), false);
        } else if (i == 3) {
            Dispatcher.alert("_registration", ButtonFactory.isEmailRecovery() ? "_regpassemailnotreceivedtext" : "_regpasssmsnotreceivedtext", null);
        } else if (i == 4) {
            close(0);
            Network.resetSession();
        } else if (i == 5) {
            String value = this.passwordField.textBox.getValue();
            RegistrationManager.sendCcRequest(AppConfig.getPlayerName(), value, new LoginCallback(this, value));
        }
    }

    @Override
    protected final void onKey(int i) {
    }

    @Override
    public final void close(int i) {
        try {
            if (i == 2) {
                Network.cancelPending();
            }
        } catch (Throwable th) {
            ErrorLog.getLogger().logError("LoginScreen.onDestroy(): " + th);
            th.printStackTrace();
        }
        AuthNotifier.removeListener(this);
        super.close(i);
    }

    public final void onAuthenticated() {
        ErrorLog.getLogger().logInfo("[LoginScreen] User is authenticated - destroying");
        close(1);
    }

    public final void pause(int i) {
    }

    @Override
    protected final void onShow(boolean z) {
        super.onShow(z);
        if (this.passwordField != null) {
            Focus.requestFocus(this.passwordField);
        }
    }

    static InputField getPasswordField(LoginScreen loginScreen) {
        return loginScreen.passwordField;
    }
}
