/*
 * Speaks a tournament protocol over a MessageRouter. Outgoing requests are wrapped as one
 * length-delimited field of an envelope and sent with this client as the sender, and incoming
 * envelopes go to dispatch. dispatch reads the envelope's fields in order and routes each by field
 * number to a decoder, which rebuilds the message from its tagged fields and passes the result to
 * the ops callbacks. Most replies must carry a Response in field 1, and a missing one raises
 * ProtocolException before any callback runs. Unknown fields are skipped at every level.
 */
package unnamed;

import com.jagplay.messages.tournament.service.TournamentServiceMessageDecodedOperations;

import java.util.Vector;

public final class TournamentClient implements FrameHandler {
    /**
     * Receives every decoded event; it is set once in the constructor and never replaced.
     */
    private TournamentServiceMessageDecodedOperations ops;
    /**
     * Carries outgoing envelopes; send is always called with this client as its first argument.
     */
    private MessageRouter transport;

    public TournamentClient(
            MessageRouter cl,
            TournamentServiceMessageDecodedOperations tsmdo
    ) {
        ops = tsmdo;
        transport = cl;
    }

    /**
     * Wraps data as field fieldNumber of a new envelope; for example, send(1, join) sends an
     * envelope whose field 1 holds the join bytes. data is sent as given, with no check of its
     * contents.
     */
    public final void send(int fieldNumber, byte[] data) {
        MessageWriter writer = MessageWriter.newInstance();
        writer.writeByteArray(fieldNumber, data);
        transport.send(this, writer.toByteArray());
    }

    /**
     * Builds a join request: field 1 and field 2 are written only when their Integer is non-null,
     * and each attribute becomes one field-3 entry. The request is then sent as envelope field 1,
     * and all-null arguments give an empty body. Each attribute is serialized through its
     * encode, so the array must not contain null.
     */
    public final void request(Integer integer, Integer integer1, Attribute[] attributes) {
        MessageWriter writer = MessageWriter.newInstance();
        if (integer != null) {
            writer.writeInt32(1, integer.intValue());
        }

        if (integer1 != null) {
            writer.writeInt32(2, integer1.intValue());
        }

        if (attributes != null) {
            for (int i = 0; i < attributes.length; ++i) {
                Attribute attr = attributes[i];
                byte[] attribute = attr.encode();
                writer.writeByteArray(3, attribute);
            }
        }

        byte[] joinRequest = writer.toByteArray();
        send(1, joinRequest);
    }

    /**
     * Handles one incoming envelope. Several events in one envelope are delivered in the order
     * they appear, and a ProtocolException from any of them stops the remaining ones from being
     * delivered.
     */
    public final void dispatch(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);

