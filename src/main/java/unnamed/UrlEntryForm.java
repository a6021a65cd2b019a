package unnamed;

public final class UrlEntryForm extends Window {
    private InputItem labelInput;
    private InputItem urlInput;

    public UrlEntryForm() {
        Label labelText = new Label("_enterurl:");
        this.urlInput = new InputItem("http://");
        this.urlInput.setFillWidth(true);
        this.urlInput.setAlign(3);
        this.urlInput.label = labelText;
        SelectionGroup groupWithLabelLeft = new SelectionGroup(new Widget[]{labelText, this.urlInput}, 0);
        Label labelText2 = new Label("_enterurllabel:");
        this.labelInput = new InputItem("");
        this.labelInput.setFillWidth(true);
        this.labelInput.setAlign(3);
        this.labelInput.label = labelText2;
        SelectionGroup groupWithLabelLeft2 = new SelectionGroup(new Widget[]{labelText2, this.labelInput}, 0);
        ScreenFactory.getScreenButtons(-11);
        Indicator2 indicator = new Indicator2();
        ViewGroup viewGroup = indicator;
        indicator.setSpacing(5);
        viewGroup.addChild(groupWithLabelLeft);
        viewGroup.addChild(groupWithLabelLeft2);
        createButton(viewGroup, "_enterurlscreencaption", 19, -11, true);
    }

    protected final void onKey(int keyCode) {
    }

    /**
     * Returns null when the URL field has no value; the label text is applied only when that field
     * has a value.
     */
    public final LinkItem buildLink() {
        LinkItem link = null;
        if (this.urlInput.hasValue()) {
            link = new LinkItem(this.urlInput.editor.getText());
            if (this.labelInput.hasValue()) {
                link.setText(this.labelInput.editor.getText());
            }
        }
        return link;
    }

    /**
     * Event 8 clears the URL before closing, so a later buildLink finds no value to build from.
     */
    public final void onItemEvent(int event, Widget widget, Widget widget1) {
        switch (event) {
            case 8:
                this.urlInput.editor.clear();
                // falls through: clearing also closes
            case 7:
                closeWithResult(0);
                break;
            default:
                break;
        }
    }
}
