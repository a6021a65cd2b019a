package unnamed;

/**
 * The source of contact rows for the screen.
 */
final class ContactRowList extends ListModel {
    public final Widget getItemView(int index) {
        // get row at the given index
        final ContactRow pr = (ContactRow) getItem(index);

        // alternate the row color depending on the row number
        final Widget row = pr.row;
        int row_index = index;
        final boolean odd = (row_index & 1) != 0;
        row.setTraversable(false);
        row.setWeight(odd ? -16104364 : -15047032);

        // row available
        return pr.row;
    }


}
