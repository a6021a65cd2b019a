/*
 * Handles the promo code result for PromoCodeScreen. A result other than 7 only alerts the text
 * str. Result 7 builds a dialog naming the number num and the other player, with their avatar, a
 * coloured line of profile details, and a yes/no question about adding them as a friend. The
 * answer goes to a PromoFriendsListener holding this player's profile.
 */
package unnamed;

final class PromoCongratsHandler implements ResultListener {
    final PromoCodeScreen display;

    PromoCongratsHandler(PromoCodeScreen promoCodeScreen) {
        this.display = promoCodeScreen;
    }

    @Override
    public final void onResult(int i, ProfileData promoInfo, String str, Integer num) {
        if (i != 7) {
            Alerts.alert(str, null);
            return;
        }
        MenuPanel menuPanel = ScreenFactory.createMainMenuScreen();
        // The range 2 to 3 matches the values given to the yes and no buttons below.
        menuPanel.setIdRange(2, 3);
        ViewGroup box = new Indicator2();
        MultiLineText textLabel = PromoCodeScreen.createLabel(MessageTemplate.format("_enterpromocongrats", new String[]{String.valueOf(num), promoInfo.nick}));
        IconRef textLabel2 = new IconRef(promoInfo.nick, false);
        textLabel2.setAlign(3);
        StringBuffer stringBuffer = new StringBuffer();
        // Each detail is added through appendWithSpace. The birth date part is skipped when the
        // profile has none, and the value added is derived from the parsed date by
        // TimeFormat.toInt.
        if (promoInfo.birthDate != null) {
            PromoCodeScreen.appendWithSpace(stringBuffer, new Integer(TimeFormat.toInt(TimeFormat.parse(promoInfo.birthDate))));
        }
        // A non-zero gender indexes genderShortSuffixes and is translated; gender 0 passes null
        // instead.
        PromoCodeScreen.appendWithSpace(stringBuffer, promoInfo.gender != 0 ? Strings.translate(UserSession.genderShortSuffixes[promoInfo.gender]) : null);
        PromoCodeScreen.appendWithSpace(stringBuffer, promoInfo.city);
        PromoCodeScreen.appendWithSpace(stringBuffer, promoInfo.about);
        MultiLineText textLabel3 = PromoCodeScreen.createLabel(stringBuffer.toString());
        textLabel3.textColor = 16776960;
        MultiLineText textLabel4 = PromoCodeScreen.createLabel(MessageTemplate.format("_enterpromoaddtofriendsquestion", new String[]{promoInfo.nick}));
        ActionButton createActionButton = ScreenFactory.createActionButton("_yes", 2, 2);
        ActionButton createActionButton2 = ScreenFactory.createActionButton("_no", 3, 2);
        Indicator2 buttonRow = PromoCodeScreen.buildButtonRow(new ActionButton[]{createActionButton, createActionButton2});
        // Children go in order: congratulation text, avatar, details line, question, then the
        // button row.
        box.appendChild(textLabel).appendChild(textLabel2).appendChild(textLabel3).appendChild(textLabel4).addChild(buttonRow);
        ScreenFactory.getScreenButtons(-10);
        menuPanel.build(box, textLabel, null, 0, -10);
        Alerts.show(menuPanel, new PromoFriendsListener(this, promoInfo));
        Alerts.show(menuPanel, false, Alerts.transition, true);
    }

    public final void onOperationStarted(Class cls) {
    }

    public final void onOperationCancelled(Class cls, boolean z) {
    }
}
