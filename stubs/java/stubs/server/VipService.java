package stubs.server;

import java.io.IOException;

import unnamed.MessageWriter;

/**
 * Service 9 of the stand-in game server (VIP status, as the client's ProfileEventDispatcher reads it): the account's
 * running VIP status (op 1 → op 2), the offers with their price per day and the periods (op 3 →
 * op 4), and the purchase (op 5 → op 6), which is always answered unpaid (status 4): the stand-in
 * takes no JM and sells nothing. Status = {1 code (1 ok), 2 message}.
 */
final class VipService implements Service {
    /** The VIP statuses the stand-in offers: type, name, price per day in JM. */
    private static final Object[][] OFFERS = {{1, "Vip", 100}, {2, "GoldVip", 250}};
    private static final int[] PERIODS = {7, 30, 90};

    VipService(GameServer server) {
    }

    public void handle(Session session, int op, byte[] body) throws IOException {
        MessageWriter reply = MessageWriter.newInstance();
        Account account = session.account;
        if (op == 1) {
            reply.writeBytes(1, status(1, null));
            String running = account == null ? null : account.profile.vipName();
            if (running != null) {
                MessageWriter vip = MessageWriter.newInstance();
                vip.writeEnum(1, account.profile.vipType);
                vip.writeString(2, running);
                vip.writeInt64(4, account.profile.vipExpiry);
                reply.writeBytes(2, vip.toByteArray());
            }
        } else if (op == 3) {
            reply.writeBytes(1, status(1, null));
            for (Object[] offer : OFFERS) {
                MessageWriter vip = MessageWriter.newInstance();
                vip.writeEnum(1, ((Integer) offer[0]).intValue());
                vip.writeString(2, (String) offer[1]);
                vip.writeInt32(3, ((Integer) offer[2]).intValue());
                reply.writeBytes(2, vip.toByteArray());
            }
            for (int days : PERIODS) {
                reply.writeInt32(6, days);
            }
        } else if (op == 5) {
            Fields in = Fields.of(body);
            Object[] offer = offer(in.integer(1, 0));
            int days = in.integer(2, 0);
            if (account == null) {
                reply.writeBytes(1, status(2, "Log in to buy a VIP status"));
            } else if (offer == null || !isPeriod(days)) {
                reply.writeBytes(1, status(3, "No such VIP offer"));
            } else {
                int price = days * ((Integer) offer[2]).intValue();
                reply.writeBytes(1, status(4, "Not paid: " + offer[1] + " for " + days + " days costs " + price
                        + " JM, and no payment was made"));
            }
        } else {
            return;
        }
        session.send(9, op + 1, reply.toByteArray());
    }

    private static byte[] status(int code, String message) {
        MessageWriter status = MessageWriter.newInstance();
        status.writeInt32(1, code);
        if (message != null) {
            status.writeString(2, message);
        }
        return status.toByteArray();
    }

    private static Object[] offer(int type) {
        for (Object[] offer : OFFERS) {
            if (((Integer) offer[0]).intValue() == type) {
                return offer;
            }
        }
        return null;
    }

    private static boolean isPeriod(int days) {
        for (int period : PERIODS) {
            if (period == days) {
                return true;
            }
        }
        return false;
    }
}
