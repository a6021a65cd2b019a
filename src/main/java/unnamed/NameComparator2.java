/*
 * Orders UserEntry2 entries by title using MathUtil's string comparator.
 */
package unnamed;

final class NameComparator2 implements ObjectComparator
{
    public final int compare(final Object o, final Object o2) {
        return MathUtil.textComparator.compare(((UserEntry2)o).title, ((UserEntry2)o2).title);
    }
}
