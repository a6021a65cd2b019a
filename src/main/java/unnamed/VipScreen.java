/*
 * Shows the VIP offer screen: an optional list of purchase rows, one per product string, above a
 * table comparing features for ordinary, VIP and gold VIP users, plus a panel of VIP expiration
 * times. The expirations arrive by two routes: a request sent through ProfileEventDispatcher's
 * router when this screen is accepted as a handler and answered through onProfileList, and user
 * property changes that rebuild the list from UserSession entries. Choosing a product row opens a
 * URL screen for that product, and closing the screen removes the property listener.
 */
package unnamed;

public final class VipScreen extends Window implements UserPropertyListener, ni {
    private String[] products;
    private Indicator2 infoPanel;
    private RoundRectPainter style2;
    private GridLayout container;

    /**
     * Builds everything up front: the product list when products is non-null, the feature table,
     * then the info panel and its button through initButton, and finally the two expiration
     * routes.
     */
    public VipScreen(String[] products) {
        this.products = products;
        // style2 is the rounded background that addRow later gives to each header cell.
        this.style2 = new RoundRectPainter(12566463, 8421504, 8421504);
        this.style2.opacity = 100;
        ScreenFactory.getScreenButtons((byte) -11);
        // One column and two rows: row 0 takes the product list and row 1 the feature table.
        GridLayout layout = this.container = new GridLayout(new int[]{-200}, new int[]{-201, -200});
        layout.fillBackground = false;
        layout.setSpacing(5);
        if(this.products != null) {
            ViewGroup group = ScreenFactory.createBox();
            Widget[] items = new Widget[this.products.length];

            for(int i = 0; i < this.products.length; ++i) {
                String caption = "_buy " + this.products[i];
                GridLayout row;
                (row = new GridLayout(new int[]{-200, -201}, new int[]{-201})).setAttached(true);
                row.fillBackground = false;
                row.setUniformPadding(5);
                // The row id is the product's index, which onKey later uses to pick the product to
                // open.
                row.setId(i);
                row.setRowHeight(AppConfig.getPointerRowHeight());
                MultiLineText text;
                (text = new MultiLineText(caption)).setAlign(2);
                row.setCell(text, 0, 0);
                items[i] = new SelectionGroup(row);
            }

            group.addChildren(items);
            this.container.setCell(group, 0, 0);
            this.refreshButtons();
        }

        LayoutForm table;
        (table = new LayoutForm(new int[]{-200, -201, -201, -201}, new int[0])).refreshLayout();
        table.setBackgroundColor(3093310);
        // One header per column, using the same order as the value columns of the feature rows.
        this.addRow(table, "_vipinfofeatures", 0, 0);
        this.addRow(table, "_vipinfonovip", 1, 2897475);
        this.addRow(table, "_vipinfogotvip", 2, 9384448);
        this.addRow(table, "_vipinfogotgoldvip", 3, 10289152);
        String have = "_havefeature";
        String none = "_nofeature";
        // Daily game limits per level come from UserSession; formatLimit turns 0 or less into the
        // unlimited text.
        int[] limits = new int[]{UserSession.getOrdinaryLimit("user"), UserSession.getOrdinaryLimit("Vip"), UserSession.getOrdinaryLimit("GoldVip")};
        String[] limitTexts = new String[]{formatLimit(limits[0]), formatLimit(limits[1]), formatLimit(limits[2])};
        addFeatureRow(table, "_vipinfofeaturegamesperday", limitTexts[0], limitTexts[1], limitTexts[2]);
        addFeatureRow(table, "_vipinfofeaturegotvipicon", none, have, have);
        addFeatureRow(table, "_vipinfofeaturegamestats", none, have, have);
        addFeatureRow(table, "_vipinfofeaturepokercreatetables", none, have, have);
        addFeatureRow(table, "_vipinfofeaturecreateprotectedtables", none, have, have);
        addFeatureRow(table, "_vipinfofeaturetransferjmfee", "5%", "2%", "1%");
        addFeatureRow(table, "_vipinfofeaturechangenickcost", "10000", "5000", "2000");
        addFeatureRow(table, "_vipinfofeaturerefillchips", "2", "5", "10");
        table.requestLayout();
        this.container.setCell(table, 0, 1);
        GridLayout content = this.container;
        this.infoPanel = new Indicator2();
        this.infoPanel.setBackgroundColor(-16764656);
        this.infoPanel.setAttached(false);
        this.initButton(content, 27, -11, this.infoPanel, "_vipselectcapt");
        UserSession.addUserPropertiesListener(this);
        // The class lookup is cached in niClass so it runs only once. The request is sent only
        // when addHandler accepts this screen as a handler.
        if(ProfileEventDispatcher.getInstance().addHandler(ProfileEventDispatcher.niClass == null? ProfileEventDispatcher.niClass = ProfileEventDispatcher.classForName("ni"):ProfileEventDispatcher.niClass, this, false)) {
            EventRouter sender = (EventRouter)((BaseService)ProfileEventDispatcher.getInstance()).handler;
            // An empty MessageWriter gives a zero-length body, so request type 1 goes out with no
            // fields.
            byte[] request = MessageWriter.newInstance().toByteArray();
            sender.send(1, request);
        }
    }

