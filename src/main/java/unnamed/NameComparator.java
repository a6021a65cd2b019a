/*
 * Orders ProfileInfo objects by their name field, using MathUtil's shared text comparator.
 */
package unnamed;

final class   NameComparator implements ObjectComparator {

	
	/**
	 * Compares two players by name.
	 */
	public final int compare(Object obj1,Object obj2) {
		
		
		String value1 = ((ProfileInfo)obj1).name;
		String value2 = ((ProfileInfo)obj2).name;

		return MathUtil.textComparator.compare(value1, value2);
	}
}
