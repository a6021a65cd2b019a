/*
 * Holds option labels and ids for a dialog, with attached data; entries always starts as an empty
 * vector and extras starts null.
 */
package unnamed;

import java.util.Vector;

public final class DialogOptions
{
    public String[] optionLabels;
    public int[] optionIds;
    public Object data;
    public Vector entries;
    public Vector extras;

    public DialogOptions() {
        this.entries = new Vector();
        this.extras = null;
    }
}
