/*
 * Offers a choice between logging in and continuing as a guest. The guest button is created with 1
 * and the login button with 2. A type 1 event passes the clicked widget's id to onKey, which turns
 * 1 into result 2 and 2 into result 1. A type 8 event closes with result 0.
 */
package unnamed;

public final class LoginMethodScreen extends Window {
    public LoginMethodScreen() {
        ScreenFactory.getScreenButtons(-22);
        ViewGroup appendChild = ScreenFactory.createBox();
        MultiLineText textLabel = new MultiLineText("_selectlogindescr");
        ActionButton createActionButton = ScreenFactory.createActionButton("_guestloginbtnlabel", 1, 3);
        Widget guestButton = createActionButton;
        createActionButton.setEnabled(true);
        guestButton.setAttached(true);
        ActionButton loginButton = ScreenFactory.createActionButton("_loginbtnlabel", 2, 3);
        appendChild.appendChild(textLabel).appendChild(loginButton).appendChild(guestButton);
        createButton(ScrollWrapper.wrap(appendChild), "_selectloginmethodcaption", 32, -14, true);
    }

    @Override
    protected final void onKey(int i) {
        if (i == 1) {
            closeWithResult(2);
        } else if (i == 2) {
            closeWithResult(1);
        }
    }

    @Override
    public final void onItemEvent(int i, Widget cell, Widget cell2) {
        if (i == 8) {
            closeWithResult(0);
        } else if (i == 1) {
            onKey(cell2.getId());
        }
    }
}
