package unnamed;

final class LoginCallback implements CompletionListener {
    private final String password;
    private final LoginScreen screen;

    LoginCallback(LoginScreen loginScreen, String str) {
        this.screen = loginScreen;
        this.password = str;
    }

    @Override
    public final void onComplete(ServerReply serverReply) {
        if (serverReply.code == 11) {
            Focus.requestFocus(LoginScreen.getPasswordField(this.screen));
            Dispatcher.alert("_err", serverReply.message, null);
        } else {
            this.screen.close(0);
        }
        if (serverReply.code == 16) {
            ErrorLog.getLogger().logInfo("[LoginScreen] password is correct - saving it as registration password");
            AppConfig.savePassword(this.password);
        }
        Network.handleReply(serverReply);
    }

    public final void onClassLoaded(Class cls) {
    }

    public final void onClassLoadedFlag(Class cls, boolean z) {
    }
}
