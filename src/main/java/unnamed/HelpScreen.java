/*
 * Shows one help window, either from a built-in type code mapped to a caption and text key, or
 * from a caption with a given string or widget. Every constructor ends in showHelpScreen, which
 * sets padding, builds the button with the content and attaches it. Event 8 closes the screen.
 */
package unnamed;

public final class HelpScreen extends Window {
    public HelpScreen(int type) {
        String captionKey, textKey;
        // Only codes 29 and 32 to 35 are accepted; for example 33 gives the caption "_helpbt" and
        // the text "_hbt".
        switch (type) {
            case 29:
                captionKey = "_aboutjmcaption";
                textKey = "_aboutjmtext";
                break;
            case 32:
                captionKey = "_inetgame";
                textKey = "_hinet";
                break;
            case 33:
                captionKey = "_helpbt";
                textKey = "_hbt";
                break;
            case 34:
                captionKey = "_gamecnvts";
                textKey = "_hconv";
                break;
            case 35:
                captionKey = "_cntrl";
                textKey = "_hcontr";
                break;
            default:
                // Any other code is logged and then thrown, so the window is never built.
                String message = "HelpScreen: Undefined help window type: " + type;
                Shell.getLogger().logError(message);
                throw new RuntimeException(message);
        }
        showHelpText( captionKey, textKey );
    }

    /**
     * The html string goes through the same path as a text key, so it is shown as wrapped
     * MultiLineText and not parsed.
     */
    public HelpScreen(String title, String html) {
        showHelpText(title, html);
    }

    public HelpScreen(String title, Widget html) {
        showHelpScreen(title, html);
    }

    private void showHelpText(String captionKey, String textKey) {
        // A newline is added before and after the text.
        MultiLineText helpText = new MultiLineText("\n" + textKey + "\n" );
        helpText.setAlign(20);

        showHelpScreen(captionKey, helpText);
    }

    private void showHelpScreen(String captionKey, Widget oc) {
        ScreenFactory.getScreenButtons(-14);
        setPadding(2, 2, 2, 2);
                createButton(oc, captionKey,
                401, -14, true);


        // Runs last, after the padding and the content button are in place.
        attachContent();
    }

    protected final void onKey(int keyCode) {
    }

    /**
     * Every event type but 8 is ignored; 8 closes this screen by its own id.
     */
    public final void onItemEvent(int eventType, Widget src, Widget item) {
        switch (eventType) {
            case 8:
                Alerts.closeScreen(getId(), true);
                break;
            default:
                ;
        }
    }
}
