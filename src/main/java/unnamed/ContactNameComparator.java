/*
 * Orders ContactRow objects by their contact names with the shared text comparator, so InviteForm
 * can sort its rows.
 */
package unnamed;

final class ContactNameComparator implements ObjectComparator {

    public final int compare(Object o1, Object o2) {
        final ContactRow row1 = (ContactRow) o1;
        final ContactRow row2 = (ContactRow) o2;
        return MathUtil.textComparator.compare(row1.contact.name, row2.contact.name);
    }

}
