package unnamed;

final class PromoCongratsHandler implements ResultListener {
    final PromoCodeScreen display;

    PromoCongratsHandler(PromoCodeScreen promoCodeScreen) {
        this.display = promoCodeScreen;
    }

    @Override
    public final void onResult(int i, PromoInfo promoInfo, String str, Integer num) {
        if (i != 7) {
            Dispatcher.alert(str, null);
            return;
        }
        MenuPanel menuPanel = Navigator.createMainMenuScreen();
        menuPanel.setIdRange(2, 3);
        Box box = new ItemList();
        TextLabel textLabel = PromoCodeScreen.createLabel(MessageTemplate.get("_enterpromocongrats", new String[]{String.valueOf(num), promoInfo.nick}));
        TitleLabel textLabel2 = new TitleLabel(promoInfo.nick, false);
        textLabel2.setAlign(3);
        StringBuffer stringBuffer = new StringBuffer();
        if (promoInfo.birthDate != null) {
            PromoCodeScreen.appendWithSpace(stringBuffer, new Integer(TimeFormat.toInt(TimeFormat.parse(promoInfo.birthDate))));
        }
        PromoCodeScreen.appendWithSpace(stringBuffer, promoInfo.genderIndex != 0 ? Strings.translate(Account.genderShortSuffixes[promoInfo.genderIndex]) : null);
        PromoCodeScreen.appendWithSpace(stringBuffer, promoInfo.location);
        PromoCodeScreen.appendWithSpace(stringBuffer, promoInfo.comment);
        TextLabel textLabel3 = PromoCodeScreen.createLabel(stringBuffer.toString());
        textLabel3.textColor = 16776960;
        TextLabel textLabel4 = PromoCodeScreen.createLabel(MessageTemplate.get("_enterpromoaddtofriendsquestion", new String[]{promoInfo.nick}));
        LabeledItem createActionButton = Navigator.createActionButton("_yes", 2, 2);
        LabeledItem createActionButton2 = Navigator.createActionButton("_no", 3, 2);
        ItemList buttonRow = PromoCodeScreen.buildButtonRow(new LabeledItem[]{createActionButton, createActionButton2});
        box.appendChild(textLabel).appendChild(textLabel2).appendChild(textLabel3).appendChild(textLabel4).addChild(buttonRow);
        Navigator.getScreenButtons(-10);
        menuPanel.build(box, textLabel, null, 0, -10);
        Dispatcher.show(menuPanel, new PromoFriendsListener(this, promoInfo));
        Dispatcher.show(menuPanel, false, Dispatcher.transition, true);
    }

    public final void onClassLoaded(Class cls) {
    }

    public final void onClassLoadedFlag(Class cls, boolean z) {
    }
}
