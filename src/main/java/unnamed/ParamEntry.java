package unnamed;

import java.util.Vector;

/**
 * One editable parameter of the filter and create-table forms (ParamFormFactory.createItem): the
 * parameter's name and data type (1 long, 2 int, 3 string, 4 bool, as Attribute.kind), the
 * parameter it depends on, its current value and, for a choice, the offered values and labels.
 */
public final class ParamEntry {
    public String name;
    public int kind;
    /** The parameter whose value selects the list this one belongs to, or null. */
    public String parent;
    public int section;
    public int style;
    public boolean optional;
    /** Store the entered value as the default for the next time. */
    public boolean remember;
    public Object value;
    public Vector values = new Vector();
    public Vector labels;
}
