/*
 * Password recovery form with a login name, a captcha answer, and a captcha image with a refresh
 * button. The constructor builds the form and asks for a captcha right away. onCaptchaReceived
 * shows the image, optionally replaces the prompt, and clears the old answer. Submitting sends the
 * login and answer with this screen as callback, and onComplete reacts to the reply code.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class RecoverPasswordScreen extends Window implements CaptchaListener, CompletionListener {
    private Indicator captchaImage;
    private Label captchaLabel;
    private InputItem captchaField;
    private InputItem titleField;

    public RecoverPasswordScreen() {
        ViewGroup mixinImpl = ScreenFactory.createBox();
        mixinImpl.setFillWidth(true);
        mixinImpl.addChild(new MultiLineText("_logininfo"));
        ViewGroup customView = new Indicator2();
        Label messageChunk = new Label("_loginlabel:");
        messageChunk.setAlign(20);
        customView.addChild(messageChunk);
        // Pre-filled with the stored player name. The text in this field is what gets submitted
        // and, after a code 1 reply, saved.
        this.titleField = new InputItem(AppConfig.getPlayerName());
        this.titleField.setMaxLength(255);
        this.titleField.setConstraints(1);
        this.titleField.setCaption("_logintitle");
        ((Widget) this.titleField).setAlign(33);
        ((Widget) this.titleField).setWidth(160);
        customView.addChild((Widget) this.titleField);
        mixinImpl.addChild((Widget) new SelectionGroup(customView));
        ViewGroup customView2 = new Indicator2();
        // The prompt is a MultiLineText so onCaptchaReceived can replace it with text sent along
        // with the image.
        this.captchaLabel = new MultiLineText("_captcha");
        this.captchaLabel.setAlign(20);
        customView2.addChild(this.captchaLabel);
        this.captchaField = new InputItem("");
        this.captchaField.setConstraints(2);
        this.captchaField.label = this.captchaLabel;
        ((Widget) this.captchaField).setAlign(33);
        ((Widget) this.captchaField).setWidth(160);
        customView2.addChild((Widget) this.captchaField);
        mixinImpl.addChild((Widget) new SelectionGroup(customView2));
        ViewGroup customView3 = new Indicator2();
        customView3.setPadding(2, 2, 2, 2);
        // Starts without an image and with a fixed 120 by 60 size until the first captcha arrives.
        this.captchaImage = new Indicator((Image) null);
        this.captchaImage.setAlign(3);
        this.captchaImage.setWidth(120);
        this.captchaImage.setHeight(60);
        customView3.addChild(this.captchaImage);
        Widget createActionButton = ScreenFactory.createActionButton("_rfrsh");
        // onItemEvent matches id 1 to fetch a new captcha.
        createActionButton.setId(1);
        createActionButton.setAlign(3);
        customView3.addChild(createActionButton);
        mixinImpl.addChild((Widget) new SelectionGroup(customView3));
        ScreenFactory.getScreenButtons(-11);
        setPadding(getPaddingLeft(), Config.getPlatformType(), getPaddingRight(), getPaddingBottom());
        createButton(mixinImpl, "_recoverscrlabel", 18, -11, true);
        // The captcha is requested last, after all the widgets onCaptchaReceived writes to exist.
        RegistrationManager.sendCaRequest(this);
    }

    @Override
    protected final void onKey(int i) {
    }

    public final void onCaptchaReceived(Image image, String str) {
        // A null text keeps the current prompt; the image is set and the answer cleared every
        // time.
        if (str != null) {
            this.captchaLabel.setText(str);
        }
        this.captchaImage.setImage(image);
        this.captchaField.setValue("");
    }

    @Override
    public final void onItemEvent(int i, Widget cell, Widget cell2) {
        // Type 1 is a click, and only the widget with id 1 (refresh) acts on it; type 7 submits;
        // type 8 closes with result 0.
        switch (i) {
            case 1:
                switch (cell2.getId()) {
                    case 1:
                        RegistrationManager.sendCaRequest(this);
                        return;
                    default:
                        return;
                }
            case 7:
                // submit: the server sends the login's password again (service 5 op 17)
                RegistrationManager.sendRecoveryRequest(this.titleField.editor.getText(), this.captchaField.editor.getText(), this);
                return;
            case 8:
                closeWithResult(0);
                return;
            default:
                return;
        }
    }

    /** The answer to the recovery request: 1 = the password was sent; 7/15 = a new captcha is needed. */
    public final void onComplete(ErrorInfo2 reply) {
        if (reply.code == 1) {
            // The login is read from the field when the reply arrives, not when the request was
            // sent.
            AppConfig.setLoginName(this.titleField.editor.getText());
            closeWithResult(1);
        } else if (reply.code == 7 || reply.code == 15) {
            RegistrationManager.sendCaRequest(this);
        }
        // Runs for every reply code, including 1, after the screen has acted on it.
        RegistrationManager.reportRegError(reply, null);
    }

    @Override
    public final void onOperationStarted(Class cls) {
    }

    @Override
    public final void onOperationCancelled(Class cls, boolean z) {
    }
}
