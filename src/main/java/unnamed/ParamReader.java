/*
 * Static lookups of typed values in a NodeGroup by name, plus a listener that sends an invite from
 * a player list. Each getter scans one array linearly, stops at the first entry with the given
 * name, and returns its credential value only when the entry's kind matches: 1 for the Long
 * expiry, 2 for the Integer code, 3 for the String token, 4 for remember. The getters differ in
 * the array they scan: extras for getIntegerField, entries for findField and getFieldValue,
 * children for the rest. A missing array, a missing name or a wrong kind yields null.
 */
package unnamed;

public final class ParamReader implements ItemEventListener {
    /**
     * Set only by the package constructor that takes a PlayerListScreen; the public constructor
     * leaves it null.
     */
    private PlayerListScreen host;

    public ParamReader() {
    }

    public static String getName(NodeGroup node) {
        // Null for a null node; otherwise the token of the root's credential.
        return node == null ? null : node.root.credential.token;
    }

    public static Integer getIntegerField(NodeGroup inf, String fieldName) {
        // Unlike findField and findEntry, this getter and the other typed getters read inf without
        // a null check, so inf must be non-null.
        if (inf.extras == null) return null;
        for (int i = 0; i < inf.extras.length; i++) {
            if (inf.extras[i].name.equals(fieldName)) {
                // The search ends at the first name match, so a later entry with the same name and
                // the right kind is never reached.
                if (inf.extras[i].kind != 2) return null;
                return inf.extras[i].credential.code;
            }
        }
        return null;
    }

    public static Long getLongField(NodeGroup inf, String fieldName) {
        if (inf.children == null) return null;
        for (int i = 0; i < inf.children.length; i++) {
            if (inf.children[i].name.equals(fieldName)) {
                if (inf.children[i].kind != 1) return null;
                return inf.children[i].credential.expiry;
            }
        }
        return null;
    }

    public static Integer getIntegerEntry(NodeGroup inf, String entryName) {
        if (inf.children == null) return null;
        for (int i = 0; i < inf.children.length; i++) {
            if (inf.children[i].name.equals(entryName)) {
                if (inf.children[i].kind != 2) return null;
                return inf.children[i].credential.code;
            }
        }
        return null;
    }

    public static String getStringField(NodeGroup inf, String fieldName) {
        if (inf.children == null) return null;
        for (int i = 0; i < inf.children.length; i++) {
            if (inf.children[i].name.equals(fieldName)) {
                if (inf.children[i].kind != 3) return null;
                return inf.children[i].credential.token;
            }
        }
        return null;
    }

    public static Object getFieldValue(NodeGroup inf, String fieldName) {
        final Attribute field;
        if ((field = findField(inf, fieldName)) == null) return null;
        // Returns the credential value for kinds 1 to 4, and null for any other kind.
        switch (field.kind) {
            case 1: return field.credential.expiry;
            case 2: return field.credential.code;
            case 3: return field.credential.token;
            case 4: return field.credential.remember;
            default: return null;
        }
    }

    public static Attribute findField(NodeGroup inf, String fieldName) {
        if (inf == null || inf.entries == null) return null;
        for (int i = 0; i < inf.entries.length; i++) {
            if (inf.entries[i].name.equals(fieldName)) {
                return inf.entries[i];
            }
        }
        return null;
    }

    public static Attribute findEntry(NodeGroup inf, String entryName) {
        if (inf == null || inf.children == null) return null;
        for (int i = 0; i < inf.children.length; i++) {
            if (inf.children[i].name.equals(entryName)) {
                return inf.children[i];
            }
        }
        return null;
    }

    public static Integer getMinRating(NodeGroup inf) {
        return getIntegerField(inf, "minrating");
    }

    public static Integer getStake(NodeGroup inf) {
        return getIntegerField(inf, "stake");
    }

    public static Integer getMinBuyin(NodeGroup inf) {
        return getIntegerField(inf, "minbuyin");
    }

    public static Integer getMatches(NodeGroup inf) {
        return getIntegerEntry(inf, "matches");
    }

    public static String getTimeText(NodeGroup inf) {
        // Example: with both movetime and partytime present the result is formatDuration(movetime)
        // + ":" + formatDuration(partytime); only partytime gives no colon, and neither gives an
        // empty string.
        String time = "";
        String delim = "";
        Long ms;
        if ((ms = ParamReader.getLongField(inf, "movetime")) != null) {
            time = MessageTemplate.formatDuration(ms);
            delim = ":";
        }
        if ((ms = ParamReader.getLongField(inf, "partytime")) != null) {
            time += delim + MessageTemplate.formatDuration(ms.longValue());
        }
        return time;
    }

    public static boolean hasMatches(NodeGroup inf) {
        Integer matches = ParamReader.getIntegerEntry(inf, "matches");
        // A missing or non-integer matches entry counts as none, as does a zero or negative count.
        return matches != null && matches.intValue() > 0;
    }

    public static boolean isCommand(NodeGroup node) {
        // Null-safe, because the literal is the receiver of equals.
        return "command".equals(ParamReader.getName(node));
    }

    ParamReader(PlayerListScreen screen) {
        host = screen;
    }

    public final void onItemEvent(int evCode, Widget src, Widget dst) {
        // Event -1 invites the selected player to the current table's id; host must have been set
        // by the package constructor.
        if (evCode == -1) {
            GameServiceManager.sendInvite(host.getSelectedItemName(), ((Table) TableManager.getCurrentTable()).tableInfo.id);
        }
    }
}
