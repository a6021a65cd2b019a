/*
 * Encodes outgoing frames and decodes incoming ones in a tag-based wire format. Each incoming
 * nested sub-message becomes one typed callback on the GameServiceListener given to the
 * constructor. Outgoing, send(Integer, Attribute[], Integer) builds an inner message and hands it
 * to send(int, byte[]), which writes it as a single field and passes the result to the
 * MessageRouter. Incoming, dispatch walks the top-level
 * fields of a payload in wire order and routes each known field number to a private decoder. That
 * decoder reads the sub-message's fields into locals, checks any required field, and then calls
 * the matching listener method. The two references set at construction are the only shared state.
 */
package unnamed;

import java.util.Vector;

/**
 * Decoding keeps no state between calls, so each dispatch call stands alone. Every callback is a
 * direct call made from inside dispatch, so it runs on the caller's thread and finishes before the
 * next field is read.
 */
public final class MessageDispatcher implements FrameHandler {
    /**
     * Receives every decoded callback. It is never null-checked here, so a null listener makes the
     * first sub-message that reports to it throw NullPointerException.
     */
    private GameServiceListener listener;
    /**
     * Used only by send; every outgoing frame goes through it.
     */
    private MessageRouter transport;

    /**
     * Neither argument is checked; both are stored as given and used for the life of the object.
     */
    public MessageDispatcher(MessageRouter transport, GameServiceListener listener) {
        this.listener = listener;
        this.transport = transport;
    }

    /**
     * Writes data as the single field numbered fieldNumber in a new writer, then sends the
     * writer's bytes. The dispatcher passes itself as the first argument of transport.send,
     * alongside the encoded frame.
     */
    public final void send(int fieldNumber, byte[] data) {
        MessageWriter writer = MessageWriter.newInstance();
        writer.writeByteArray(fieldNumber, data);
        transport.send(this, writer.toByteArray());
    }

    /**
     * Builds the inner message with field 1 for groupId, one field 2 entry per meta attribute in
     * array order, and field 3 for flags, then sends it wrapped as field 57. A null argument omits
     * its field entirely, and an empty meta array writes no field 2. For example, groupId 7, two
     * attributes and null flags yield field 1 once, field 2 twice and no field 3.
     */
    public final void send(Integer groupId, Attribute[] meta, Integer flags) {
        MessageWriter writer = MessageWriter.newInstance();
        if (groupId != null) {
            writer.writeInt32(1, groupId.intValue());
        }
        if (meta != null) {
            // serialize is called on each element, so every element of meta must be non-null. A
            // null element throws NullPointerException before anything has been sent.
            for (int i = 0; i < meta.length; i++) {
                writer.writeByteArray(2, meta[i].encode());
            }
        }
        if (flags != null) {
            writer.writeInt32(3, flags.intValue());
        }
        // Sending happens only after the whole inner message is written, so a failure while
        // encoding it sends nothing at all.
        send(57, writer.toByteArray());
    }

