/*
 * Settings form with three effect toggles, plus a four-step volume choice in mode 1. The values
 * are kept in a Hashtable whose toggle keys are prefixed with the mode number. Changing the volume
 * choice applies the level at once, and onClosed reapplies SoundSettings.getSoundVolume() when the
 * dialog ends with result 0.
 */
package unnamed;

import java.util.Hashtable;

public final class SoundSettingsScreen extends HashtableFormScreen {
  private int mode;
  private CheckBoxFrame moveFx;
  private CheckBoxFrame msgFx;
  private CheckBoxFrame eventFx;
  private ChoiceGroup volumeSlider;

  public SoundSettingsScreen(int mode) {
    this.mode = mode;
    Indicator2 form = ScreenFactory.createBox();
    moveFx = createField("_fxmove");
    msgFx = createField("_fxmsg");
    eventFx = createField("_fxevent");
    // Only mode 1 creates the slider. In other modes volumeSlider stays null, and each use of it
    // is guarded by mode == 1 or by comparing it with eventTarget.
    if (this.mode == 1) {
      Widget slider = ScreenFactory.createChoiceGroup(
          new String[]{"_voloff", "_volmin", "_volmed", "_volhi"});
      slider.setWidth(160);

      volumeSlider = (ChoiceGroup) slider;
      volumeSlider.setAlign(3);
      Widget title = ScreenFactory.createLabel("_vollvltext:");
      form.addChild(new SelectionGroup(new Widget[] {
          title, volumeSlider
      }, 0));
    }
    addItem(form, moveFx);
    addItem(form, msgFx);
    addItem(form, eventFx);

    // Modes other than 1 and 2 keep this placeholder title.
    String title = "???";
    switch (this.mode) {
      case 1:
        title = "_snd";
        break;
      case 2:
        title = "_vbr";
        break;
    }
    createButton(form, title, 301,
        -21, true);
    save();
    expandHeight();
  }

  public final void onItemEvent(int actionType, Widget sender, Widget eventTarget) {
    super.onItemEvent(actionType, sender, eventTarget);
    if (actionType == 9) {
      if (eventTarget == volumeSlider) {
        // The selected index is passed straight to setSoundVolume as the level. Any index other
        // than 0 also triggers FxEffects.applyFx(2).
        int cs = volumeSlider.selectedIndex;
        SoundSettings.setSoundVolume(cs, false);
        if (cs != 0) {
          FxEffects.applyFx(2);
        }
      }
    }
  }
  
  public final void onClosed() {
    // restore the stored volume when the dialog was not confirmed
    if (result == 0) {
      SoundSettings.setSoundVolume(SoundSettings.getSoundVolume(), false);
    }
  }
  
  protected final void storeValues(Hashtable options) {
    // The casts assume the stored toggles are Boolean and, in mode 1, that the volume is an
    // Integer index.
    moveFx.setChecked((Boolean)options.get(mode + "fxmove"));
    msgFx.setChecked((Boolean)options.get(mode + "fxmsg"));
    eventFx.setChecked((Boolean)options.get(mode + "fxevent"));
    if (mode == 1) {
      volumeSlider.setSelectedIndex(((Integer)options.get("fxsndvollvl")).intValue());
    }
  }
  
  protected final void onValuesLoaded(Hashtable options) {
  }

  protected final Hashtable collectValues() {
    Hashtable r = new Hashtable<String, Object>();
    // Each key combines the mode number with a name, so mode 2 gives "2fxmove" and each mode keeps
    // its own toggles. The volume key has no prefix and its default is the current SoundSettings
    // volume.
    r.put(mode + "fxmove", Boolean.TRUE);
    r.put(mode + "fxmsg", Boolean.TRUE);
    r.put(mode + "fxevent", Boolean.TRUE);
    if (mode == 1) {
      r.put("fxsndvollvl", new Integer(SoundSettings.getSoundVolume()));
    }
    return r;
  }

  protected final Object readValue(String name) {
    if (name.equals(mode + "fxmove")) {
      return toBoolean(moveFx.isChecked());
    }
    if (name.equals(mode + "fxmsg")) {
      return toBoolean(msgFx.isChecked());
    }
    if (name.equals(mode + "fxevent")) {
      return toBoolean(eventFx.isChecked());
    }
    if (mode == 1 && name.equals("fxsndvollvl")) {
      return new Integer(volumeSlider.selectedIndex);
    }
    return null;
  }
}
