package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Attached SelectionGroup containing several Text labels.
 */
final class ContactRow {

    /**
     * Selectable row.
     */
    final Widget row;

    /**
     * Checkbox indicating selection.
     */
    final CheckBoxFrame checkBox;

    /**
     * Contact description.
     */
    final ContactEntry contact;

    /**
     * Creates contact description row.
     *
     * @param contact contact fields
     */
    public ContactRow(ContactEntry contact) {
        this.contact = contact;

        // create the grid
        GridLayout grid = new GridLayout(new int[]{-201,
                -200, -201}, new int[]{-201});
        grid.setSpacing(5);

        // checkbox
        checkBox = ScreenFactory.createCheckBox("", false, false);
        checkBox.setAttached(false);
        checkBox.setFillWidth(false);

        // create the body
        MultiLineText text = new MultiLineText(contact.name + '\n' + contact.value);
        text.setFillWidth(true);
        text.setAlign(Graphics.LEFT | Graphics.VCENTER);
        text.setLayout(CompositeFont.getSmall());

        // icons
        Indicator type = new Indicator(Fonts.getIcon(24));
        type.setAlign(Graphics.VCENTER);
        type.setPadding(0, 0, 2, 0);
        type.setFillWidth(false);
        int typeFrame = 0;
        if ((contact.attributes & 0x10) == 0x10) {
            typeFrame = 0;
        } else if ((contact.attributes & 8) == 8) {
            typeFrame = 1;
        } else if ((contact.attributes & 0x200) == 0x200) {
            typeFrame = 2;
        } else {
            type.setVisible(false);
        }
        type.setFrame(typeFrame);

        // place components in the grid
        grid.setCell(checkBox, 0, 0); // checkbox
        grid.setCell(text, 1, 0); // name and phone
        grid.setCell(type, 2, 0); // icon

        // create the row
        this.row = new SelectionGroup(grid);
        row.setAttached(true);
    }

    /**
     * Gets the label to display.
     *
     * @return label
     */
    public final String getDisplayLabel() {
        final StringBuffer sb = new StringBuffer();
        sb.append(contact.name);
        sb.append(':');
        sb.append(' ');
        sb.append(contact.value);
        return sb.toString();
    }

    public final String toString() {
        return contact.name;
    }
}