    /**
     * Handles every top-level field of payload in the order it appears, so one payload may trigger
     * several listener callbacks. A ProtocolException from any handler propagates out at once.
     * Callbacks for earlier fields have already run by then, and later fields are never read.
     */
    public final void dispatch(byte[] payload) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(payload);
        // The field number is the tag without its three wire-type bits; unknown fields are skipped.
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            // For example, tag 18 shifts to field 2 and tag 34 to field 4; the low three bits play
            // no part in choosing a branch.
            int fieldNumber = tag >>> 3;
            // Field 2 is decoded inline rather than by a helper. Its sub-message requires field 1,
            // a PlayersUpdate, and may repeat fields 2 and 3, each occurrence adding one int.
            if (fieldNumber == 2) {
                byte[] data = reader.readBytes();
                // The field's bytes are read whole and parsed by their own reader, so reads
                // through sub stay within these bytes and the outer reader resumes at the next
                // top-level field.
                MessageReader sub = MessageReader.wrap(data);
                int subTag = sub.readTag();
                int required = 0;
                PlayersUpdate update = null;
                // Keys and values are collected separately, so their lengths follow only how many
                // field 2 and field 3 entries arrived; nothing here pairs or compares them.
                Vector keys = new Vector();
                Vector values = new Vector();
                while (subTag != 0) {
                    int subField = subTag >>> 3;
                    if (subField == 1) {
                        // If field 1 repeats, each occurrence builds a fresh PlayersUpdate and the
                        // last one replaces the earlier ones instead of merging with them.
                        update = new PlayersUpdate();
                        update.mergeFrom(sub.readByteArray());
                        required = 1;
                    } else if (subField == 2) {
                        keys.addElement(new Integer(sub.readInt32()));
                    } else if (subField == 3) {
                        values.addElement(new Integer(sub.readInt32()));
                    } else {
                        sub.skipField(subTag);
                    }
                    subTag = sub.readTag();
                }
                // Checked only after the whole sub-message is consumed, so a missing field 1
                // throws even when keys or values were read, and valuesReceived is not called.
                if (required == 0) {
                    throw ProtocolException.requiredFieldMissing();
                }
                // Unboxes in wire order. With no field 2 entries the listener receives a
                // zero-length array, never null.
                int[] keyArr = new int[keys.size()];
                for (int i = 0; i < keys.size(); i++) {
                    keyArr[i] = ((Integer) keys.elementAt(i)).intValue();
                }
                int[] valueArr = new int[values.size()];
                for (int i2 = 0; i2 < values.size(); i2++) {
                    valueArr[i2] = ((Integer) values.elementAt(i2)).intValue();
                }
                GameServiceListener authListener = listener;
                authListener.valuesReceived(update, keyArr, valueArr);
            } else if (fieldNumber == 4) {
                // Each remaining branch hands the nested bytes to one decoder. The numbers are not
                // in ascending order and the first matching branch wins, so check a number against
                // the whole chain before adding it.
                onReset(reader.readByteArray());
            } else if (fieldNumber == 10) {
                onUpdate(reader.readByteArray());
            } else if (fieldNumber == 12) {
                onSet(reader.readByteArray());
            } else if (fieldNumber == 5) {
                onDetail(reader.readByteArray());
            } else if (fieldNumber == 7) {
                onCount(reader.readByteArray());
            } else if (fieldNumber == 28) {
                onBulk(reader.readByteArray());
            } else if (fieldNumber == 14) {
                onRemove(reader.readByteArray());
            } else if (fieldNumber == 16) {
                onList(reader.readByteArray());
            } else if (fieldNumber == 18) {
                onDelete(reader.readByteArray());
            } else if (fieldNumber == 20) {
                onMerge(reader.readByteArray());
            } else if (fieldNumber == 22) {
                onDrop(reader.readByteArray());
            } else if (fieldNumber == 24) {
                onConfigure(reader.readByteArray());
            } else if (fieldNumber == 50) {
                onConfigureAll(reader.readByteArray());
            } else if (fieldNumber == 26) {
                onClear(reader.readByteArray());
            } else if (fieldNumber == 30) {
                onSkip(reader.readByteArray());
            } else if (fieldNumber == 36) {
                onBatch(reader.readByteArray());
            } else if (fieldNumber == 38) {
                onFinish(reader.readByteArray());
            } else if (fieldNumber == 40) {
                onNotice(reader.readByteArray());
            } else if (fieldNumber == 54) {
                onPing(reader.readByteArray());
            } else if (fieldNumber == 42) {
                onLabel(reader.readByteArray());
            } else if (fieldNumber == 32) {
                onOrder(reader.readByteArray());
            } else if (fieldNumber == 34) {
                onSort(reader.readByteArray());
            } else if (fieldNumber == 44) {
                onGroup(reader.readByteArray());
            } else if (fieldNumber == 46) {
                onUpdateFlags(reader.readByteArray());
            } else if (fieldNumber == 48) {
                onAttach(reader.readByteArray());
            } else if (fieldNumber == 52) {
                onTimestamp(reader.readByteArray());
            } else if (fieldNumber == 56) {
                onReorder(reader.readByteArray());
            } else if (fieldNumber == 58) {
                onEnd(reader.readByteArray());
            } else if (fieldNumber == 60) {
                onIgnore(reader.readByteArray());
            } else if (fieldNumber == 62) {
                onTitled(reader.readByteArray());
            } else if (fieldNumber == 64) {
                onReason(reader.readByteArray());
            } else if (fieldNumber == 66) {
                onAll(reader.readByteArray());
            } else if (fieldNumber == 68) {
                onComplete(reader.readByteArray());
            } else if (fieldNumber == 70) {
                onExtra(reader.readByteArray());
            } else {
                // Any number not listed above, 57 among them, goes to skipField with its full tag,
                // so decoding continues with the next top-level field.
                reader.skipField(tag);
            }
        }
    }

    /**
     * Field 1 is optional here; with no required check, resetReceived gets null when it is absent,
     * and the last occurrence wins when it repeats.
     */
    private void onReset(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        while (tag != 0) {
            // The shift binds tighter than ==, so this compares the field number: tag 10 gives 1
            // and matches, while tag 18 gives 2 and is skipped.
            if (tag >>> 3 == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        listener.resetReceived(update);
    }

    /**
     * Requires field 1. Field 3 repeats, each entry becoming its own Record kept in wire order.
     * Field 4 becomes a nullable Integer, so the listener can tell an absent value from zero. For
     * example, fields 1, 3 and 3 give two Records and a null extra.
     */
    private void onUpdate(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Vector items = new Vector();
        Integer extra = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readByteArray());
                required = 1;
            } else if (fieldNumber == 2) {
                new Integer(reader.readInt32());
            } else if (fieldNumber == 3) {
                Record item = new Record();
                item.mergeFrom(reader.readByteArray());
                items.addElement(item);
            } else if (fieldNumber == 4) {
                extra = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        // Copies the vector in wire order; with no field 3 entries updateReceived gets a
        // zero-length array rather than null.
        Record[] arr = new Record[items.size()];
        for (int i = 0; i < items.size(); i++) {
            arr[i] = (Record) items.elementAt(i);
        }
        listener.updateReceived(update, arr, extra);
    }

    /**
     * Requires field 1. Field 2 is an optional Record that stays null when absent, so setReceived
     * must accept a null record.
     */
    private void onSet(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Record record = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else if (fieldNumber == 2) {
                record = new Record();
                record.mergeFrom(reader.readBytes());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.setReceived(update, record);
    }

    /**
     * Field 1 is a required enum, fields 2 to 19 are optional, and field 9 repeats into SeatInfo2
     * entries kept in wire order. Optional scalars are boxed so that null means absent. source2,
     * however, is a plain int, so an absent field 13 and an explicit 0 both reach detailReceived
     * as 0.
     */
    private void onDetail(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        // type keeps this 0 only on the error path; the required check below ensures field 1 was
        // read before detailReceived sees it.
        int type = 0;
        int required = 0;
        Integer id = null;
        String name = null;
        Integer stake = null;
        Long fee = null;
        Record record = null;
        SeatSet state = null;
        Vector players = new Vector();
        ProfileInfo source = null;
        Integer busy = null;
        String header = null;
        int source2 = 0;
        byte[] raw = null;
        Long threshold = null;
        Attribute attr = null;
        Integer setting = null;
        String price = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                type = reader.readEnum();
                required = 1;
            } else if (fieldNumber == 2) {
                id = new Integer(reader.readInt32());
            } else if (fieldNumber == 3) {
                name = reader.readString();
            } else if (fieldNumber == 4) {
                stake = new Integer(reader.readInt32());
            } else if (fieldNumber == 5) {
                fee = new Long(reader.readInt64());
            } else if (fieldNumber == 6) {
                record = new Record();
                record.mergeFrom(reader.readByteArray());
            } else if (fieldNumber == 7) {
                new NodeGroup().mergeFrom(reader.readByteArray());
            } else if (fieldNumber == 8) {
                state = new SeatSet();
                state.mergeFrom(reader.readByteArray());
            } else if (fieldNumber == 9) {
                SeatInfo2 player = new SeatInfo2();
                player.mergeFrom(reader.readByteArray());
                players.addElement(player);
            } else if (fieldNumber == 10) {
                source = new ProfileInfo();
                source.mergeFrom(reader.readByteArray());
            } else if (fieldNumber == 11) {
                busy = new Integer(reader.readInt32());
            } else if (fieldNumber == 12) {
                header = reader.readString();
            } else if (fieldNumber == 13) {
                source2 = reader.readEnum();
            } else if (fieldNumber == 14) {
                // raw keeps the field 14 bytes exactly as the reader returns them, with no further
                // parsing.
                raw = reader.readBytes();
            } else if (fieldNumber == 15) {
                threshold = new Long(reader.readInt64());
            } else if (fieldNumber == 16) {
                attr = new Attribute();
                attr.mergeFrom(reader.readByteArray());
            } else if (fieldNumber == 17) {
                setting = new Integer(reader.readInt32());
            } else if (fieldNumber == 18) {
                new Integer(reader.readInt32());
            } else if (fieldNumber == 19) {
                price = reader.readString();
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        // Players are copied in the order their field 9 entries arrived; none present gives a
        // zero-length array.
        SeatInfo2[] arr = new SeatInfo2[players.size()];
        for (int i = 0; i < players.size(); i++) {
            arr[i] = (SeatInfo2) players.elementAt(i);
        }
        // Arguments follow field numbers 1 through 19 with fields 7 and 18 left out. Keep this
        // order matched to detailReceived's parameter list when a field is added.
        listener.detailReceived(type, id, name, stake, fee, record, state, arr, source, busy, header, source2, raw, threshold, attr, setting, price);
    }

    /**
     * No required check: update and count may both be null when their fields are absent, and
     * countReceived is called even for an empty sub-message.
     */
    private void onCount(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        Integer count = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
            } else if (fieldNumber == 2) {
                count = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        listener.countReceived(update, count);
    }

    /**
     * Requires field 1. Field 2 repeats into ProfileInfo entries. Field 3 gives an optional total,
     * passed as null when missing, that does not depend on how many entries arrived.
     */
    private void onBulk(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Vector items = new Vector();
        Integer total = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readByteArray());
                required = 1;
            } else if (fieldNumber == 2) {
                ProfileInfo item = new ProfileInfo();
                item.mergeFrom(reader.readByteArray());
                items.addElement(item);
            } else if (fieldNumber == 3) {
                total = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        ProfileInfo[] arr = new ProfileInfo[items.size()];
        for (int i = 0; i < items.size(); i++) {
            arr[i] = (ProfileInfo) items.elementAt(i);
        }
        listener.bulkReceived(update, arr, total);
    }

    /**
     * Same layout as onSet, a required PlayersUpdate in field 1 and an optional Record in field 2;
     * only the listener method differs.
     */
    private void onRemove(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Record record = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else if (fieldNumber == 2) {
                record = new Record();
                record.mergeFrom(reader.readBytes());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.removeReceived(update, record);
    }

    /**
     * Requires field 1. Field 2 repeats into FilterParam entries, and listReceived gets a
     * zero-length array when none arrive.
     */
    private void onList(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Vector items = new Vector();
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readByteArray());
                required = 1;
            } else if (fieldNumber == 2) {
                FilterParam filter = new FilterParam();
                filter.mergeFrom(reader.readByteArray());
                items.addElement(filter);
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        FilterParam[] arr = new FilterParam[items.size()];
        for (int i = 0; i < items.size(); i++) {
            arr[i] = (FilterParam) items.elementAt(i);
        }
        listener.listReceived(update, arr);
    }

    /**
     * Decodes exactly like onRemove; the resulting pair goes to deleteReceived instead.
     */
    private void onDelete(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Record record = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else if (fieldNumber == 2) {
                record = new Record();
                record.mergeFrom(reader.readBytes());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.deleteReceived(update, record);
    }

    /**
     * Requires field 1. Fields 2 and 3 are an optional Record and an optional SeatSet, each null
     * when absent and replaced, not merged, when repeated.
     */
    private void onMerge(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Record record = null;
        SeatSet plan = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else if (fieldNumber == 2) {
                record = new Record();
                record.mergeFrom(reader.readBytes());
            } else if (fieldNumber == 3) {
                plan = new SeatSet();
                plan.mergeFrom(reader.readBytes());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.mergeReceived(update, record, plan);
    }

    /**
     * Requires field 1. Field 2 is an optional Integer, passed as null when missing.
     */
    private void onDrop(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Integer timeout = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else if (fieldNumber == 2) {
                timeout = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.dropReceived(update, timeout);
    }

    /**
     * Requires field 1. Fields 2 and 3 are optional ints and field 4 an optional boolean, all
     * boxed so the listener sees null for any of them the sender left out.
     */
    private void onConfigure(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Integer firstValue = null;
        Integer secondValue = null;
        Boolean firstFlag = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else if (fieldNumber == 2) {
                firstValue = new Integer(reader.readInt32());
            } else if (fieldNumber == 3) {
                secondValue = new Integer(reader.readInt32());
            } else if (fieldNumber == 4) {
                firstFlag = new Boolean(reader.readBool());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.configureReceived(update, firstValue, secondValue, firstFlag);
    }

    /**
     * Fields 1 to 4 are read exactly as in onConfigure, with a second optional boolean in field 5.
     * A change to the shared layout therefore affects both methods.
     */
    private void onConfigureAll(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Integer firstValue = null;
        Integer secondValue = null;
        Boolean firstFlag = null;
        Boolean secondFlag = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else if (fieldNumber == 2) {
                firstValue = new Integer(reader.readInt32());
            } else if (fieldNumber == 3) {
                secondValue = new Integer(reader.readInt32());
            } else if (fieldNumber == 4) {
                firstFlag = new Boolean(reader.readBool());
            } else if (fieldNumber == 5) {
                secondFlag = new Boolean(reader.readBool());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.configureAllReceived(update, firstValue, secondValue, firstFlag, secondFlag);
    }

    /**
     * Requires field 1, with an optional Integer in field 2. onSkip decodes the same way and
     * differs only in the callback it calls.
     */
    private void onClear(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Integer origin = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else if (fieldNumber == 2) {
                origin = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.clearReceived(update, origin);
    }

    private void onSkip(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Integer origin = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else if (fieldNumber == 2) {
                origin = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.skipReceived(update, origin);
    }

    /**
     * Requires field 1. Field 2 repeats into SeatSet entries, kept in wire order.
     */
    private void onBatch(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Vector items = new Vector();
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readByteArray());
                required = 1;
            } else if (fieldNumber == 2) {
                SeatSet item = new SeatSet();
                item.mergeFrom(reader.readByteArray());
                items.addElement(item);
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        SeatSet[] arr = new SeatSet[items.size()];
        for (int i = 0; i < items.size(); i++) {
            arr[i] = (SeatSet) items.elementAt(i);
        }
        listener.batchReceived(update, arr);
    }

    /**
     * Only field 1 is read, and it is required; everything else is skipped, so finishReceived
     * never gets null.
     */
    private void onFinish(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        while (tag != 0) {
            if (tag >>> 3 == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.finishReceived(update);
    }

    /**
     * Requires field 1. Field 2 is read with readRawVarint32 into a plain int, so an absent field
     * 2 reaches noticeReceived as 0. Field 3 is an optional string that stays null when absent.
     */
    private void onNotice(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        int boxed = 0;
        String text = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else if (fieldNumber == 2) {
                boxed = reader.readRawVarint32();
            } else if (fieldNumber == 3) {
                text = reader.readString();
            } else if (fieldNumber == 4) {
                new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.noticeReceived(update, boxed, text);
    }

    /**
     * Requires field 1, which is the only value passed on, so pingReceived never gets null.
     */
    private void onPing(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else if (fieldNumber == 2) {
                new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.pingReceived(update);
    }

    /**
     * Requires field 1. Field 2 is an optional string, passed as null when absent.
     */
    private void onLabel(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        String label = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else if (fieldNumber == 2) {
                label = reader.readString();
            } else if (fieldNumber == 3) {
                new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.labelReceived(update, label);
    }

    /**
     * The field numbers are swapped compared with most handlers here. Field 1 repeats into
     * FilterParam entries and the required PlayersUpdate is field 2. The listener call likewise
     * takes the array first and the update second.
     */
    private void onOrder(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        Vector filters = new Vector();
        PlayersUpdate update = null;
        int required = 0;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                FilterParam filter = new FilterParam();
                filter.mergeFrom(reader.readByteArray());
                filters.addElement(filter);
            } else if (fieldNumber == 2) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readByteArray());
                required = 1;
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        FilterParam[] arr = new FilterParam[filters.size()];
        for (int i = 0; i < filters.size(); i++) {
            arr[i] = (FilterParam) filters.elementAt(i);
        }
        listener.orderReceived(arr, update);
    }

    /**
     * Same layout as onOrder, plus an optional Integer in field 3. The required check is on field
     * 2, not field 1.
     */
    private void onSort(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        Vector filters = new Vector();
        PlayersUpdate update = null;
        int required = 0;
        Integer timeout = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                FilterParam filter = new FilterParam();
                filter.mergeFrom(reader.readByteArray());
                filters.addElement(filter);
            } else if (fieldNumber == 2) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readByteArray());
                required = 1;
            } else if (fieldNumber == 3) {
                timeout = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        FilterParam[] arr = new FilterParam[filters.size()];
        for (int i = 0; i < filters.size(); i++) {
            arr[i] = (FilterParam) filters.elementAt(i);
        }
        listener.sortReceived(arr, update, timeout);
    }

    /**
     * Requires field 1. Field 2 repeats into ProfileInfo entries, like onBulk but with no total.
     */
    private void onGroup(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Vector items = new Vector();
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readByteArray());
                required = 1;
            } else if (fieldNumber == 2) {
                ProfileInfo item = new ProfileInfo();
                item.mergeFrom(reader.readByteArray());
                items.addElement(item);
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        ProfileInfo[] arr = new ProfileInfo[items.size()];
        for (int i = 0; i < items.size(); i++) {
            arr[i] = (ProfileInfo) items.elementAt(i);
        }
        listener.groupReceived(update, arr);
    }

    /**
     * Requires field 1. Fields 2 and 3 are optional ints and field 4 an optional boolean, each
     * null when absent and passed to flagsReceived in field order.
     */
    private void onUpdateFlags(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        int required = 0;
        Integer barItem = null;
        Integer barSize = null;
        Boolean barLabel = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
                required = 1;
            } else if (fieldNumber == 2) {
                barItem = new Integer(reader.readInt32());
            } else if (fieldNumber == 3) {
                barSize = new Integer(reader.readInt32());
            } else if (fieldNumber == 4) {
                barLabel = new Boolean(reader.readBool());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        if (required == 0) {
            throw ProtocolException.requiredFieldMissing();
        }
        listener.flagsReceived(update, barItem, barSize, barLabel);
    }

    /**
     * Nothing is required here, so attachReceived may get null for update, value and attribute
     * alike, including when the sub-message is empty.
     */
    private void onAttach(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        Integer value = null;
        Attribute attribute = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
            } else if (fieldNumber == 2) {
                value = new Integer(reader.readInt32());
            } else if (fieldNumber == 3) {
                attribute = new Attribute();
                attribute.mergeFrom(reader.readByteArray());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        listener.attachReceived(update, value, attribute);
    }

    /**
     * No required check. Field 2 is a 64-bit value boxed as a Long and null when absent; update
     * may be null too.
     */
    private void onTimestamp(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        Long snap = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
            } else if (fieldNumber == 2) {
                snap = new Long(reader.readInt64());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        listener.timestampReceived(update, snap);
    }

    /**
     * Same fields as onList but with no required check, so reorderReceived may get a null update
     * together with the collected FilterParam array.
     */
    private void onReorder(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        Vector items = new Vector();
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readByteArray());
            } else if (fieldNumber == 2) {
                FilterParam item = new FilterParam();
                item.mergeFrom(reader.readByteArray());
                items.addElement(item);
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        FilterParam[] arr = new FilterParam[items.size()];
        for (int i = 0; i < items.size(); i++) {
            arr[i] = (FilterParam) items.elementAt(i);
        }
        listener.reorderReceived(update, arr);
    }

    /**
     * Like onFinish but with no required check, so endReceived gets null when field 1 is absent.
     */
    private void onEnd(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        while (tag != 0) {
            if (tag >>> 3 == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readBytes());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        listener.endReceived(update);
    }

    /**
     * Static and calls no listener. It only walks the sub-message, so its one outward effect is a
     * ProtocolException if the contents fail to decode.
     */
    private static void onIgnore(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        while (tag != 0) {
            if (tag >>> 3 == 1) {
                new PlayersUpdate().mergeFrom(reader.readBytes());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
    }

    /**
     * No required check. Field 2 repeats into Record entries and field 3 is an optional title, so
     * titledReceived may see a null update, a zero-length array and a null title together.
     */
    private void onTitled(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        Vector items = new Vector();
        String title = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readByteArray());
            } else if (fieldNumber == 2) {
                Record item = new Record();
                item.mergeFrom(reader.readByteArray());
                items.addElement(item);
            } else if (fieldNumber == 3) {
                title = reader.readString();
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        Record[] arr = new Record[items.size()];
        for (int i = 0; i < items.size(); i++) {
            arr[i] = (Record) items.elementAt(i);
        }
        listener.titledReceived(update, arr, title);
    }

    /**
     * Carries no PlayersUpdate. Only field 1 reaches reasonReceived, as null when absent.
     */
    private void onReason(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        Integer reason = null;
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                reason = new Integer(reader.readInt32());
            } else if (fieldNumber == 2) {
                new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        listener.reasonReceived(reason);
    }

    /**
     * Field 1 repeats into ProfileInfo entries. When none are present, allReceived gets a
     * zero-length array.
     */
    private void onAll(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        Vector items = new Vector();
        while (tag != 0) {
            if (tag >>> 3 == 1) {
                ProfileInfo item = new ProfileInfo();
                item.mergeFrom(reader.readByteArray());
                items.addElement(item);
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        ProfileInfo[] arr = new ProfileInfo[items.size()];
        for (int i = 0; i < items.size(); i++) {
            arr[i] = (ProfileInfo) items.elementAt(i);
        }
        listener.allReceived(arr);
    }

    /**
     * completeReceived takes no arguments. Any field 1 is still decoded as a ProfileInfo, so
     * malformed contents throw before the callback instead of being skipped.
     */
    private void onComplete(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        while (tag != 0) {
            if (tag >>> 3 == 1) {
                new ProfileInfo().mergeFrom(reader.readBytes());
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        listener.completeReceived();
    }

    /**
     * No required check. Field 2 repeats into UserInfo entries, so extraReceived may get a null update
     * alongside an empty array.
     */
    private void onExtra(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int tag = reader.readTag();
        PlayersUpdate update = null;
        Vector items = new Vector();
        while (tag != 0) {
            int fieldNumber = tag >>> 3;
            if (fieldNumber == 1) {
                update = new PlayersUpdate();
                update.mergeFrom(reader.readByteArray());
            } else if (fieldNumber == 2) {
                UserInfo item = new UserInfo();
                item.mergeFrom(reader.readByteArray());
                items.addElement(item);
            } else {
                reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        UserInfo[] arr = new UserInfo[items.size()];
        for (int i = 0; i < items.size(); i++) {
            arr[i] = (UserInfo) items.elementAt(i);
        }
        listener.extraReceived(update, arr);
    }
}
