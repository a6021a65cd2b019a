package unnamed;

import javax.microedition.lcdui.Image;

public final class RecoverPasswordScreen extends BaseScreen implements CaptchaListener {
    private Icon captchaImage;
    private MessageChunk captchaLabel;
    private InputField captchaField;
    private InputField titleField;

    public RecoverPasswordScreen() {
        Box mixinImpl = Navigator.createBox();
        mixinImpl.setFillWidth(true);
        mixinImpl.addChild(new TextLabel("_logininfo"));
        Box customView = new ItemList();
        MessageChunk messageChunk = new MessageChunk("_loginlabel:");
        messageChunk.setAlign(20);
        customView.addChild(messageChunk);
        this.titleField = new InputField(AppConfig.getPlayerName());
        this.titleField.setMaxLength(255);
        this.titleField.setConstraints(1);
        this.titleField.setHint("_logintitle");
        ((Cell) this.titleField).setAlign(33);
        ((Cell) this.titleField).setWidth(160);
        customView.addChild((Cell) this.titleField);
        mixinImpl.addChild((Cell) new CustomView(customView));
        Box customView2 = new ItemList();
        this.captchaLabel = new TextLabel("_captcha");
        this.captchaLabel.setAlign(20);
        customView2.addChild(this.captchaLabel);
        this.captchaField = new InputField("");
        this.captchaField.setConstraints(2);
        this.captchaField.label = this.captchaLabel;
        ((Cell) this.captchaField).setAlign(33);
        ((Cell) this.captchaField).setWidth(160);
        customView2.addChild((Cell) this.captchaField);
        mixinImpl.addChild((Cell) new CustomView(customView2));
        Box customView3 = new ItemList();
        customView3.setPadding(2, 2, 2, 2);
        this.captchaImage = new Icon((Image) null);
        this.captchaImage.setAlign(3);
        this.captchaImage.setWidth(120);
        this.captchaImage.setHeight(60);
        customView3.addChild(this.captchaImage);
        Cell createActionButton = Navigator.createActionButton("_rfrsh");
        createActionButton.setId(1);
        createActionButton.setAlign(3);
        customView3.addChild(createActionButton);
        mixinImpl.addChild((Cell) new CustomView(customView3));
        Navigator.getScreenButtons(-11);
        setMargins(getContentWidth(), Colors.getPlatformType(), getTopMargin(), getBottomMargin());
        createButton(mixinImpl, "_recoverscrlabel", 18, -11, true);
        RegistrationManager.sendCaRequest(this);
    }

    @Override
    protected final void onKey(int i) {
    }

    public final void setCaptcha(Image image, String str) {
        if (str != null) {
            this.captchaLabel.setText(str);
        }
        this.captchaImage.setImage(image);
        this.captchaField.setValue("");
    }

    @Override
    public final void onAction(int i, Cell cell, Cell cell2) {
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
                return;
            case 8:
                close(0);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onClassLoaded(Class cls) {
    }

    @Override
    public final void onClassLoadedFlag(Class cls, boolean z) {
    }
}
