/*
 * Routes incoming frames to a GeoListener and wraps outgoing payloads for a MessageRouter.
 * dispatch reads the top-level fields in order: field 2 holds at most one PlayerProfile, field 4 a
 * list of them, field 6 a list of NamedEntry records and field 8 a list of IdNamePair records.
 * Each occurrence produces one listener call. Decoding errors propagate out of dispatch after any
 * callbacks already made for earlier fields.
 */
package unnamed;

import java.util.Vector;

public final class PlayerListHandler implements FrameHandler {

    private GeoListener listener;

    private MessageRouter router;

    public PlayerListHandler(MessageRouter router, GeoListener subscriber) {
        listener = subscriber;
        this.router = router;
    }

    /**
     * Wraps payload as field i and hands it to the router with this handler as the sender.
     */
    public final void send(int i, byte[] payload) {
        MessageWriter writer;
        (writer = MessageWriter.newInstance()).writeByteArray(i, payload);
        router.send(this, writer.toByteArray()); 
    }

    public final void dispatch(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        while (tag != 0) {
            switch(tag >>> 3) {
            case 2:
                byte[] bytes = reader.readBytes();
                MessageReader subreader;
                int tag2 = (subreader = MessageReader.wrap(bytes)).readTag();
                // Stays null when the inner message has no field 1, and onProfile is then called
                // with null; a repeated field 1 keeps only the last profile.
                PlayerProfile profile = null;
                while (tag2 != 0) {
                    switch (tag2 >>> 3) {
                    case 1:
                        PlayerProfile profile2 = profile = new PlayerProfile();
                        profile2.decodeFrom(subreader.readBytes());
                        break;
                    default:
                        subreader.skipField(tag2);
                        break;
                    }
                    tag2 = subreader.readTag();
                }
                listener.onProfile(profile);
                break;
            case 4:
                // bytes, subreader and tag2 are declared under case 2 and, because a switch body
                // is one scope, reused here and reassigned before use. Those declarations must
                // stay in case 2 for this case to compile.
                bytes = reader.readBytes();
                tag2 = (subreader = MessageReader.wrap(bytes)).readTag();
                Vector acc2 = new Vector();
                while (tag2 != 0) {
                    switch (tag2 >>> 3) {
                    case 1:
                        PlayerProfile profile2 = new PlayerProfile();
                        profile2.decodeFrom(subreader.readByteArray());
                        acc2.addElement(profile2);
                        break;
                    default:
                        subreader.skipField(tag2);
                        break;
                    }
                    tag2 = subreader.readTag();
                }
                // Profiles keep their arrival order; a field 4 with no entries still calls
                // onProfiles with a zero-length array.
                PlayerProfile[] profiles = new PlayerProfile[acc2.size()];
                for (int i1 = 0; i1 < acc2.size(); i1++) {
                    profiles[i1] = (PlayerProfile) acc2.elementAt(i1);
                }
                listener.onProfiles(profiles);
                break;
            case 6:
                parseNamedEntries(reader.readByteArray());
                break;
            case 8:
                parseIdPairs(reader.readByteArray());
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
    }

    /**
     * Collects each field-1 NamedEntry into an array and always calls onNamedEntries, even when
     * there are no entries.
     */
    private void parseNamedEntries(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        Vector acc = new Vector();
        while (tag != 0) {
            switch (tag >>> 3) {
            case 1:
                NamedEntry entry = new NamedEntry();
                entry.mergeFrom(reader.readByteArray());
                acc.addElement(entry);
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
        NamedEntry[] entries = new NamedEntry[acc.size()];
        for (int i = 0; i < acc.size(); i++) {
            entries[i] = (NamedEntry) acc.elementAt(i);
        }
        listener.onNamedEntries(entries);
    }

    /**
     * Collects entries the same way as parseNamedEntries, but each one is an IdNamePair decoded
     * with decodeFrom and delivered to onIdPairs.
     */
    private void parseIdPairs(byte[] data) throws ProtocolException {
        MessageReader reader;
        int tag = (reader = MessageReader.wrap(data)).readTag();
        Vector acc = new Vector();
        while (tag != 0) {
            switch (tag >>> 3) {
            case 1:
                IdNamePair pair = new IdNamePair();
                pair.decodeFrom(reader.readByteArray());
                acc.addElement(pair);
                break;
            default:
                reader.skipField(tag);
                break;
            }
            tag = reader.readTag();
        }
        IdNamePair[] pairs = new IdNamePair[acc.size()];
        for (int i = 0; i < acc.size(); i++) {
            pairs[i] = (IdNamePair) acc.elementAt(i);
        }
        listener.onIdPairs(pairs);
    }
}
