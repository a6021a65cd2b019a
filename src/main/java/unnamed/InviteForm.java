package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen where an invite can be sent to the friend.
 */
public final class InviteForm extends Window implements ContactListListener {

    /**
     * Collection of row items.
     */
    ContactRow[] rows;

    /**
     * The input control for field
     */
    private InputItem phoneField;

    /**
     * The filter field in multi selection mode.
     */
    private InputItem filterField;

    /**
     * Controls visible items.
     */
    private ItemLoader filter;

    /**
     * True if multiple contacts selection feature will be enabled.
     */
    boolean multiSelect = false;

    private Label selectionLabel;

    /**
     * Items' source. May provide filtering.
     */
    private ListModel rowModel = new ContactRowList();

    /**
     * Creates a new screen with an invitation form.
     *
     * @param multi true to enable multiselection feature
     */
    public InviteForm(boolean multi) {
        super();

        // remember the feature
        multiSelect = multi;

        ScreenFactory.getScreenButtons(-11);

        Widget contentRoot;
        if (!multiSelect) {
            // phone number is needed to send an invite in single mode
            rows = new ContactRow[0];
            ViewGroup p = ScreenFactory.createBox();


            phoneField = ScreenFactory.createInputField(p, "_invfriendsinfotextmanualenter", true);
            ((Widget) phoneField).setId(-10);
            phoneField.setValue("");

            p.addChild((Widget) createInviteButton());

            contentRoot = ScrollWrapper.wrap(p);
        } else {


            // create the selection label
            selectionLabel = new MultiLineText();
            selectionLabel.textColor = 0xFFFF00;
            selectionLabel.setLayout(CompositeFont.getSmall());
            updateSelectionCount();

            // create the header
            MultiLineText header = new MultiLineText("_invfriendsinfotext");
            header.setAlign(Graphics.HCENTER);

            // create the filter input
            filterField = new InputItem();
            boolean ru = "ru".equalsIgnoreCase(UserSession.getLocale());
            filterField.setInputMode(ru ? 3 : 1);
            filterField.setCaption("_filtercaption");
            ((Widget) filterField).setFillWidth(true);
            ((Widget) filterField).setAlign(Graphics.VCENTER);
            ((Widget) filterField).setKeyListener(this);

            // wrap filter control to the selection group
            SelectionGroup filterGroup = new SelectionGroup(filterField);
            filterGroup.setPriority(AppConfig.getPointerRowHeight());
            filterGroup.setFillHeight(false);

            // connect the model with the filter control
            filter = rowModel.getFilter();

            // make this screen responsible for catching keystrokes and forwarding them to the filter control
            addListener((Interceptor) filterField);

            // create row container
            ListFrame view = new ListFrame(rowModel);
            view.enableDividers();
            view.dividerColor = -11771289;
            view.setSpacing(AppConfig.getPointerRowHeight());

            // make rows be scrollable
            ScrollPane scrollPanel = new ScrollPane(view, -1, -1);

            // use grid to organize content blocks
            GridLayout grid = new GridLayout(new int[]{-200}, new int[]{
                    -201, -201, -200, -201, -201
            });
            grid.keyNavEnabled = false;

            // place content items
            grid.setCell(header, 0, 0); // the header
            grid.setCell(filterGroup, 0, 1); // the search row
            grid.setCell(scrollPanel, 0, 2); // the main part
            grid.setCell(selectionLabel, 0, 3); // the info row
            if (Shell.hasPointerEvents()) {
                grid.setCell(createInviteButton(), 0, 4);
            }
            contentRoot = grid;
        }
        createButton(contentRoot, "_invfriendscapt", 230, -11, true);

    }

    /**
     * Updates the selection count
     */
    private void updateSelectionCount() {
        if (selectionLabel != null) {
            int count = 0;
            if (rows != null) {
                // count the selection
                for (int i = 0; i < rows.length; i++) {
                    if (rows[i].checkBox.isChecked()) {
                        count++;
                    }
                }
            }
            selectionLabel.setText("_selectedcontactscount: " + count);
        }
    }

    private static ActionButton createInviteButton() {
        return ScreenFactory.createActionButton("_invite", -2, 3);
    }

    public final void onItemEvent(int event, Widget sender, Widget child) {
        if (event == 8) {
            closeWithResult(0);
        } else if (event == 7) {
            sendInvites();
        } else if (event == 9 && child == filterField) {
            if (child == filterField && filter != null) {
                filter.loadAndApply(filterField.editor.getText());
            }
        } else if (event == 1) {
            if (child.getId() == -2) {
                sendInvites();
            }
        } else if (event == 9) {
            if (child instanceof CheckBoxFrame) {
                updateSelectionCount();
            }
        }
    }

    /**
     * Brute force search through the table to find the row by phone number.
     *
     * @param phone phone number to search for
     * @return row, or {@code null} if not found
     */
    private ContactRow findRow(String phone) {
        if (phone != null) {
            for (int i = 0; i < rows.length; i++) {
                ContactRow row = rows[i];
                if (phone.equals(row.contact.value)) {
                    return row;
                }
            }
        }
        return null;
    }

