package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageReader;
import unnamed.MessageWriter;

/**
 * Service 11 of the stand-in game server (inviting friends by phone number), as the client's
 * EventHandler decodes it: op 1 {} answered by op 2 {1 may invite, 3 phones
 * invited}; op 3 {1 repeated phone, 2 game id} answered by op 4 with one result {1 status, 2 phone,
 * 3 message} per phone (1 invited, 3 invalid number, 4 already a player, 7 already invited,
 * 5 refused with a message); op 5 {} answered by op 6 {1 repeated phone} the account's invitations.
 * The invitations are recorded (no message is sent to the phones).
 */
final class FriendInviteService implements Service {
    private static final class Invitation {
        final String phone;
        final String inviter;
        final String gameId;

        Invitation(String phone, String inviter, String gameId) {
            this.phone = phone;
            this.inviter = inviter;
            this.gameId = gameId;
        }
    }

    private final GameServer server;
    /** The invitations by the digits of their number. */
    private final Map<String, Invitation> invitations = new LinkedHashMap<String, Invitation>();

    FriendInviteService(GameServer server) {
        this.server = server;
    }

    public synchronized void handle(Session session, int op, byte[] body) throws IOException {
        Account account = session.account;
        if (op == 1) {
            MessageWriter reply = MessageWriter.newInstance();
            reply.writeInt32(1, account != null ? 1 : 0);
            reply.writeInt32(3, account != null ? invitedBy(account).size() : 0);
            session.send(11, 2, reply.toByteArray());
        } else if (op == 3) {
            invite(session, account, body);
        } else if (op == 5) {
            MessageWriter reply = MessageWriter.newInstance();
            if (account != null) {
                for (String phone : invitedBy(account)) {
                    reply.writeString(1, phone);
                }
            }
            session.send(11, 6, reply.toByteArray());
        }
    }

    private void invite(Session session, Account account, byte[] body) throws IOException {
        List<String> phones = new ArrayList<String>();
        String gameId = null;
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                phones.add(reader.readString());
            } else if (tag >>> 3 == 2) {
                gameId = reader.readString();
            } else {
                reader.skipField(tag);
            }
        }
        MessageWriter reply = MessageWriter.newInstance();
        if (account == null) {
            reply.writeBytes(1, result(5, phones.isEmpty() ? "" : phones.get(0), "log in to invite friends"));
        }
        for (int i = 0; account != null && i < phones.size(); i++) {
            String phone = phones.get(i);
            String digits = digits(phone);
            int status;
            if (digits == null) {
                status = 3;
            } else if (isPlayer(digits)) {
                status = 4;
            } else if (invitations.containsKey(digits)) {
                status = 7;
            } else {
                invitations.put(digits, new Invitation(phone, account.login, gameId));
                status = 1;
            }
            reply.writeBytes(1, result(status, phone, null));
        }
        session.send(11, 4, reply.toByteArray());
    }

    private List<String> invitedBy(Account account) {
        List<String> phones = new ArrayList<String>();
        for (Invitation invitation : invitations.values()) {
            if (invitation.inviter.equals(account.login)) {
                phones.add(invitation.phone);
            }
        }
        return phones;
    }

    /** True when an account's login is that number (with or without '+'). */
    private boolean isPlayer(String digits) {
        return server.account(digits) != null || server.account("+" + digits) != null;
    }

    /**
     * The digits of a phone number once spaces, '-', '(' and ')' are dropped: an optional '+' then
     * 5 to 15 digits; null for anything else.
     */
    private static String digits(String phone) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            } else if (!(c == ' ' || c == '-' || c == '(' || c == ')' || (c == '+' && digits.length() == 0))) {
                return null;
            }
        }
        return digits.length() >= 5 && digits.length() <= 15 ? digits.toString() : null;
    }

    private static byte[] result(int status, String phone, String message) {
        MessageWriter out = MessageWriter.newInstance();
        out.writeInt32(1, status);
        out.writeString(2, phone);
        if (message != null) {
            out.writeString(3, message);
        }
        return out.toByteArray();
    }
}
