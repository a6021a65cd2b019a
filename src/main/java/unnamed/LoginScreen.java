/*
 * Builds a login or password-step form from a list of frame codes and acts on its buttons. The
 * constructor adds one widget per code and then registers with AuthenticateManager;
 * closeWithResult removes that registration. Button and child-window events go to handleAction,
 * which logs in, opens password recovery, shows help text, resets the session, or sends the typed
 * password with a LoginCallback. A call to resume closes the screen with result 1.
 */
package unnamed;

public final class LoginScreen extends Window implements AuthStateListener {
    /**
     * Frame sequences for the constructor. 1 is the player name with a change button, 2 and 3 are
     * password rows with the login or next-step button, 4 is the restore button, and 5 is the
     * not-received button.
     */
    public static final int[] LOGIN_FRAMES = {1, 2, 4};
    public static final int[] RECOVERY_FRAMES = {1, 3, 5};
    public static final int[] SHORT_FRAMES = {1, 3};

    private InputItem passwordField;

    public LoginScreen(int[] iArr, String str) {
        ScreenFactory.getScreenButtons(-14);
        ViewGroup screenMarginsView = ScreenFactory.createBox();
        // A null array gives a screen with no rows, though the caption and listener registration
        // still happen.
        if (iArr != null) {
            for (int i : iArr) {
                Widget cell = null;
                if (i == 1) {
                    MultiLineText textLabel = new MultiLineText(MessageTemplate.format("_confirmregloginlabel", new String[]{AppConfig.getPlayerName()}));
                    textLabel.setWrapText(false);
                    SelectionGroup customView = new SelectionGroup(new Widget[]{textLabel, ScreenFactory.createActionButton("_change", 4, 3)}, 5);
                    customView.setPadding(1, 2, 1, 2);
                    cell = customView;
                } else if (i == 2) {
                    cell = buildPasswordRow("_loginbtnlabel", 1);
                } else if (i == 3) {
                    cell = buildPasswordRow("_nextstep", 5);
                } else if (i == 4) {
                    cell = ScreenFactory.createActionButton("_restorepasslabel", 2, 3);
                } else if (i == 5) {
                    cell = ScreenFactory.createActionButton(ScreenFactory.isEmailRecovery() ? "_regpassemailnotreceived" : "_regpasssmsnotreceived", 3, 3);
                }
                // Any code outside 1 to 5 leaves cell null and aborts construction. For example, a
                // code of 6 throws here.
                if (cell == null) {
                    throw new RuntimeException("[LoginScreen] Error! Unknown frame type: " + i);
                }
                screenMarginsView.addChild(cell);
            }
        }
        // Registration comes after the loop, so a frame that fails construction never leaves this
        // screen registered.
        createButton(screenMarginsView, str, 11, -14, true);
        AuthenticateManager.addListener(this);
    }

    /**
     * Each call replaces passwordField. If both codes 2 and 3 are given, only the last row's field
     * is read by handleAction and focused by onShow.
     */
    private Widget buildPasswordRow(String str, int i) {
        ViewGroup leafView = ScreenFactory.createBox();
        ViewGroup customView = new Indicator2();
        Label messageChunk = new Label("_passlabel:");
        messageChunk.setAlign(20);
        customView.addChild(messageChunk);
        InputItem inputField = new InputItem(AppConfig.getRegPassword());
        ((Widget) inputField).setAlign(33);
        ((Widget) inputField).setWidth(160);
        inputField.setMaxLength(255);
        inputField.setConstraints(65536);
        inputField.setInputMode(5);
        inputField.label = messageChunk;
        customView.addChild((Widget) inputField);
        leafView.addChild(new SelectionGroup(customView));
        this.passwordField = inputField;
        InputItem field = this.passwordField;
        // Apply a value still waiting in the text box
        if (field.editor.pendingUpdate) {
            field.editor.pendingUpdate = false;
            field.editor.applyValue(field.editor.pendingValue);
        }
        // The next-step row (code 5) overwrites the registration password just filled in with the
        // value from AppConfig.getPassword().
        if (i == 5) {
            this.passwordField.setValue(AppConfig.getPassword());
        }
        leafView.addChild((Widget) ScreenFactory.createActionButton(str, i, 3));
        return leafView;
    }

    @Override
    public final void onItemEvent(int i, Widget cell, Widget cell2) {
        super.onItemEvent(i, cell, cell2);
        // Type 1 uses the clicked widget's id as the action code; type 2 uses the result of the
        // Window it carries; type 8 closes with result 2.
        if (i == 1) {
            handleAction(cell2.getId());
        } else if (i == 2) {
            handleAction(((Window) cell2).result);
        } else if (i == 8) {
            closeWithResult(2);
        }
    }

    /**
     * Action codes: 1 log in with the typed password, 2 recover the password, 3 explain why no
     * password arrived, 4 change player, 5 send the typed password for the next step.
     */
    private void handleAction(int i) {
        if (i == 1) {
            Dealer.requestLogin(AppConfig.getPlayerName(), this.passwordField.editor.getText());
        } else if (i == 2) {
            if (AppConfig.passwordRemindUrlTemplate.length() == 0) {
                // no recovery page is set: the recovery screen asks the server to send the password
                Alerts.showScreenById(18, false, Alerts.defaultAlign, true);
            } else
            Shell.openUrl(Shell.formatString(AppConfig.getPlayerName(), AppConfig.passwordRemindUrlTemplate), false);
        } else if (i == 3) {
            Alerts.alert("_registration", ScreenFactory.isEmailRecovery() ? "_regpassemailnotreceivedtext" : "_regpasssmsnotreceivedtext", null);
        } else if (i == 4) {
            // The change button closes the screen with result 0 before the session is reset.
            closeWithResult(0);
            Dealer.resetSession();
        } else if (i == 5) {
            String value = this.passwordField.editor.getText();
            RegistrationManager.sendCcRequest(AppConfig.getPlayerName(), value, new LoginCallback(this, value));
        }
    }

    @Override
    protected final void onKey(int i) {
    }

    @Override
    public final void closeWithResult(int i) {
        // Result 2 also cancels pending Dealer work. Any failure there is logged and swallowed, so
        // the listener is still removed and the window still closes.
        try {
            if (i == 2) {
                Dealer.cancelPending();
            }
        } catch (Throwable th) {
            Shell.getLogger().logError("LoginScreen.onDestroy(): " + th);
            th.printStackTrace();
        }
        AuthenticateManager.removeListener(this);
        super.closeWithResult(i);
    }

    public final void resume() {
        Shell.getLogger().logInfo("[LoginScreen] User is authenticated - destroying");
        closeWithResult(1);
    }

    public final void pause(int i) {
    }

    @Override
    public final void onShow(boolean z) {
        super.onShow(z);
        // Screens built without a password row have no field to focus.
        if (this.passwordField != null) {
            FrameManager.requestFocus(this.passwordField);
        }
    }

    /**
     * Lets LoginCallback reach the private field so it can refocus it after a reply.
     */
    static InputItem getPasswordField(LoginScreen loginScreen) {
        return loginScreen.passwordField;
    }
}