    private void sendInvites() {
        // send invites to all selected contacts
        if (!multiSelect) {
            // in single mode phoneField should not be null
            if (phoneField.hasValue()) {
                // create info string
                StringBuffer info = new StringBuffer("sending request to the server for the given contact:");
                info.append('\n');
                info.append(phoneField.editor.getText());
                Shell.getLogger().log(info.toString());

                // request confirmation
                String text = MessageTemplate.format("_invfriendsconfirmsingle", new String[]{
                        "+" + phoneField.editor.getText()
                });
                confirmInvite(text, new String[]{phoneField.editor.getText()});
            } else {
                // focus on input control
                FrameManager.requestFocus(phoneField);

                // phone is not filled
                Alerts.showMessage("_err", "_invfriendsphonenumempty", null);
            }
            return;
        }

        // collect selected contacts
        ObjectVector selected = new ObjectVector();
        for (int i = 0; i < rows.length; i++) {
            ContactRow row = rows[i];
            if (row.checkBox.isChecked()) {
                selected.addElement(row);
            }
        }
        if (selected.isEmpty()) {
            // nothing is selected
            Alerts.showMessage("_info", "_invfriendsneedselectcntcts", null);
            return;
        }

        // prepare confirmation text and phone array
        StringBuffer info = new StringBuffer("_invfriendsconfirm");
        String[] phones = new String[selected.size()];
        StringBuffer text = new StringBuffer("sending request to the server for the given contacts:");
        for (int i = 0; i < selected.size(); i++) {
            ContactRow pr = (ContactRow) selected.elementAt(i);
            text.append('\n');
            text.append(pr.getDisplayLabel());
            info.append('\n');
            info.append(pr.getDisplayLabel());
            phones[i] = pr.contact.value;
        }

        // display info
        Shell.getLogger().log(text.toString());

        // request confirmation
        confirmInvite(info.toString(), phones);
    }

    /**
     * Asks user to confirm the invite.
     *
     * @param text   the message
     * @param phones target phone numbers
     */
    private void confirmInvite(String text, String[] phones) {
        String[] labels = new String[]{
                "_invfriendssendinvite",
                "_cancel"
        };
        int[] types = new int[]{1, 2};
        Alerts.showDialog("_info", text, labels, types,
                new ConfirmInviteListener(this, phones), 1, 2, -14, 0);
    }

    protected final void onKey(int key) {
        if (key >= 0) {
            ContactRow pr = rows[key];
            System.out.println("selected contact: " + pr.contact.value);
            pr.checkBox.toggle();
        }
    }

    /**
     * Sets list of contacts for invitation.
     *
     * @param contacts contacts obtained from PIM
     */
    public final void onResult(ObjectVector contacts) {
        synchronized (FrameManager.getLock()) {

            // remove non-phone contacts
            for (int i = 0; i < contacts.size(); ) {
                ContactEntry ce = (ContactEntry) contacts.elementAt(i);
                if (ce.value == null || ce.value.length() <= 8) {
                    contacts.removeElementAt(i);
                } else {
                    i++;
                }
            }

            // create the rows
            ContactRow[] rows = new ContactRow[contacts.size()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = new ContactRow((ContactEntry) contacts.elementAt(i));
                rows[i].checkBox.setKeyListener(this);
            }

            // sort with the comparator
            MathUtil.sort(rows, new ContactNameComparator());

            // display rows
            this.rows = rows;
            for (int i = 0; i < this.rows.length; i++) {
                SelectionGroup row = (SelectionGroup) this.rows[i].row;
                row.child.setId(i);
                rowModel.addItem(this.rows[i]);
            }

            // display the invite button
            super.rebuildButtons();
        }
    }

    public final void onShow(boolean opening) {
        super.onShow(opening);
        if (opening && multiSelect) {
            InviteForm listener = this;
            if (listener != null) {
                TextLog logger = Shell.getLogger();
                ObjectVector contacts = new ObjectVector();
                if (Config.isPimSupported()) {
                    Alerts.showProgress("", null);
                    new ContactListLoader(logger, contacts, listener).start();
                    return;
                }
                logger.onData("PIM service not available!");
                listener.onResult(contacts);
            }
        }
    }

    /**
     * Builds the report for the given result.
     *
     * @param pm        the invite screen
     * @param responses server response
     * @return report string
     */
    static String buildReport(InviteForm pm, ResultEntry[] responses) {
        StringBuffer report = new StringBuffer();
        for (int i = 0; i < responses.length; i++) {
            // append line separator if needed
            if (i != 0) {
                report.append('\n');
            }
            final ResultEntry rz = responses[i];

            // find row with the given phone number to obtain name value
            ContactRow pr = pm.findRow(rz.phone);

            // phone number and name
            report.append(rz.phone);
            String name;
            if (pr != null && (name = pr.contact.name) != null && name.length() > 0) {
                report.append(' ');
                report.append('(');
                report.append(name);
                report.append(')');
            }

            // status
            int status = rz.status;
            report.append(' ');
            report.append('-');
            report.append(' ');
            if (status == 1) {
                report.append("_friendisinvited");
            } else {
                String signature;
                if (status == 3) {
                    signature = "_invfriendsinvalidphonenumber";
                } else if (status == 2) {
                    signature = "_invfriendsinvitationfailed";
                } else if (status == 5) {
                    signature = "_invfriendslimitreached";
                } else if (status == 4) {
                    signature = "_invfriendsalreadyexist";
                } else if (status == 7) {
                    signature = "_invfriendsalreadyinvited";
                } else {
                    signature = "_friendisnotinvited";
                }
                report.append(signature);
            }
        }

        // return complete report
        return report.toString();
    }
}
