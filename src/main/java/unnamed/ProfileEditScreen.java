/*
 * Form window for viewing or editing the user's profile: real name, gender, birthday, country,
 * city, timezone, phone model and about text. Each time it is shown it asks the server for the
 * profile. onProfileSaved fills the fields when the status is 4. Saving collects the fields into a
 * ProfileData for ServerRequestSender.updateProfile, and onRankChanged reacts to the outcome,
 * where index 1 means success. The country can arrive from that reply or from a UserSession
 * property event, and any real country change clears the chosen city, because picking a city needs
 * the country's region. The screen registers with UserSession in its constructor and unregisters
 * in onClosed.
 */
package unnamed;

public final class ProfileEditScreen
        extends Window
        implements UserPropertyListener, RankListener, ProfileUpdateListener
{
    /**
     * Created lazily by setTimezone; the constructor's first setTimezone call builds it before the
     * timezone row is added.
     */
    private ActionButton      timezoneButton;
    /**
     * Id picked in TimezoneScreen or set from the server reply; null means none, and saveProfile
     * sends it as is.
     */
    private String            timezoneId;
    /**
     * Country chosen on this form; saveProfile sends its region, and CitySelectScreen needs that
     * region, so a null country or region blocks city picking.
     */
    private PlayerProfile     country;
    /**
     * Has id 1; pressing it posts RegistrationManager.handler2 to ItemEventBus.
     */
    private ActionButton      countryButton;
    /**
     * Chosen city; saveProfile sends both its id and its name, and setCity keeps the button label
     * in step.
     */
    private IdNamePair        city;
    /**
     * Has id 4, which opens CitySelectScreen only when a country with a region is set.
     */
    private ActionButton      cityButton;
    private InputItem         phoneModelField;
    private InputItem         aboutField;
    private InputItem         realNameField;
    private DateField         birthday;
    private ChoiceGroup        genderChoice;
    /**
     * True when built editable. It selects buttons value -21 instead of -12 and leaves out the
     * "_ok" button. It also decides whether onRankChanged closes the screen at once.
     */
    private boolean           editMode;
    /**
     * Set by a successful update in edit mode, so that event type 8 closes with result 1 instead
     * of 0.
     */
    private boolean           profileSaved;
    /** The "profile saved" notice: closing it closes this screen. */
    private Widget            updatedDialog;


    /**
     * Constructor
     */
    public ProfileEditScreen(String title, boolean editable)
    {
        super(title);
        this.editMode = editable;
        // The same value goes to getScreenButtons here and to createButton at the end, so both
        // calls get the same buttons setting.
        int buttons = editable ? -21 : -12;
        ScreenFactory.getScreenButtons(buttons);
        
        
        ProfileEditScreen screen = this;
        ChildrenView items = ScreenFactory.createBox();

        this.realNameField = this.createField(items, "_realname:");

        Indicator2 genderView = new Indicator2();
        Label genderLabel = new Label("_gender:");
        genderLabel.setAlign(20);
        genderView.addChild(genderLabel);
        this.genderChoice = ScreenFactory.createChoiceGroup(UserSession.genderSuffixes);
        // Starting on index 0 means saveProfile sends a gender even if the user never touches the
        // choice, unless the index later becomes -1.
        this.genderChoice.setSelectedIndex(0);
        this.genderChoice.setAlign(33);
        this.genderChoice.setWidth(160);
        genderView.addChild((Widget) this.genderChoice);
        items.addChild((Widget) new SelectionGroup(genderView));
        
        Indicator2 birthdayGroup = new Indicator2();
        Label birthdayLabel = new Label("_bday:");
        birthdayLabel.setAlign(20);
        birthdayGroup.addChild(birthdayLabel);
        // default date: about 18 years ago
        this.birthday = new DateField(System.currentTimeMillis() - 568052352000L);
        this.birthday.fieldText = birthdayLabel;
        this.birthday.setAlign(33);
        this.birthday.setWidth(160);
        birthdayGroup.addChild((Widget) this.birthday);
        // Id 3 makes onItemEvent clear the birthday.
        ActionButton clearButton = ScreenFactory.createActionButton("_clearbirthday", 3, 3);
        birthdayGroup.addChild((Widget) clearButton);
        items.addChild(birthdayGroup);
        
        // The label starts from the session country's title when there is one, else the
        // placeholder key; this.country itself stays null until setCountry runs.
        this.countryButton = ScreenFactory.createTitledLabel(items, "_cntry:",
                UserSession.getCountry() != null && UserSession.getCountry().title != null ? UserSession.getCountry().title : "_selectcountrybtnlabel");
        // Id 1 sends presses to the ItemEventBus branch of onItemEvent.
        this.countryButton.setId(1);
       
        this.cityButton = ScreenFactory.createTitledLabel(items, "_city:", null);
        this.cityButton.setId(4);
        // Shows the city placeholder; cityButton must already exist here, since setCity writes its
        // label.
        this.setCity((IdNamePair) null);
        // Registered here and removed in onClosed, so a "country" property change reaches
        // onPropertyChanged for as long as the screen is open.
        UserSession.addUserPropertiesListener(screen);

        // Must run before the row below is built: this first call creates timezoneButton, which
        // would otherwise be null when it is appended.
        screen.setTimezone(null, null);
        Label timezoneLabel = new Label("_timezone:");
        Indicator2 indicatorGroup = new Indicator2();
        items.addChild(indicatorGroup.appendChild(timezoneLabel).appendChild(screen.timezoneButton));

        screen.phoneModelField = screen.createField(items, "_phnmdl:");
        screen.aboutField = screen.createField(items, "_abtme:");
             
        // Only the read-only form gets an "_ok" button, with id 0, and id 0 calls saveProfile in
        // onItemEvent.
        if (!screen.editMode)
        {
            items.addChild((Widget) ScreenFactory.createActionButton("_ok", 0, 3));
        }
        screen.createButton((Widget) items, title, 13, buttons, true);
        
    }

    

    /**
     * Adds a captioned input field to the box and fixes its width at 160, the width the other
     * controls on this form also use.
     */
    private InputItem createField(ChildrenView items, String caption)
    {
        InputItem item = ScreenFactory.createInputField(items, caption, true);
        item.setWidth(160);
        return item;
    }

    protected final void onKey(int keyCode)
    {
        // nothing
    }

    public final void onShow(boolean show)
    {
        super.onShow(show);

        if (show)
        {
            // Runs on every show, not only the first, with this screen as the listener.
            ServerRequestSender.fetchProfile(UserSession.getNick(), this);
        }
    }

    public final void onItemEvent(int eventType, Widget source, Widget target)
    {
        super.onItemEvent(eventType, source, target);
        
        switch (eventType)
        {
            // Event type 1 branches on the id of the pressed item. These ids are the ones set in
            // the constructor and in setTimezone, which gives the timezone button id 2.
            case 1:
                int id = target.getId();
                if (id == 1)
                {
                    // The country button opens no screen here; it only posts
                    // RegistrationManager.handler2 to ItemEventBus.
                    ItemEventBus.post(RegistrationManager.handler2);
                }
                else if (id == 0)
                {
                    this.saveProfile();
                }
                else if (id == 2)
                {
                    TimezoneScreen timezoneScreen = new TimezoneScreen(this.timezoneId);
                    // The result comes back as event type 2 with target id 36, handled below.
                    Alerts.setResultListener(timezoneScreen, this);
                    Alerts.showScreen(timezoneScreen, true, Alerts.transition, true);
                }
                else if (id == 3)
                {
                    this.birthday.clearDate();
                }
                else if (id == 4)
                {
                    // A city lookup needs the country's region, so without one the user gets an
                    // error and focus moves to the country button.
                    if (this.country == null || this.country.region == null)
                    {
                        Alerts.showMessage("_errselectcountryforcity", null);
                        FrameManager.requestFocus(this.countryButton);
                    }
                    else
                    {
                        // The dialog gets the country's region for its lookup; its result returns
                        // as event type 2 with target id 37.
                        CitySelectScreen dlg = new CitySelectScreen(this.country.region);
                        Alerts.setResultListener(dlg, this);
                        Alerts.showScreen(dlg, true, Alerts.transition, true);
                    }
                }
                break;
            // Event type 2 comes from child windows, and the target id tells which one.
            case 2:
                if (target.getId() == 36)
                {
                    TimezoneScreen timezoneScreen = (TimezoneScreen) target;
                    if (timezoneScreen.result == 1)
                    {
                        NamedEntry selectedTimezone = timezoneScreen.selectedTimezone;
                        // A confirmed timezone screen with no selection leaves the current
                        // timezone unchanged.
                        if (selectedTimezone != null)
                        {
                            this.setTimezone(selectedTimezone.id, selectedTimezone.name);
                        }
                    }
                }
                else if (target.getId() == 37)
                {
                    CitySelectScreen cityScreen = (CitySelectScreen) target;
                    if (cityScreen.result == 1)
                    {
                        this.setCity(cityScreen.selectedCity);
                    }
                }
                else if (target.getId() == 2 && target == this.updatedDialog)
                {
                    this.closeWithResult(1);
                }
                break;
                
            case 7:
                this.saveProfile();
                break;
            case 8:
                // Result 1 tells the caller the profile was saved while the form was open in edit
                // mode; every other case returns 0.
                if (this.editMode && this.profileSaved)
                {
                    this.closeWithResult(1);
                }
                else
                {
                    this.closeWithResult(0);
                }
                break;
        }
    }

    /**
     * Builds a ProfileData holding only what is set. An empty text field, a missing date, gender
     * index -1 or a null country or city leaves the matching field at its default, while
     * timezoneId is copied even when null. The request goes out with this screen as listener.
     */
    private void saveProfile()
    {
        ProfileEditScreen screen = this;
        ProfileData profile = new ProfileData();
        if (screen.realNameField.hasValue())
        {
            profile.name = screen.realNameField.editor.getText();
        }

        if (screen.birthday.date != null)
        {
            // Boxed as Long so that a null birthDate can stand for no birthday.
            profile.birthDate = new Long(screen.birthday.date.getTime());
        }

        if (screen.genderChoice.selectedIndex != -1)
        {
            profile.gender = screen.genderChoice.selectedIndex;
        }

        if (screen.country != null)
        {
            // The country is sent as its region, not its title.
            profile.country = screen.country.region;
        }

        if (screen.city != null)
        {
            profile.cityId = screen.city.id;
        }

        if (screen.phoneModelField.hasValue())
        {
            profile.phoneModel = screen.phoneModelField.editor.getText();
        }

        if (screen.aboutField.hasValue())
        {
            profile.about = screen.aboutField.editor.getText();
        }

        profile.timezoneId = screen.timezoneId;
        // Both id and name are sent; onProfileSaved restores a city only when both come back and a
        // country is set.
        if (screen.city != null) profile.city = screen.city.name;
        ServerRequestSender.updateProfile(profile, this);
    }

    public final void onProfileSaved(ProfileData prof, int status)
    {
        // Holds FrameManager's lock while widgets change, as the other callbacks in this code do.
        synchronized (FrameManager.getLock())
        {
            // Status 4 is the only one that fills the form; any other status goes to
            // ServerRequestSender.handleError with the profile's nick.
            if (status == 4)
            {
                ProfileData profile = prof;
                ProfileEditScreen screen = this;
                if (profile != null)
                {
                    screen.realNameField.setValue(profile.name);
                    if (profile.birthDate != null)
                    {
                        screen.birthday.setTime(profile.birthDate.longValue());
                    }
                    else
                    {
                        screen.birthday.clearDate();
                    }

                    screen.genderChoice.setSelectedIndex(profile.gender);
                    if (profile.country != null)
                    {
                        // The reply carries only a region string, so the same string serves as
                        // both title and region of the rebuilt country, with an empty detail and
                        // score 0.
                        PlayerProfile country = new PlayerProfile(profile.country, profile.country, "", new Integer(0));
                        screen.setCountry(country);
                    }
                    else
                    {
                        screen.setCountry((PlayerProfile) null);
                    }

                    // Must come after setCountry: a country change resets the city to null, which
                    // would wipe a city set before it. A city is restored only when id, name and a
                    // country are all present.
                    if (profile.cityId != null && profile.city != null && screen.country != null)
                    {
                        IdNamePair city = new IdNamePair(profile.cityId, profile.city);
                        screen.setCity(city);
                    }

                    screen.phoneModelField.setValue(profile.phoneModel);
                    screen.aboutField.setValue(profile.about);
                    screen.setTimezone(profile.timezoneId, profile.timezoneId);
                }
            }
            else
            {
                ServerRequestSender.handleError(status, prof.nick, null);
            }
        }
    }

    public final void onRankChanged(int index)
    {
        synchronized (FrameManager.getLock())
        {
            // A read-only form simply closes with result 1, whatever the index.
            if (!this.editMode)
            {
                this.closeWithResult(1);
            }
            else if (index == 1)
            {
                PlayerProfile country = UserSession.getCountry();
                // Copies the form's country into the session only if the session has none or
                // differs in title or region; a null form country leaves the session as it is.
                if (this.country != null && (country == null || !country.title.equals(this.country.title) || !country.region.equals(this.country.region)))
                {
                    UserSession.setCountry(this.country);
                }

                BaseScreen2 dlg = (BaseScreen2) Alerts.showAlert("_prflupdateok", "_prflupdateokmsg", this);
                // Kept so that closing this notice, which arrives as event type 2, also closes the
                // form.
                this.updatedDialog = dlg;
                this.profileSaved = true;
            }
            else
            {
                Alerts.showAlert("_prflupdateerr", "_prflupdateerrmsg", null);
            }
        }
    }

    /**
     * The first call only builds the button with id 2 and its placeholder text. Later, a null id
     * leaves the label as it was but still sets timezoneId to null.
     */
    private void setTimezone(String timezoneId, String name)
    {
        if (this.timezoneButton == null)
        {
            this.timezoneButton = ScreenFactory.createActionButton("", 2, 3);
            MultiLineText selectCountryText = new MultiLineText("_selecttimezonebtnlabel");
            Label multiLineText = selectCountryText;
            selectCountryText.setLayout(CompositeFont.getMedium());
            multiLineText.textColor = 0x2644;
            this.timezoneButton.setContent(multiLineText, 160, -2, true);
        }

        this.timezoneId = timezoneId;
        if (timezoneId != null)
        {
            this.timezoneButton.setLabel(name);
        }

    }

    /**
     * Updates the country and its label only when ItemEventBus.isSameProfile reports a difference.
     * The city is cleared on any change, and also whenever the new country is null, even if it was
     * null before. Example: switching from one country to another resets the city label to
     * "_selectcitybtnlabel".
     */
    private void setCountry(PlayerProfile country) {
        boolean diff;
        if ((diff = !ItemEventBus.isSameProfile(this.country, country)))
        {
            this.country = country;
            countryButton.setLabel(country != null && country.title != null ? country.title : "_selectcountrybtnlabel");
        }

        if (diff || country == null)
        {
            this.setCity((IdNamePair) null);
        }

    }

    /**
     * A null city, or one with an empty name, shows the "_selectcitybtnlabel" placeholder, but the
     * value is still stored as given.
     */
    private void setCity(IdNamePair city)
    {
        this.city = city;
        cityButton.setLabel(city != null && !TextScanner.isNullOrEmpty(city.name) ? city.name : "_selectcitybtnlabel");
    }

    public final void onPropertyChanged(String fieldName, Object value)
    {
        if (fieldName == "country")
        {
            PlayerProfile country = (PlayerProfile) value;
            if (country != null)
            {
                // Works on a new PlayerProfile built from the session value rather than on the
                // session's own object.
                country = new PlayerProfile(country.title, country.region, country.detail, country.score);
            }

            this.setCountry(country);
        }

    }

    public final void onClosed()
    {
        // Pairs with the registration in the constructor, so the screen stops receiving property
        // changes once it is closed.
        UserSession.removeUserPropertiesListener(this);
    }

    public final void onOperationStarted(Class id)
    {
        // nothing
    }

    public final void onOperationCancelled(Class id, boolean error)
    {
        // nothing
    }
}
