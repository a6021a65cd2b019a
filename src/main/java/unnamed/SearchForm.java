/*
 * Player search form that builds fields for nickname, country, city, gender, age range and two
 * check boxes. On submit it sends all the criteria through ServerRequestSender.search, with itself
 * as the callback. onItemEvent routes button ids: 2 posts this form to ItemEventBus, 3 opens a
 * city picker for the selected country's region, and 1 submits; event 7 also submits and event 8
 * closes the form. onProfiles opens a country picker. When a picker closes with event 2 and result
 * 1, the choice is stored and the button label updated, and a country change clears the city.
 * onFilterChanged shows the results in a PlayerListScreen, or an error when there are none.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class SearchForm extends Window implements ProfileArrayListener,
        FilterListener {

    private InputItem nickField;
    /**
     * Its region is required for the city picker and is sent as the country criterion.
     */
    private PlayerProfile selectedCountry;
    private ActionButton countryButton;
    private IdNamePair selectedCity;
    private ActionButton cityButton;
    private ChoiceGroup genderChoice;
    private InputItem minAgeField;
    private InputItem maxAgeField;
    private CheckBoxFrame onlineOnlyBox;
    private CheckBoxFrame avatarOnlyBox;

    public SearchForm() {
        SearchForm self = this;
        ViewGroup main = ScreenFactory.createBox();

        self.nickField = ScreenFactory.createInputField(main, "_findplayerlabel:", true);

        self.countryButton = ScreenFactory.createTitledLabel(main, "_cntry:",
                "_selectcountrybtnlabel");
        // Ids 2 and 3 are the values onItemEvent matches for the country and city buttons.
        self.countryButton.setId(2);

        self.cityButton = ScreenFactory.createTitledLabel(main,
                "_city:", null);
        self.cityButton.setId(3);
        // Sets the placeholder city label before any city is chosen.
        self.setCity(null);

        ViewGroup genderIndicator = new Indicator2();

        Label genderLabel = new Label("_gender:");

        genderLabel.setAlign(20);

        // The selected index is sent to the search as the gender value, starting at 0.
        self.genderChoice = ScreenFactory.createChoiceGroup(UserSession.genderSuffixes);

        self.genderChoice.setSelectedIndex(0);

        self.genderChoice.setAlign(33);

        self.genderChoice.setWidth(160);

        genderIndicator.appendChild(genderLabel).addChild(self.genderChoice);

        main.addChild(new SelectionGroup(genderIndicator));

        self.minAgeField = createField(main, "_minage:");
        self.minAgeField.setConstraints(TextField.NUMERIC);

        self.maxAgeField = createField(main, "_maxage:");
        self.maxAgeField.setConstraints(TextField.NUMERIC);

        self.onlineOnlyBox = ScreenFactory.createCheckBox("_onlineonly", false,
                true);
        main.addChild(self.onlineOnlyBox);

        self.avatarOnlyBox = ScreenFactory.createCheckBox("_withavataronly",
                false, true);

        main.addChild(self.avatarOnlyBox);

        main.addChild(ScreenFactory.createActionButton("_dosearch", 1, 3));

        ScreenFactory.getScreenButtons(-20);
        self.createButton(main, "_srchplr", self.getId(),
                -20, true);

        self.expandHeight();

    }

    public final void setStyle(TiledImage style) {
        setWeight(4491451);
        resetColor(-11771289);
        setTraversable(false);
    }

    private static InputItem createField(ChildrenView main, String label) {
        InputItem f = ScreenFactory.createInputField(main, label, true);
        f.setWidth(160);
        return f;
    }

    protected final void onKey(int keyCode) {
    }

    public final void onItemEvent(int eventType, Widget sender, Widget data) {
        if (eventType == 1) {
            int id = data.getId();

            // country button
            if (id == 2) {
                ItemEventBus.post(this);
                return;
            }

            // search button
            if (id == 1) {
                submitSearch();
                return;
            }
            
            // city button
            if (id == 3) {
                // A city can only be picked once a country with a region is set; otherwise an
                // error message is shown and focus moves to the country button.
                if (selectedCountry == null || selectedCountry.region == null) {

                    Alerts.showMessage("_errselectcountryforcity", null);
                    FrameManager.requestFocus(this.countryButton);

                    return;
                }
                
                CitySelectScreen f = new CitySelectScreen(selectedCountry.region);
                Alerts.openScreen(f, this);
                Alerts.openScreen(f, true, Alerts.transition, true);
                return;
            }

            return;
        }

        if (eventType == 8) {
            closeWithResult(0);
            return;
        }

        // Event 7 submits just as the search button does.
        if (eventType == 7) {
            submitSearch();

            return;
        }

        if (eventType == 2) {
            // country selection closed
            if (data.getId() == 15) {
                Object result = null;
                CountrySelectScreen screen = (CountrySelectScreen) data;

                // Only result 1 applies the picker's choice; any other result leaves the form
                // unchanged.
                if (screen.result == 1) {
                    result = screen.selectedCountry;
                    PlayerProfile country = (PlayerProfile) result;
                    // The city is cleared when the country changes or the chosen country is null,
                    // so picking the same non-null country again keeps the city.
                    boolean changed = !ItemEventBus.isSameProfile(this.selectedCountry, country);

                    if (changed) {
                        this.selectedCountry = country;
                        // A null country or one without a title restores the placeholder label.
                        countryButton.setLabel((country == null || country.title == null) ? "_selectcountrybtnlabel" : country.title);
                    }

                    if (changed || country == null) {
                        setCity(null);
                    }
                }
                return;
            }
            
            // city selection closed
            if (data.getId() == 37) {
                Object result = null;
                CitySelectScreen screen = (CitySelectScreen) data;
                
                // Only result 1 applies the picked city.
                if (screen.result == 1) {
                    setCity(screen.selectedCity);
                }
                
                return;
            }
        }
    }

    // Helper method for error display
    private static void showError(String messageId) {
        Alerts.showMessage("_searchusererror", messageId, null, null, null, -1, -1, -14, 0);
    }

    // Returns null for null or empty strings
    private static String nullIfBlank(String str) {
        if (TextScanner.isNullOrEmpty(str)) {
            return null;
        }
        return str;
    }

    // Helper method for integer parsing
    private static Integer parseAge(InputItem field) {
        Integer result = null;
        try {
            // An empty or non-numeric field gives null, which leaves that age bound unset.
            result = new Integer(Integer.parseInt(field.editor.getText()));
        } catch (Exception ex) {
        }
        return result;
    }

    private void submitSearch() {
        // The nickname is upper-cased before the blank check. One or two characters are rejected,
        // while an empty field becomes null and the search runs without a nickname; for example,
        // "ab" gives an error and "abc" is sent as "ABC".
        String search_nickname = nullIfBlank(nickField.editor.getText().toUpperCase());

        if (search_nickname != null && search_nickname.length() < 3) {
            showError("_searchusererrornicklength");

            return;
        }

        ServerRequestSender.search(search_nickname,
                nullIfBlank(selectedCountry == null ? null : selectedCountry.region),
                selectedCity == null ? null : selectedCity.id,
                genderChoice.selectedIndex,
                parseAge(minAgeField),
                parseAge(maxAgeField),
                onlineOnlyBox.isChecked(),
                avatarOnlyBox.isChecked(),
                this);
    }

    public final void onFilterChanged(String[] names, UserEntry2[] users) {
        // Held on the FrameManager lock while results are turned into a list screen.
        synchronized (FrameManager.getLock()) {

            boolean hasNames = names != null && names.length > 0;
            boolean hasUsers = users != null && users.length > 0;

            if (!hasNames && !hasUsers) {
                showError("_searchusererrornotfound");
            } else {
                AbstractItemList list;

                // When both arrays have entries, the user entries win and the names are ignored.
                if (hasUsers) {
                    BaseScreen f = new BaseScreen();
                    f.recordsHandler = BaseScreen.nameComparator;

                    f.enableFilter();
                    f.loadItems(users);
                    list = f;
                } else {
                    StringListForm f = new StringListForm();
                    f.recordsHandler = MathUtil.textComparator;

                    f.enableFilter();
                    f.setItems(names);
                    list = f;
                }

                PlayerListScreen f = new PlayerListScreen(list, "_userslist");
                Alerts.openScreen(f, null);
                Alerts.openScreen(f, true, Alerts.transition, true);
            }
        }
    }

    public final void onOperationStarted(Class klass) {
    }

    public final void onOperationCancelled(Class klass, boolean success) {
    }

    public final void onProfiles(PlayerProfile[] items) {
        if (items != null && items.length > 0) {
            // Slot 0 is left null ahead of the copied profiles; onItemEvent handles a null country
            // by restoring the placeholder label and clearing the city.
            PlayerProfile[] array = new PlayerProfile[items.length + 1];
            System.arraycopy(items, 0, array, 1, items.length);

            // The picker starts from the current country, or from the session's country when none
            // is chosen yet.
            CountrySelectScreen f = new CountrySelectScreen(array, selectedCountry == null ? UserSession.getCountry() : selectedCountry);
            Alerts.openScreen(f, this);
            Alerts.openScreen(f, true, Alerts.transition, true);
        }
    }

    /**
     * A null city or one with an empty name shows the placeholder label, and either way that value
     * is what submitSearch sends.
     */
    private void setCity(IdNamePair city) {
        this.selectedCity = city;

        this.cityButton.setLabel(
                (city == null || TextScanner.isNullOrEmpty(city.name))
                ? "_selectcitybtnlabel" : city.name);

    }
    
    
}
