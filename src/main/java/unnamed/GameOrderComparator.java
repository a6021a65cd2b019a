/*
 * Orders records for FriendGamesList by the isDeffGame test alone: a passing record ranks before a
 * failing one, and two records of the same kind compare equal.
 */
package unnamed;

// Games the user can join are sorted first.
final class GameOrderComparator implements ObjectComparator {
  GameOrderComparator(FriendGamesList list) {
    
  }
  
  public final int compare(Object o1, Object o2) {
    Record r1 = (Record) o1;
    Record r2 = (Record) o2;
    boolean r1_canjoin = FriendGamesList.isDeffGame(r1);
    boolean r2_canjoin = FriendGamesList.isDeffGame(r2);
    
    if (r1_canjoin && !r2_canjoin) {
      return -1;
    }
    if (!r1_canjoin && r2_canjoin) {
      return 1;
    }
    return 0;
  }
};
