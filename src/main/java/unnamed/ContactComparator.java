/*
 * Orders roster rows for sorting. compare casts both arguments to ChannelItem. isSupport treats a
 * row as the support room when it is a room whose JID id equals "support", ignoring case.
 */
package unnamed;

// Support room sorts first, then available contacts, then by name.
final class ContactComparator implements ObjectComparator {
  public final int compare(Object a, Object b) {
    ChannelItem ca = (ChannelItem) a;
    ChannelItem cb = (ChannelItem) b;
    if (isSupport(ca)) {
      return -1;
    } else if (isSupport(cb)) {
      return 1;
    } else if (ca.online) {
      // Two online rows, or two offline rows, are ordered by their label text through
      // MathUtil.textComparator. Otherwise the online row comes first, returning -1 or 1.
      return cb.online ? MathUtil.textComparator.compare(ca.label.text, cb.label.text) : -1;
    } else {
      return cb.online ? 1 : MathUtil.textComparator.compare(ca.label.text, cb.label.text);
    }
  }

  private static boolean isSupport(ChannelItem item) {
    if (item.isRoom()) {
      String jid;
      if ((jid = item.getJid()) != null && "support".equalsIgnoreCase(RoomUtil.extractId(jid))) {
        return true;
      }
    }

    return false;
  }
}