    private static void addFeatureRow(LayoutForm table, String feature, String noVip, String vip, String goldVip) {
        // The new row's index is the row count before addRow, so the cells below fill the row just
        // created.
        int row = table.getRowCount();
        table.addRow();
        CompositeFont font = Fonts.getFont(2);
        Label featureLabel = createLabel(feature, true, font);
        featureLabel.textColor = 16777215;
        table.setCell(featureLabel, 0, row);
        // The feature cell alternates between two colours on even and odd rows, which stripes the
        // table.
        table.setCellAttribute(0, row, row % 2 == 0? 6257556:4808312);
        Label noVipLabel = createLabel(noVip, false, font);
        noVipLabel.textColor = 16777215;
        table.setCell(noVipLabel, 1, row);
        table.setCellAttribute(1, row, 6121848);
        Label vipLabel = createLabel(vip, false, font);
        vipLabel.textColor = 16777215;
        table.setCell(vipLabel, 2, row);
        table.setCellAttribute(2, row, 10647608);
        Label goldVipLabel = createLabel(goldVip, false, font);
        goldVipLabel.textColor = 16774656;
        table.setCell(goldVipLabel, 3, row);
        table.setCellAttribute(3, row, 10176303);

        // Every column of the new row gets bounds of 2 on all four sides.
        for(int column = 0; column < table.getColumnCount(); ++column) {
            table.setCellBounds(column, row, 2, 2, 2, 2);
        }

    }

    /**
     * Feature names use wrapping MultiLineText; value cells use a single-line Label, which alone
     * gets align 3.
     */
    private static Label createLabel(String text, boolean multiLine, CompositeFont font) {
        Label label;
        if(multiLine) {
            label = new MultiLineText();
        } else {
            label = new Label((byte)0);
        }

        label.setLayout(font);
        label.setText(text);
        if(!multiLine) {
            label.setAlign(3);
        }

        return label;
    }

    /**
     * Example: 0 or -1 gives "_unlimited", and 20 gives "_till 20".
     */
    private static String formatLimit(int limit) {
        return limit <= 0? "_unlimited":"_till " + limit;
    }

    /**
     * The row argument selects the header cell; it uses font 2 and the style2 background.
     */
    private void addRow(LayoutForm lf, String s, int row, int color) {
        CompositeFont font = Fonts.getFont(2);
        MultiLineText header;
        (header = new MultiLineText(s, font, true)).setAlign(3);
        header.textColor = color;
        lf.setRowContent(header, row);
        lf.setHeaderBounds(row, 2, 2, 2, 2);
        lf.getHeaderCell(row).setBackground(style2);
    }

    private static Widget createText(String text) {
        MultiLineText multiLineText = new MultiLineText(text);
        Widget widget = multiLineText;
        multiLineText.setLayout(Fonts.getFont(2));
        widget.setAlign(3);
        return widget;
    }

    /**
     * Lists each profile that has a positive expiration, one per line, as name, marker and
     * formatted time. If none qualifies or the array is empty, the no-VIP text is shown. The panel
     * is cleared first, so each call replaces the previous text.
     */
    private void showExpirations(UserProfile[] profiles) {
        String text = "_vipno";
        this.infoPanel.removeAllChildren();
        if(profiles.length > 0) {
            StringBuffer buffer = new StringBuffer();

            for(int i = 0; i < profiles.length; ++i) {
                UserProfile profile = profiles[i];
                if(profile.expiration != null && profile.expiration.longValue() > 0L) {
                    if(buffer.length() > 0) {
                        buffer.append('\n');
                    }

                    buffer.append(profile.name).append(" _atv: ").append(TimeFormat.formatDateTime(profile.expiration.longValue()));
                }
            }

            if(buffer.length() > 0) {
                text = buffer.toString();
            }
        }

        this.infoPanel.addChild(createText(text));
    }

    /**
     * Non-negative keys index products, matching the row ids set in the constructor; -10 hides the
     * progress alert.
     */
    protected final void onKey(int key) {
        if(key >= 0) {
            ScreenFactory.openUrlScreen(this.products[key].toLowerCase());
        } else {
            if(key == -10) {
                Alerts.hideProgress();
            }
        }
    }

    /**
     * Event 8 closes with result 0; event 7 treats the focused row's id as a key.
     */
    public final void onItemEvent(int event, Widget source, Widget target) {
        if(event == 8) {
            closeWithResult(0);
        } else {
            if(event == 7) {
                this.onKey(this.getFocusedId());
                return;
            }
        }

    }

    /**
     * Unregisters the property listener before the base close, so later property changes no longer
     * reach this screen.
     */
    public final void onClosed() {
        UserSession.removeUserPropertiesListener(this);
        super.onClosed();
    }

    /**
     * A response code of 1 shows the list; any other code is only logged with its message.
     */
    public final void onProfileList(VipStatusResponse response, UserProfile[] profiles) {
        if(response.code == 1) {
            this.showExpirations(profiles);
        } else {
            Shell.getLogger().error("Error obtaining Vip Status expiration time! Code: " + response.code + " msg: " + response.message);
        }
    }

    public final void onOperationStarted(Class requestClass) {
    }

    public final void onOperationCancelled(Class requestClass, boolean rejected) {
        Shell.getLogger().info("Vip Status Time Expiration Request Reject");
    }

    /**
     * Only the vipexpiredtime property triggers a rebuild: one profile per UserSession entry key,
     * holding that entry's vipExpiredTime. The panel is updated while holding FrameManager's lock.
     */
    public final void onPropertyChanged(String property, Object value) {
        Shell.getLogger().info("VIP: onUserPropertyChanged(): " + property);
        if(property.equals("vipexpiredtime")) {
            String[] keys = UserSession.getEntryKeys();
            UserProfile[] profiles = new UserProfile[keys.length];

            for(int i = 0; i < keys.length; ++i) {
                UserProfile profile;
                (profile = new UserProfile()).name = keys[i];
                profile.expiration = UserSession.getEntry(keys[i]).vipExpiredTime;
                profiles[i] = profile;
            }

            synchronized(FrameManager.getLock()) {
                this.showExpirations(profiles);
            }

        }
    }
}
