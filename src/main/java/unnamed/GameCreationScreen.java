/*
 * Builds a form from FilterParam entries and submits it in one of three ways, chosen by gameMode:
 * create a game, update the current table's game, or open a quick game. build asks
 * ParamFormFactory for an editor per parameter, which fills the editors table with a ParamEntry
 * per widget. It also adds the related parameters for the chosen option, and parameters without an
 * editor go to extraParams. Each edit writes the entry value, pushes it back into params through
 * updateParam and rebuilds the form, so params carries the state from one rebuild to the next.
 * saveAll checks passwords and stores all values, and calls the game service only when
 * selectedIndex is 2.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class GameCreationScreen extends Window implements ItemEventListener {
  private String title2;
  private Hashtable editors;
  private Vector extraParams;
  private FilterParam[] params;
  private String lastEdited;
  private int selectedIndex;
  private int gameMode;
  private Indicator2 form;
  private String defaultGameType;

  public GameCreationScreen(FilterParam[] params, int selectedIndex, int gameMode) {
    // Modes 2 and 3 get their own title keys and every other mode uses the creation title. Mode 2
    // is the only one that makes the first build run in update mode.
    switch (gameMode) {
      default:
        this.title2 = "_gamecreation";
        break;
      case 2:
        this.title2 = "_updtprof";
        break;
      case 3:
        this.title2 = "_fstgm";
        break;
    }
    this.title = title2;
    // The starting game type comes from TableManager. build and gametype edits may overwrite it,
    // and saveAll writes it back to TableManager.
    this.defaultGameType = TableManager.selectedGameType;
    this.gameMode = gameMode;
    build(params, selectedIndex, gameMode == 2);
  }

  public final void setStyle(TiledImage holder) {
    setBackgroundColor(4491451);
    resetColor(-11771289);
    setTraversable(false);
  }

  public final void build(FilterParam[] params,
                          int selectedIndex, boolean isUpdate) {
    this.params = params;
    // With no parameters, the screen shows only a label and returns before editors, extraParams
    // and form are set or focus is requested.
    if (params == null || params.length == 0) {
      Label panel = new Label("NO PARAMETERS!!!");
      panel.setAlign(3);
      ScreenFactory.getScreenButtons(-14);
      createButton(panel, title2,
                   101, -14, true);
      return;
    }
    this.selectedIndex = selectedIndex;

    this.editors = new Hashtable();
    this.extraParams = new Vector();
    this.form = ScreenFactory.createBox();

    Widget lastRelated = null;

    this.form.setFillWidth(true);
    for(int i = 0 ; i < params.length; i++) {
      ParamDef pdef = params[i].param;
      // The gametype default is replaced by the current game type before its editor is built, so
      // the editor opens on that type and not on the definition's own default.
      if (pdef.name.equals("gametype")) {
        
        Table.logInfo("set Game Type to " + this.defaultGameType);
        pdef.defaultValue = new Credential(this.defaultGameType, null);
      }
      Widget comp = ParamFormFactory.createItem(pdef, editors, StoreNames.storageName,
          "1.0.0",
          isUpdate, null);
      if (comp != null) {
        comp.setAlign(2);
        form.addChild(new SelectionGroup(comp));
        // When a parameter has related node lists, the list is chosen by the static
        // ParamFormFactory.selectedIndex, read right after the parent's createItem call. The
        // related items get the parent's name, which updateParam later matches against
        // entry.parent.
        if (params[i].nodes.length > 0) {
          int index = ParamFormFactory.selectedIndex;
          Table.logInfo("addind related parameters for selected index " + index);
          NodeList nodes = params[i].nodes[index];
          for (int j = 0; j < nodes.nodes.length; j++) {
            Widget comp2 = ParamFormFactory.createItem(nodes.nodes[j], editors, StoreNames.storageName,
                "1.0.0", isUpdate, pdef.name);
            comp2.setAlign(2);
            // After the loop this holds the last related item added across all parameters, and it
            // is the one given focus below.
            lastRelated = new SelectionGroup(comp2);
            form.addChild(lastRelated);
          }
        }
      }
      else {
        // parameters without an editor are passed on unchanged
        ParamDef def = params[i].param;
        ParamEntry pe = new ParamEntry();
        pe.name = def.name;
        pe.kind = def.kind;
        // An order of 0 leaves section unchanged. buildGameSpec files entries only under sections
        // 1, 2 and 3.
        if (def.order != 0) {
          pe.section = def.order;
        }
        pe.optional = (def.nullable != null ? def.nullable.booleanValue() : false);
        if (def.minimum != null) {
          ParamFormFactory.valueToString(def.minimum, def.kind);
        }
        if (def.maximum != null) {
          ParamFormFactory.valueToString(def.maximum, def.kind);
        }
        // The default is passed on as it is, and buildGameSpec later casts it to Credential.
        pe.value = def.defaultValue;
        extraParams.addElement(pe);
      }
    }
    // Reads the game type back from the gametype editor's entry, so defaultGameType matches what
    // that editor holds after a rebuild.
    for (Enumeration en = editors.elements(); en.hasMoreElements();) {
      ParamEntry entry = (ParamEntry) en.nextElement();
      if (entry != null && entry.name.equals("gametype")) {
        this.defaultGameType = entry.value.toString();
      }
    }
    // Only mode 3 adds this button. Its id is 1, which is the id onItemEvent action 1 checks
    // before saving.
    if (gameMode == 3) {
      form.addChild(ScreenFactory.createActionButton("_matchtable",
          1, 3));
    }
    ScreenFactory.getScreenButtons(-11);
    createButton(form, title2,
                 101, -11, true);

    // Every edit rebuilds the form, so the editor changed last is found again by its parameter
    // name and refocused. If there is none, the form itself gets focus, and this FrameManager
    // request is made after the related item's own request.
    Widget lastEdited = findEditor(this.lastEdited);
    if (lastEdited == null) {
      lastEdited = form;
    }
    
    if (lastRelated != null) {
      lastRelated.requestFocus();
    }
    FrameManager.requestFocus(lastEdited);
  }

  private Widget findEditor(String name) {
    return ParamFormFactory.findItemByKey(name, editors);
  }

  /**
   * Sets a combo box editor and its entry to the given value, then copies the entry into params so
   * the next rebuild shows it.
   */
  private void applyEditorValue(Object value, ChoiceGroup choice) {
    ParamEntry entry = (ParamEntry) this.editors.get(choice);
    ParamFormFactory.setComboBoxValue2(value, choice, entry);
    updateParam(entry);
  }

  private Object readEditorValue(ChoiceGroup choice) {
    ParamEntry entry = (ParamEntry) this.editors.get(choice);
    return ParamFormFactory.getSelectedValue(choice, entry);
  }

  public final void onItemEvent(int actionType, Widget sender, Widget eventTarget) {
    super.onItemEvent(actionType, sender, eventTarget);
    switch (actionType) {
      case 1:
        // Action 1 saves only when it comes from a widget with id 1.
        if (eventTarget.getId() == 1) {
          saveAll();
        }
        break;
      case 9:
        // Action 9 is an edit. The entry is found through the widget that changed, and widgets
        // without an entry are ignored.
        ParamEntry entry = (ParamEntry) editors.get(eventTarget);
        if (entry != null) {
          lastEdited = entry.name;
          if (eventTarget instanceof CheckBoxFrame) {
            entry.value = new Boolean(((CheckBoxFrame) eventTarget).isChecked());
          }
          else if (eventTarget instanceof ChoiceGroup) {
            entry.value = readEditorValue((ChoiceGroup) eventTarget);
            if (entry.name.equals("gametype")) {
              this.defaultGameType = entry.value.toString();
            }
            // keep the minimum and maximum player counts consistent
            else if (entry.name.equals("minplayers")) {
              int minpl = Integer.parseInt(entry.value.toString());
              Widget editor2 = findEditor("maxplayers");
              if (editor2 != null && editor2 instanceof ChoiceGroup) {
                // The cast assumes the player-count editors yield Integer values. For example,
                // picking a minimum of 5 while the maximum shows 4 sets the maximum to 5.
                int maxpl = ((Integer) readEditorValue((ChoiceGroup) editor2)).intValue();
                if (minpl > maxpl) {
                  applyEditorValue(entry.value, (ChoiceGroup) editor2);
                }
              }
            }
            else if (entry.name.equals("maxplayers")) {
              int maxpl = Integer.parseInt(entry.value.toString());
              Widget editor2 = findEditor("minplayers");
              if (editor2 != null && editor2 instanceof ChoiceGroup) {
                // Here the minimum follows the new maximum instead: a maximum of 2 with a minimum
                // of 3 sets the minimum to 2.
                int minpl = ((Integer) readEditorValue((ChoiceGroup) editor2)).intValue();
                if (minpl > maxpl) {
                  applyEditorValue(entry.value, (ChoiceGroup) editor2);
                }
              }
            }
          }
          else if (eventTarget instanceof InputItem) {
            // Text edits update params and return early without a rebuild, so the input editors
            // are not recreated while the user types.
            entry.value = ((InputItem) eventTarget).editor.getText();
            System.out.println("Edit changed: " + ((InputItem) eventTarget).editor.getText());
            updateParam(entry);
            return;
          }
          updateParam(entry);
          // Other edits rebuild the whole form in update mode, whatever gameMode is, so the
          // related parameters follow the new choice. The rebuild recreates editors and
          // extraParams.
          build(params, selectedIndex, true);
        }
        break;
      case 7:
        saveAll();
        break;
      case 8:
        closeWithResult(0);
        break;
    }
  }

  /**
   * Turns each editor entry into an Attribute holding its stored value, in Hashtable enumeration
   * order. Only the mode 3 quick game uses it.
   */
  private Attribute[] buildQuickGameParams() {
    Enumeration en = editors.elements();
    Attribute[] map = new Attribute[editors.size()];
    int index = 0;
    while (en.hasMoreElements()) {
      ParamEntry pe = (ParamEntry) en.nextElement();
      if (pe != null) {
        Credential ss = ParamFormFactory.toStoredValue(pe);
        Attribute p = new Attribute(pe.name, ss, pe.kind);
        map[index++] = p;
        Table.logInfo("QuickGame: add param: " + p.name);
      }
    }
    return map;
  }

  /**
   * A top-level parameter with the same name takes the stored value directly, and the first match
   * ends the loop. Otherwise, for the parameter named by entry.parent, the option equal to its
   * current default picks the node list to search. For example, a default equal to options[1]
   * means nodes[1] is searched for entry.name, and that node's default is set.
   */
  private void updateParam(ParamEntry entry) {
    for(int i = 0; i < this.params.length; i++) {
      if (this.params[i].param.name.equals(entry.name)) {
        this.params[i].param.defaultValue = ParamFormFactory.toStoredValue(entry);
        break;
      }
      else if (entry.parent != null && entry.parent.equals(this.params[i].param.name)) {
        Object value = ParamFormFactory.valueAsObject(this.params[i].param.defaultValue, this.params[i].param.kind);
        int index = -1;
        for (int j = 0; j < this.params[i].param.options.length; j++) {
          Object value2 = ParamFormFactory.valueAsObject(this.params[i].param.options[j], this.params[i].param.kind);
          if (value.equals(value2)) {
            index = j;
            break;
          }
        }
        Table.logInfo("Updating related parameters index " + index);
        boolean found = false;
        ParamDef[] nodes = this.params[i].nodes[index].nodes;
        for (int j = 0; j < nodes.length && !found; j++) {
          if (nodes[j].name.equals(entry.name)) {
            nodes[j].defaultValue = ParamFormFactory.toStoredValue(entry);
            Table.logInfo("Related params " + entry.name + " set value = " + entry.value);
            found = true;
          }
        }
      }
    }
  }

  protected final void onKey(int code) {
    // Callback from parent class
  }

  private void saveAll() {
    // every password field has to be filled in
    boolean verifyPassword = true;
    for (Enumeration keys = this.editors.keys(); keys.hasMoreElements();) {
      Object key = keys.nextElement();
      if ( key instanceof InputItem ) {
        ((InputItem) key).editor.commit();
      }
      ParamEntry entry = (ParamEntry) this.editors.get(key);
      // The first empty password field ends the loop and blocks the whole save.
      if (entry.name.startsWith("password")) {
        if (((InputItem) key).editor.getText().length()<=0) {
          verifyPassword = false;
          break;
        }
      }
    }
    if (!verifyPassword) {
      Alerts.showMessage("_err","_errpassword", null,null,null, -1, -1,
          -14, 0);
      return;
    }
    
    Hashtable values = this.editors;
    String title = StoreNames.storageName;
    String ver = "1.0.0";
    Table.logInfo("Save ALL components to: " + title);
    // Values are keyed by parameter name. The optional flag given to saveParams comes from
    // whichever entry was enumerated last, or is true when there are no entries.
    Hashtable props = new Hashtable(values.size());
    ParamEntry lastEntry = null;
    for (Enumeration en = values.keys(); en.hasMoreElements();) {
      Object key = en.nextElement();
      if ( key instanceof InputItem ) {
        ((InputItem) key).editor.commit();
      }
      ParamEntry entry = (ParamEntry) values.get(key);
      lastEntry = entry;
      props.put(entry.name, entry.value);
    }
    ParamStore.saveParams(title, ver,
        props,  lastEntry != null ? lastEntry.optional : true);

    TableManager.selectedGameType = this.defaultGameType;
    // Only selectedIndex 2 reaches the game service. Other values just store the parameters and
    // the game type.
    if (selectedIndex == 2) {
      switch (gameMode) {
        case 1:
          NodeGroup group = buildGameSpec(null);
          GameServiceManager.createGame(new Integer(11), group);
          break;
        case 2:
          // Passing the current table's details makes buildGameSpec take the game type from them
          // instead of from defaultGameType.
          NodeGroup group2 = buildGameSpec(((Table) TableManager.getCurrentTable()).tableInfo.details);
          GameServiceManager.updateGame(((Table) TableManager.getCurrentTable()).tableInfo.id, group2);
          break;
        case 3:
          GameServiceManager.openGameModule(new Integer(11), buildQuickGameParams());
          break;
      }
    }
  }

  /**
   * Sorts editor entries and extraParams into gameplay (section 2), access (section 1) and
   * reserved (section 3) lists, and drops entries of any other section. The gametype attribute
   * uses defaultGameType unless projectTo is given, in which case the name is read from projectTo.
   */
  private NodeGroup buildGameSpec(NodeGroup projectTo) {
    Vector accessCredentials = new Vector();
    Vector gameplayParams = new Vector();
    Vector reservedParams = new Vector();
    for (Enumeration en = editors.elements(); en.hasMoreElements();) {
      ParamEntry entry = (ParamEntry) en.nextElement();
      if (entry != null) {
        Credential credential = ParamFormFactory.toStoredValue(entry);
        // a password without a value is left out
        boolean anyPassword = false;
        // An empty password is recognised by kind 2 together with the stored code
        // Integer.MIN_VALUE.
        if (entry.kind == 2 &&
            credential.code.intValue() == Integer.MIN_VALUE) {
          anyPassword = true;
        }
        if (!anyPassword) {
          Attribute param = new Attribute(entry.name, credential, entry.kind);
          switch (entry.section) {
            case 2:
              gameplayParams.addElement(param);
              break;
            case 1:
              accessCredentials.addElement(param);
              break;
            case 3:
              reservedParams.addElement(param);
              break;
          }
        }
      }
    }
    for (Enumeration en = extraParams.elements(); en.hasMoreElements();) {
      ParamEntry entry = (ParamEntry) en.nextElement();
      if (entry != null) {
        // Values from extraParams are used directly as Credential, without the toStoredValue
        // conversion that editor values get.
        Attribute param = new Attribute(entry.name, (Credential) entry.value, entry.kind);
        switch (entry.section) {
          case 2:
            gameplayParams.addElement(param);
            break;
          case 1:
            accessCredentials.addElement(param);
            break;
          case 3:
            reservedParams.addElement(param);
            break;
        }
      }
    }
    String type = this.defaultGameType;
    if (projectTo != null) {
      type = ParamReader.getName(projectTo);
    }
    Attribute gamespec = new Attribute("gametype",
                                       new Credential(type, null),
                                       3);
    return new NodeGroup(gamespec, toArray(gameplayParams),
                         toArray(accessCredentials), toArray(reservedParams));
  }

  /**
   * Copies elements in insertion order, so each section keeps the order in which entries were
   * enumerated.
   */
  private static Attribute[] toArray(Vector vector) {
    Attribute[] array = new Attribute[vector.size()];
    for(int i = 0; i < array.length; i++) {
      array[i] = (Attribute) vector.elementAt(i);
    }
    return array;
  }
}