        for (int i = reader.readTag(); i != 0; i = reader.readTag()) {
            int fieldNum = i >>> 3;
            switch (fieldNum) {
                // Field 1 and every unlisted field, odd numbers included, are skipped so the
                // reader stays aligned on the next tag.
                case 1:
                default:
                    reader.skipField(i);
                    break;
                case 2:
                    // The tournament list is decoded inline: its field 1 is a required Response,
                    // and each field 2 is one TournamentInfo kept in arrival order.
                    byte[] listBytes = reader.readBytes();
                    TournamentClient client2 = this;
                    Response response = null;
                    boolean hasResponse = false;
                    Vector tournamentList = new Vector();

                    MessageReader mr2;
                    int i2;
                    // A separate reader walks the list bytes, so the outer reader stays positioned
                    // just after field 2.
                    for (mr2 = MessageReader.wrap(listBytes), i2 = mr2.readTag(); i2 != 0; i2 = mr2.readTag()) {
                        int fieldNumber = i2 >>> 3;
                        switch (fieldNumber) {
                            case 1:
                                byte[] responseBytes = mr2.readByteArray();
                                response = new Response();
                                response.decode(responseBytes);
                                hasResponse = true;
                                break;
                            case 2:
                                byte[] tournamentBytes = mr2.readByteArray();
                                TournamentInfo tournamentInfo = new TournamentInfo();
                                tournamentInfo.decode(tournamentBytes);
                                tournamentList.addElement(tournamentInfo);
                                break;
                            default:
                                mr2.skipField(i2);
                        }
                    }

                    // The check runs after the loop, so a list without a Response is rejected even
                    // when all its tournaments decoded cleanly.
                    if (!hasResponse) {
                        throw ProtocolException.requiredFieldMissing();
                    }

                    // Copied to an array sized from the Vector; no tournaments gives a zero-length
                    // array, not null.
                    TournamentInfo[] items = new TournamentInfo[tournamentList.size()];

                    for (i2 = 0; i2 < tournamentList.size(); ++i2) {
                        TournamentInfo ft = (TournamentInfo) tournamentList.elementAt(i2);
                        items[i2] = ft;
                    }

                    // client2 is this, so the list goes to the same ops instance as every other
                    // event.
                    client2.ops.onTournamentList(response, items);
                    break;
                // Each remaining even field holds one nested message whose bytes go to a private
                // decoder that ends in the matching ops callback.
                case 4:
                    onTournamentUpdate(reader.readByteArray());
                    break;
                case 6:
                    onSeatList(reader.readByteArray());
                    break;
                case 8:
                    onRoomUpdate(reader.readByteArray());
                    break;
                case 10:
                    onRoundResult(reader.readByteArray());
                    break;
                case 12:
                    onMatchEnd(reader.readByteArray());
                    break;
                case 14:
                    onStartAck(reader.readByteArray());
                    break;
                case 16:
                    onStopAck(reader.readByteArray());
                    break;
                case 18:
                    onListAck(reader.readByteArray());
                    break;
                case 20:
                    onRankings(reader.readByteArray());
                    break;
                case 22:
                    onStatus(reader.readByteArray());
                    break;
                case 24:
                    onReset(reader.readByteArray());
            }
        }

    }

    /**
     * Nothing here is required: absent fields reach ops as 0 for code and state and as null for
     * id, info and val. When a field repeats, the last occurrence wins, and a nested
     * TournamentInfo lacking both its field 1 and field 2 still throws.
     */
    private void onTournamentUpdate(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int i = reader.readTag();
        int code = 0;
        Long id = null;
        TournamentInfo info = null;
        int state = 0;
        Integer val = null;

        while (i != 0) {
            int field = i >>> 3;
            switch (field) {
                case 1:
                    code = reader.readRawVarint32();
                    break;
                case 2:
                    id = new Long(reader.readInt64());
                    break;
                case 3:
                    byte[] infoBytes = reader.readByteArray();
                    info = new TournamentInfo();
                    info.decode(infoBytes);
                    break;
                case 4:
                    state = reader.readEnum();
                    break;
                case 5:
                    val = new Integer(reader.readInt32());
                    break;
                default:
                    reader.skipField(i);
            }
            i = reader.readTag();
        }

        ops.onTournamentUpdate(code, id, info, state, val);
    }

    /**
     * Requires a Response in field 1. Each field-2 entry is decoded as a FilterParam and passed on
     * in arrival order, as an empty array when there are none.
     */
    private void onSeatList(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int i = reader.readTag();

        boolean hasResponse = false;
        Response response = null;
        Vector paramList = new Vector();

        while (i != 0) {
            int field = i >>> 3;
            switch (field) {
                case 1:
                    byte[] responseBytes = reader.readByteArray();
                    response = new Response();
                    response.decode(responseBytes);
                    hasResponse = true;
                    break;
                case 2:
                    byte[] paramBytes = reader.readByteArray();
                    FilterParam param = new FilterParam();
                    param.mergeFrom(paramBytes);
                    paramList.addElement(param);
                    break;
                default:
                    reader.skipField(i);
            }
            i = reader.readTag();
        }

        if (!hasResponse) throw ProtocolException.requiredFieldMissing();

        FilterParam[] params = new FilterParam[paramList.size()];
        for (i = 0; i < paramList.size(); ++i) {
            FilterParam param = (FilterParam) paramList.elementAt(i);
            params[i] = param;
        }

        ops.onSeatList(response, params);
    }

    /**
     * Only the Response is required; tournament reaches ops as null when field 2 is absent.
     */
    private void onRoomUpdate(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int i = reader.readTag();
        boolean hasResponse = false;
        Response response = null;
        TournamentInfo tournament = null;

        while (i != 0) {
            int field = i >>> 3;
            switch (field) {
                case 1:
                    byte[] responseBytes = reader.readBytes();
                    response = new Response();
                    response.decode(responseBytes);
                    hasResponse = true;
                    break;
                case 2:
                    byte[] tournamentBytes = reader.readBytes();
                    tournament = new TournamentInfo();
                    tournament.decode(tournamentBytes);
                    break;
                default:
                    reader.skipField(i);
            }
            i = reader.readTag();
        }

        if (!hasResponse) throw ProtocolException.requiredFieldMissing();
        ops.onRoomUpdate(response, tournament);
    }

    /**
     * Unlike most replies this one has no required field: code and state default to 0, and the
     * object and boxed values default to null. Field 5 is merged into a new RecordMessage and
     * field 6 is decoded as a Round.
     */
    private void onRoundResult(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int i = reader.readTag();

        int code = 0;
        Long id = null;
        int state = 0;
        RecordMessage record = null;
        Round round = null;
        Integer firstValue = null;
        Integer secondValue = null;

        while (i != 0) {
            int field = i >>> 3;
            switch (field) {
                case 1:
                    code = reader.readRawVarint32();
                    break;
                case 2:
                    id = new Long(reader.readInt64());
                    break;
                case 3:
                    state = reader.readEnum();
                    break;
                case 4:
                    reader.readEnum();
                    break;
                case 5:
                    byte[] recordBytes = reader.readByteArray();
                    record = new RecordMessage();
                    record.mergeFrom(recordBytes);
                    break;
                case 6:
                    byte[] roundBytes = reader.readByteArray();
                    round = new Round();
                    round.decode(roundBytes);
                    break;
                case 7:
                    reader.readString();
                    break;
                case 8:
                    new Long(reader.readInt64());
                    break;
                case 9:
                    firstValue = new Integer(reader.readInt32());
                    break;
                case 10:
                    secondValue = new Integer(reader.readInt32());
                    break;
                default:
                    reader.skipField(i);
            }
            i = reader.readTag();
        }

        ops.onRoundResult(code, id, state, record, round, firstValue, secondValue);
    }

    /**
     * Requires field 1 and forwards the decoded Response; if field 1 repeats, the last one is
     * passed.
     */
    private void onMatchEnd(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int i = reader.readTag();
        boolean hasResponse = false;
        Response response = null;

        while (i != 0) {
            int field = i >>> 3;
            switch (field) {
                case 1:
                    byte[] responseBytes = reader.readBytes();
                    response = new Response();
                    response.decode(responseBytes);
                    hasResponse = true;
                    break;
                default:
                    reader.skipField(i);
            }
            i = reader.readTag();
        }

        if (!hasResponse) throw ProtocolException.requiredFieldMissing();
        ops.onMatchEnd(response);
    }

    /**
     * The Response is decoded only so that a malformed or absent one raises ProtocolException;
     * ops.onStartAck receives no data.
     */
    private void onStartAck(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int i = reader.readTag();
        boolean response = false;

        while (i != 0) {
            int field = i >>> 3;
            switch (field) {
                case 1:
                    byte[] responseBytes = reader.readBytes();
                    Response resp = new Response();
                    resp.decode(responseBytes);
                    response = true;
                    break;
                default:
                    reader.skipField(i);
            }
            i = reader.readTag();
        }

        if (!response) throw ProtocolException.requiredFieldMissing();
        ops.onStartAck();
    }

    /**
     * Performs the same Response check as onStartAck before ops.onStopAck is called.
     */
    private void onStopAck(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int i = reader.readTag();
        boolean response = false;

        while (i != 0) {
            int field = i >>> 3;
            switch (field) {
                case 1:
                    byte[] responseBytes = reader.readBytes();
                    Response resp = new Response();
                    resp.decode(responseBytes);
                    response = true;
                    break;
                case 2:
                    new Long(reader.readInt64());
                    break;
                default:
                    reader.skipField(i);
            }
            i = reader.readTag();
        }

        if (!response) throw ProtocolException.requiredFieldMissing();
        ops.onStopAck();
    }

    /**
     * Decodes a required Response and any FilterParam entries, so a malformed entry throws before
     * ops.onListAck runs; the callback itself takes no arguments.
     */
    private void onListAck(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int i = reader.readTag();
        boolean hasResponse = false;
        Vector paramList = new Vector();

        while (true) {
            while (i != 0) {
                int field = i >>> 3;
                switch (field) {
                    case 1:
                        byte[] responseBytes = reader.readByteArray();
                        Response resp = new Response();
                        resp.decode(responseBytes);
                        hasResponse = true;
                        break;
                    case 2:
                        byte[] paramBytes = reader.readByteArray();
                        FilterParam param = new FilterParam();
                        param.mergeFrom(paramBytes);
                        paramList.addElement(param);
                        break;
                    default:
                        reader.skipField(i);
                }
                i = reader.readTag();
            }

            if (!hasResponse) throw ProtocolException.requiredFieldMissing();

            FilterParam[] params = new FilterParam[paramList.size()];
            for (i = 0; i < paramList.size(); ++i) {
                FilterParam param = (FilterParam) paramList.elementAt(i);
                params[i] = param;
            }

            ops.onListAck();
            return;
        }
    }

    /**
     * Requires a Response, then passes every field-2 Ranking to ops.onRankings in arrival order;
     * the Response itself is not forwarded.
     */
    private void onRankings(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int i = reader.readTag();
        boolean hasResponse = false;
        Vector rankings = new Vector();

        while (true) {
            while (i != 0) {
                int field = i >>> 3;
                switch (field) {
                    case 1:
                        byte[] responseBytes = reader.readByteArray();
                        Response resp = new Response();
                        resp.decode(responseBytes);
                        hasResponse = true;
                        break;
                    case 2:
                        byte[] rankBytes = reader.readByteArray();
                        Ranking rank = new Ranking();
                        rank.decode(rankBytes);
                        rankings.addElement(rank);
                        break;
                    default:
                        reader.skipField(i);
                }
                i = reader.readTag();
            }

            if (!hasResponse) throw ProtocolException.requiredFieldMissing();

            Ranking[] ranks = new Ranking[rankings.size()];
            for (i = 0; i < rankings.size(); ++i) {
                Ranking rank = (Ranking) rankings.elementAt(i);
                ranks[i] = rank;
            }

            ops.onRankings(ranks);
            return;
        }
    }

    /**
     * Requires field 1 and forwards the decoded Response to ops.onStatus.
     */
    private void onStatus(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        int i = reader.readTag();
        boolean hasResponse = false;
        Response response = null;

        while (i != 0) {
            int field = i >>> 3;
            switch (field) {
                case 1:
                    byte[] responseBytes = reader.readBytes();
                    response = new Response();
                    response.decode(responseBytes);
                    hasResponse = true;
                    break;
                default:
                    reader.skipField(i);
            }
            i = reader.readTag();
        }

        if (!hasResponse) throw ProtocolException.requiredFieldMissing();
        ops.onStatus(response);
    }

    /**
     * The one reply whose Response is optional: with no field 1, ops.onReset is called with null.
     */
    private void onReset(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        Response response = null;
        int tag = reader.readTag();

        while (tag != 0) {
            int field = tag >>> 3;
            switch (field) {
                case 1:
                    byte[] resBytes = reader.readBytes();
                    response = new Response();
                    response.decode(resBytes);
                    break;
                default:
                    reader.skipField(tag);
            }

            tag = reader.readTag();
        }

        ops.onReset(response);
    }
}
