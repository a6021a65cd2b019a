/*
 * Builds a two-tab window that shows the settings of one poker table and closes itself when it
 * receives item event 8. The first tab lists the table name, id, owner, game type, current and
 * previous ids, and, when a match length is set, the per-seat values. The second tab lists limits,
 * access and chat options, and sit-and-go buy-in, blind timing and payouts. Both tabs read the
 * same `tableInfo.details` node group of the `PokerTable` passed in. All widgets are created in
 * the constructor, so later changes to the table do not refresh the window.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TableInfoForm extends Window implements ItemEventListener {
	
    /**
     * Holds both tabs and is sized to fill the window; this form is its key listener, so its
     * events reach `onItemEvent`.
     */
    private TabbedPanel gameView;

    /**
     * The table whose `tableInfo`, `places` and `currentTimeout` feed every row; the constructor's
     * String parameter of the same name goes only to the superclass.
     */
    private PokerTable context;

    public TableInfoForm(int width, int height, String context, PokerTable table) {
    	// the window always uses a fixed size, the passed dimensions are ignored
    	super(240, 292, context);
    	
    	this.context = table;
        // The same -14 code is passed again to `createButton` once the tabs exist.
        Alerts.openScreen(-14);
        
        this.gameView = new TabbedPanel();
        this.gameView.setFillSize(true);
        this.gameView.setKeyListener(this);
        
        Widget gameCaption = new Label("_gameprops");
        ((Label) gameCaption).setLayout(Fonts.getFont(0));
        Widget gameSpec = buildGamePropsPanel(this.context.tableInfo.details);
        this.gameView.addTab(gameSpec, gameCaption);
        
        Widget limitsCaption = new Label("_gamecnvts");
        ((Label) limitsCaption).setLayout(Fonts.getFont(0));
        this.gameView.addTab(buildLimitsPanel(), limitsCaption);
        
        // The tab panel must be added to the window before `createButton` is given it.
        addListener(this.gameView);
        createButton(this.gameView, null, 800, -14, false);
    }

    private Widget buildGamePropsPanel(NodeGroup spec) {
        LayoutForm panel = new LayoutForm(new int[] { -40, -60 }, new int[0]);
        panel.setFillHeight(false);
        panel.showTopBorder();
        panel.setGridColor(0xFFC2C2C2);
        panel.enableFocus();
        // Row spacing is twice the font's tallest character, for example 14 pixels giving 28.
        panel.dataGrid.setSpacing(Fonts.getFont(1).getMaxCharHeight() << 1);
        // `r` counts the rows added so far. The first rows use literal indices that equal `r`
        // because rows are only appended in order, and later rows use `r` so they stay contiguous.
        // With an "admin" description the game type lands on row 2, otherwise on row 3.
        int r = 0;
        panel.addRow();
        addFormRow(panel, 0, 0, "_tablename", Graphics.LEFT | Graphics.VCENTER);
        addFormRow(panel, 0, 1, this.context.tableInfo.title, 
        		Graphics.HCENTER | Graphics.VCENTER);
        r++;
        panel.addRow();
        addFormRow(panel, 1, 0, "_tableid", Graphics.LEFT | Graphics.VCENTER);
        addFormRow(panel, 1, 1, this.context.tableInfo.id.toString(), 
        		Graphics.HCENTER | Graphics.VCENTER);
        r++;
        // The comparison is exact and case-sensitive, so only the literal "admin" hides the owner
        // row.
        if(!this.context.tableInfo.description.equals("admin")) {
            panel.addRow();
            addFormRow(panel, 2, 0, "_owner", Graphics.LEFT | Graphics.VCENTER);
            addFormRow(panel, 2, 1, this.context.tableInfo.description, 
            		Graphics.HCENTER | Graphics.VCENTER);
            r++;
        }
        panel.addRow();
        addFormRow(panel, r, 0, "_gametype", Graphics.LEFT | Graphics.VCENTER);
        addFormRow(panel, r, 1, spec.root.note, Graphics.HCENTER | Graphics.VCENTER);
        r++;
        
        // current value, left empty when unset (-1)
        long current = this.context.currentTimeout;
        panel.addRow();
        addFormRow(panel, r, 0, "_curpid", Graphics.LEFT | Graphics.VCENTER);
        if(current == -1) {
            addFormRow(panel, r, 1, "", Graphics.HCENTER | Graphics.VCENTER);
        } else {
			addFormRow(panel, r, 1, String.valueOf(current), Graphics.HCENTER | Graphics.VCENTER);	
		}
        r++;
        
        // append previous party id
        long party = (this.context.tableInfo.created == null) ? -1 : 
        	this.context.tableInfo.created.longValue();
        panel.addRow();
        addFormRow(panel, r, 0, "_prevparty", Graphics.LEFT | Graphics.VCENTER);
        if(party == -1) {
            addFormRow(panel, r, 1, "", Graphics.HCENTER | Graphics.VCENTER);
        } else {
			addFormRow(panel, r, 1, String.valueOf(party), Graphics.HCENTER | Graphics.VCENTER);	
		}
        
        panel.setPadding(3, 2, 3, 2);
   
        // check match length of game
        Integer matchLength = ParamReader.getIntegerEntry(spec, "matches");
        // Without a game manager, or with a missing or non-positive "matches" entry, the bare
        // property grid is returned and no wrapper is built.
        if(this.context.getGameManager() == null 
        		|| matchLength == null
        		|| matchLength.intValue() <= 0) {
            return panel;
        }
        
        // A one-column wrapper; each `setCell` targets `getRowCount()-1`, so it fills the row just
        // appended.
        LayoutForm content = new LayoutForm(
                GridLayout.createFilledArray(1, -200), new int[0]);
        content.setFillHeight(false);
        addListener(content);
        content.setFillWidth(true);
        content.addRow();
        content.setCell(panel, 0, content.getRowCount()-1);
        
        // append match length
        Label mlabel = new Label("_match _to " + matchLength.intValue());
        mlabel.setAlign(Graphics.HCENTER | Graphics.VCENTER);
        mlabel.setLayout(Fonts.getFont(1));
        content.addRow();
        content.setCell(mlabel, 0, content.getRowCount()-1);
        
        // append per-seat values
        LayoutForm bets = new LayoutForm(new int[] { -50, -200 }, new int[0]);
        bets.setFillHeight(false);
        bets.setPadding(3, 2, 3, 2);
        bets.showTopBorder();
        bets.setGridColor(0xFFC2C2C2);
        bets.enableFocus();
        bets.dataGrid.setSpacing(Fonts.getFont(1).getMaxCharHeight() << 1);
        r = 0;
        for(int i = 0; i < this.context.places.size(); i++) {
            Seat p = (Seat) this.context.places.elementAt(i);
            // Seats without a value are skipped, and `r` advances only for shown seats, so the
            // grid has no empty rows.
            if(p.getSeatValue() == null) continue;
            bets.addRow();
            addFormRow(bets, r, 0, p.name, Graphics.LEFT | Graphics.VCENTER);
            addFormRow(bets, r, 1, String.valueOf(p.getSeatValue()), Graphics.HCENTER | Graphics.VCENTER);
            r++;
        }
        content.addRow();
        content.setCell(bets, 0, content.getRowCount()-1);
        return content;
    }

    /**
     * Wraps text in a `MultiLineText` using font 1 and places it at (col, row). Cells in column 0
     * get a left inset of 5. The caller must add the row before calling this.
     */
    private static final void addFormRow(LayoutForm form, int row, int col, 
                                         String text, int justify) {
        Widget label = new MultiLineText(text);
        ((MultiLineText) label).setLayout(Fonts.getFont(1));
        label.setAlign(justify);
        form.setCell(label, col, row);
        if(col == 0) form.setCellBounds(0, row, 5, 0, 0, 0);
        PlatformQueryListener.setGridCell(form, col, row);
    }

    /**
     * A limit row always comes first, then the range row if one can be formatted, then the access,
     * spectator-access, chat and match rows, each only if present. The grid sits in row 0 of a
     * wrapper, and sit-and-go tables add a caption, a buy-in and blind grid, and possibly payouts
     * in rows 1 to 4.
     */
    private Widget buildLimitsPanel() {
        CompositeFont font = Fonts.getFont(1);
        GridLayout panel = createPanel(font.getMaxCharHeight());
        NodeGroup spec = this.context.tableInfo.details;
        // append betting limits
        int r = 0;
        panel.addRow();
        // The limit field's name and note are read directly, so this tab relies on the spec
        // supplying that field.
        Attribute limitModel = ParamReader.findField(spec, "limit");
        addPanelRow(panel, 0, 0, limitModel.name, Graphics.LEFT | Graphics.VCENTER);
        addPanelRow(panel, 0, 1, limitModel.note, Graphics.HCENTER | Graphics.VCENTER);
        r++;
        // append limit values
        String limitValues = StakeFormat.formatRange(spec);
        if(limitValues != null) {
            panel.addRow(); 
            // The value cell is placed before its label. This is harmless because cells are
            // addressed by position, and row 1 equals `r` at this point.
            addPanelRow(panel, 1, 1, limitValues, Graphics.HCENTER | Graphics.VCENTER);
            addPanelRow(panel, 1, 0, StakeFormat.suffixFor(spec), Graphics.LEFT | Graphics.VCENTER);
            r++;
        }
        // append game access
        Attribute gameAccess = ParamReader.findEntry(spec, "access");
        if(gameAccess != null) {
        	panel.addRow();
            addPanelRow(panel, r, 0, gameAccess.name, Graphics.LEFT | Graphics.VCENTER);
            addPanelRow(panel, r, 1, gameAccess.note, Graphics.HCENTER | Graphics.VCENTER);
            r++;
        }
        // append spectator access
        Attribute specAccess = ParamReader.findEntry(spec, "specaccess");
        if(specAccess != null) {
        	panel.addRow();
            addPanelRow(panel, r, 0, specAccess.name, Graphics.LEFT | Graphics.VCENTER);
            addPanelRow(panel, r, 1, specAccess.note, Graphics.HCENTER | Graphics.VCENTER);
            r++;
        }
        // append game chat status
        Attribute gameChat = ParamReader.findEntry(spec, "gamechat");
        if(gameChat != null) {
        	panel.addRow();
            addPanelRow(panel, r, 0, gameChat.name, Graphics.LEFT | Graphics.VCENTER);
            addPanelRow(panel, r, 1, gameChat.note, Graphics.HCENTER | Graphics.VCENTER);
            r++;
        }
        // append match length
        Attribute matchLength = ParamReader.findEntry(spec, "matches");
        if(matchLength != null) {
        	panel.addRow();
            addPanelRow(panel, r, 0, matchLength.name, Graphics.LEFT | Graphics.VCENTER);
            addPanelRow(panel, r, 1, matchLength.note, Graphics.HCENTER | Graphics.VCENTER);
        }
        
        LayoutForm content = new LayoutForm(new int[] { -201, -201 },
                new int[0], true, false);
        content.setFillHeight(false);
        // The wrapper uses single character-height spacing, while the inner grids use double.
        content.dataGrid.setSpacing(font.getMaxCharHeight());
        addListener(content);
        content.setFillWidth(true);
        content.addRow();
        content.setCell(panel, 0, 0);
        

        // process sit-n-go properties
        if(StakeFormat.isSng(spec)) {
            // build buyin amount
            GridLayout sng = createPanel(font.getMaxCharHeight());
            int sngRow = 0;
            // The buy-in row, when present, takes row 0 and advances `sngRow`, so the blind time
            // moves up to row 0 when there is no buy-in.
            Attribute buyinIndex = ParamReader.findField(spec, "buyinIndex");
            if(buyinIndex != null) {
                sng.addRow();
                addPanelRow(sng, 0, 0, buyinIndex.name, Graphics.LEFT | Graphics.VCENTER);
                addPanelRow(sng, 0, 1, buyinIndex.note, Graphics.HCENTER | Graphics.VCENTER);
                sngRow++;
            }
            // append blind update timeout
            Attribute blindTime = ParamReader.findField(spec, "blindtime");
            if(blindTime != null) {
                sng.addRow();
                addPanelRow(sng, sngRow, 0, "_blindtimeshort", Graphics.LEFT | Graphics.VCENTER);
                addPanelRow(sng, sngRow, 1, blindTime.note, Graphics.HCENTER | Graphics.VCENTER);
            }
            Widget caption = new Label("_sitandgo".toString());
            ((Label) caption).setLayout(Fonts.getFont(1));
            caption.setAlign(Graphics.HCENTER | Graphics.VCENTER);
            content.addRow();
            content.setCell(caption, 0, 1);
            content.addRow();
            content.setCell(sng, 0, 2);
            // append sit-n-go payouts
            if (!ParamReader.isCommand(spec)) {
                sng = SitAndGoForm.buildPayoutsGrid(spec);
                content.addRow();
                content.setCell(TexasPokerMenu.createLabel("_payouts", font, Graphics.HCENTER | Graphics.VCENTER), 0, 3);
                content.addRow();
                content.setCell(sng, 0, 4);
            }
        }
        
        // This runs after every row exists, so the padding covers the sit-and-go rows as well.
        for(int i = 0; i < content.getRowCount(); i++) {
        	content.setCellBounds(0, i, 3, 2, 3, 2);
        }
        
        return content;
    }
    
    /**
     * Makes a two-column grid with both width styles set to -50 and no height styles. It fills the
     * width, has grey grid lines and uses spacing of `em` doubled, for example 12 giving 24.
     */
    private static GridLayout createPanel(int em) {
        int[] widthStyles = new int[2];
        int[] heightStyles = new int[0];
        for(int i = 0; i < widthStyles.length; i++) {
            widthStyles[i] = -50;
        }
        GridLayout sng = new GridLayout(widthStyles, heightStyles);
        sng.setFillHeight(false);
        sng.setFillWidth(true);
        sng.gridColor = 0xFFC2C2C2;
        sng.setSpacing(em << 1);
        return sng;
    }
    
    /**
     * Like `addFormRow`, but it uses a single-line `Label` and registers the cell via
     * `setBoardCell` instead of `setGridCell`.
     */
    private static void addPanelRow(GridLayout panel, int r, int c, 
    		                        String text, int align) {
        Label label = new Label(text);
        label.setLayout(Fonts.getFont(1));
        label.setAlign(align);
        panel.setCell(label, c, r);
        if(c == 0) { // left inset for the label column
        	panel.setCellBounds(0, r, 5, 0, 0, 0);
        }
        PlatformQueryListener.setBoardCell(panel, c, r);
    }

    @Override
    protected final void onKey(int keyCode) {
    }

    @Override
    public final void onItemEvent(int event, Widget source, Widget item) {
        // Only event 8 is handled, and it closes the window with result 0; every other event is
        // ignored.
        switch(event) {
        case 8:
            closeWithResult(0);
            break;
        }
    }
    
}
