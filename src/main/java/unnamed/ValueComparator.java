package unnamed;

final class   ValueComparator implements ObjectComparator {

	
	/**
	 * Compares two items by their sort key.
	 */
	public final int compare(Object obj1,Object obj2) {
		String value1 = ((SortableItem)obj1).nick;
		String value2 = ((SortableItem)obj2).nick;
		return MathUtil.textComparator.compare(value1, value2);
	}
	
}
