/*
 * Settings form of on/off options tied to a Hashtable of named values through the
 * HashtableFormScreen hooks. collectValues supplies defaults, storeValues copies stored values
 * into the check boxes, readValue reads each box back by key, and onValuesLoaded reacts to the
 * result. Two options exist only on devices with pointer events; their boxes stay null elsewhere,
 * and both the apply path and the read path handle that.
 */
package unnamed;

import java.util.Hashtable;

public final class GeneralSettingsScreen extends HashtableFormScreen {
  private CheckBoxFrame animateWindows;
  private CheckBoxFrame tactileFeedback;
  private CheckBoxFrame kineticScrolling;
  private CheckBoxFrame advDisabled;
  private CheckBoxFrame avatarsEnabled;
  private CheckBoxFrame avatarThumbsEnabled;

  public GeneralSettingsScreen() {
    Indicator2 form = ScreenFactory.createBox();
    this.animateWindows =
      createCheckField("_anmwindows", false);
    
    addItem(form, this.animateWindows);

    // The same hasPointerEvents test appears in collectValues and storeValues, so the pointer-only
    // keys appear there exactly when their boxes exist.
    if (FrameManager.hasPointerEvents()) {
      this.tactileFeedback =
        createCheckField("_tactilefb", false);
      addItem(form, this.tactileFeedback);
      this.kineticScrolling =
        createCheckField("_kineticscrolling", true);
      addItem(form, this.kineticScrolling);
    }

    this.advDisabled =
      createCheckField("_advdisabled", false);
    addItem(form, this.advDisabled);
    
    this.avatarsEnabled =
      createCheckField("_avatarsenabled", true);
    addItem(form, this.avatarsEnabled);

    this.avatarThumbsEnabled =
      createCheckField("_avatarthmbenabled", true);
    addItem(form, this.avatarThumbsEnabled);
    
    createButton(form, "_guistgscaption", 351,
        -21, true);
    save();
    expandHeight();
  }

  protected final Hashtable collectValues() {
    Hashtable r = new Hashtable();
    // Each default matches the fallback that readValue returns for the same key when its box is
    // missing.
    r.put("animatewindows", Boolean.FALSE);
    if (FrameManager.hasPointerEvents()) {
      r.put("tactilefb", Boolean.FALSE);
      r.put("kineticscrolling", Boolean.TRUE);
    }
    r.put("advdisabled", Boolean.TRUE);
    r.put("avatarsenabled", Boolean.TRUE);
    r.put("avatarthmbenabled", Boolean.TRUE);
    return r;
  }
  
  protected final void storeValues(Hashtable options) {
    applyToggle(animateWindows,
            options, "animatewindows");
    if (FrameManager.hasPointerEvents()) {
      applyToggle(tactileFeedback,
              options, "tactilefb");
      applyToggle(kineticScrolling,
              options, "kineticscrolling");
    }
    applyToggle(advDisabled,
            options, "advdisabled");

    applyToggle(avatarsEnabled,
            options, "avatarsenabled");
    applyToggle(avatarThumbsEnabled,
            options, "avatarthmbenabled");
  }

  private static void applyToggle(CheckBoxFrame checkbox, Hashtable options,
                                             String name) {
    // A missing box or a missing key is skipped, leaving the box as it was.
    if (checkbox != null) {
      Boolean val = (Boolean) options.get(name);
      if (val != null) {
        checkbox.setChecked(val);
      }
    }
  }

  // pointer-only options fall back to the default on devices without a pointer
  private static Boolean readToggle(CheckBoxFrame checkbox, boolean dflt, boolean pointer) {
    // For example, reading tactilefb on a device without pointer events returns false without
    // touching the box. Options that are not pointer-only pass pointer false, so they fall back
    // only when their box is null.
    if (checkbox == null || (pointer && !FrameManager.hasPointerEvents())) {
      return toBoolean(dflt);
    }
    return toBoolean(checkbox.isChecked());
  }

  protected final void onValuesLoaded(Hashtable options) {
    AdsService.refreshAds();
    // Switching avatars off clears the avatar cache, and switching thumbnails off clears the
    // alternate cache. Both keys are compared with equals on the stored object, so both must be
    // present in options.
    if (options.get("avatarsenabled").equals(Boolean.FALSE)) {
      AvatarManager.clearCache();
    }
    if (options.get("avatarthmbenabled").equals(Boolean.FALSE)) {
      AvatarManager.clearAlternateCache();
    }
  }
  
  /**
   * Returns the current value for a key, or null for keys this screen does not handle.
   */
  protected final Object readValue(String name) {
    if (name.equals("animatewindows")) {
      return readToggle(animateWindows, false, false);
    }
    if (name.equals("tactilefb")) {
      return readToggle(tactileFeedback, false, true);
    }
    if (name.equals("kineticscrolling")) {
      return readToggle(kineticScrolling, true, true);
    }
    if (name.equals("advdisabled")) {
      return readToggle(advDisabled, true, false);
    }
    if (name.equals("avatarsenabled")) {
      return readToggle(avatarsEnabled, true, false);
    }
    if (name.equals("avatarthmbenabled")) {
      return readToggle(avatarThumbsEnabled, true, false);
    }
    return null;
  }
}
