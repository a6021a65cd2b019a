/*
 * An AuthListener that remembers which window and game mode to show after Alerts.showNetworkWindow
 * starts a connection; onEnter resumes the show with the authentication flag false. The class also
 * offers static builders for a user-info input, a message input and an aligned button. Each
 * builder adds its widgets to the given view and returns the input, so the caller can read it.
 */
package unnamed;

public final class NetworkConnectAction implements EnterListener
{
    private int windowId;
    private boolean dismissed;
    private GameMode guestConnection;

    NetworkConnectAction(final int windowId, final GameMode guestConnection) {
        this.windowId = windowId;
        this.dismissed = false;
        this.guestConnection = guestConnection;
    }

    /**
     * Always resumes as if no authentication was asked for, so showWindowOrQuickGame may start a
     * quick game instead.
     */
    public final void onEnter() {
        Alerts.forwardShowNetworkWindow(this.windowId, false, this.guestConnection);
    }

    /**
     * The input is prefilled with the login name. When that is null or empty, it uses the profile
     * detail from UserSession.getCountry, and finally an empty string. It accepts up to 255
     * characters, is 192 wide, and starts in mode 5 with modes 5, 1 and 4 allowed.
     */
    public static InputItem buildUserInfoPanel(final ChildrenView childrenView, final String s) {
        final ViewGroup viewGroup = new Indicator2();
        final MultiLineText multiLineText;
        (multiLineText = new MultiLineText(s)).setAlign(0);
        final ButtonBar buttonBar;
        (buttonBar = new ButtonBar()).setFillWidth(false);
        buttonBar.setAlign(33);
        String loginName;
        if ((loginName = AppConfig.getPlayerName()) == null || loginName.length() == 0) {
            final PlayerProfile profile;
            loginName = (profile = UserSession.getCountry()) != null && profile.detail != null ? profile.detail : "";
        }
        final InputItem input;
        ((Widget) (input = new InputItem(loginName))).setAlign(6);
        input.setMaxLength(255);
        input.label = multiLineText;
        ((Widget) input).setWidth(192);
        input.setConstraints(1);
        input.setInputMode(5);
        input.setAllowedModes(new int[] { 5, 1, 4 });
        buttonBar.appendChild(input);
        viewGroup.appendChild(multiLineText).appendChild(buttonBar);
        childrenView.addChild(new SelectionGroup(viewGroup));
        return input;
    }

    /**
     * Creates an empty input of at most 10 characters whose minimum height is ten lines of its
     * layout. Optional s2 text is placed above the label.
     */
    public static InputItem buildMessagePanel(final ChildrenView childrenView, final String s, final String s2) {
        final MultiLineText label = new MultiLineText(s);
        final InputItem input;
        (input = new InputItem("")).label = label;
        ((Widget) input).setAlign(3);
        input.setMaxLength(10);
        ((Widget) input).setFillSize(false);
        input.setMinHeight(((Widget) input).getLayout().getMaxCharHeight() * 10);
        input.setAllowedModes(new int[] { 1, 0, 5, 4 });
        final ViewGroup viewGroup = new Indicator2();
        if (s2 != null) {
            viewGroup.addChild(new MultiLineText(s2));
        }
        viewGroup.addChild(label);
        viewGroup.addChild((Widget) input);
        final SelectionGroup selectionGroup;
        (selectionGroup = new SelectionGroup(viewGroup)).setPadding(1, 1, 1, 2);
        childrenView.addChild(selectionGroup);
        return input;
    }

    /**
     * The item comes from ScreenFactory and only gets its id and alignment here.
     */
    public static ActionButton createButton(final String s, final int id) {
        final ActionButton actionButton;
        (actionButton = ScreenFactory.createActionButton(s)).setId(id);
        actionButton.setAlign(3);
        return actionButton;
    }

    public static boolean containsAtSign() {
        // 64 is the character code of '@'.
        return AppConfig.getPlayerName().indexOf(64) != -1;
    }

    public NetworkConnectAction() {
    }
}
