package stubs.server;

import java.io.IOException;

import unnamed.MessageWriter;

/**
 * Service 8 of the stand-in game server (payments of the cash desk, as the client's
 * CommandDispatcher and CommandHandler read them). It lists the payment systems it knows for a product (op 1 → op 2) and answers
 * every payment unpaid: the stand-in takes no money, so a purchase never passes. Every other reply
 * nests its status TreeNode {1 status, 2 message} as field 1.
 */
final class PaymentService implements Service {
    /** The products of the cash desk (the payment, 26, is "transfer") and the payment systems (id, title) the stand-in lists. */
    private static final String[] PRODUCTS = {"jm", "vip", "goldvip", "transfer"};
    private static final String[][] SYSTEMS = {{"sms", "SMS"}, {"card", "Bank card"}};

    PaymentService(GameServer server) {
    }

    public void handle(Session session, int op, byte[] body) throws IOException {
        MessageWriter reply = MessageWriter.newInstance();
        if (op == 1) {
            String product = Fields.of(body).string(1);
            if (product == null || known(PRODUCTS, product.toLowerCase())) {
                for (String[] system : SYSTEMS) {
                    MessageWriter item = MessageWriter.newInstance();
                    item.writeString(1, system[0]);
                    item.writeString(2, system[1]);
                    reply.writeBytes(1, item.toByteArray());
                }
            }
        } else if (op == 9) {
            String key = Fields.of(body).string(1);
            int slash = key == null ? -1 : key.indexOf('/');
            boolean known = slash > 0 && known(PRODUCTS, key.substring(0, slash).toLowerCase())
                    && known(SYSTEMS, key.substring(slash + 1));
            reply.writeBytes(1, known ? node(1, "Not paid: no payment was received for " + key)
                    : node(3, "Unknown product or payment system: " + key));
        } else if (op >= 3 && op <= 13 && op % 2 == 1) {
            reply.writeBytes(1, node(1, "Not paid: the server takes no payments"));
        } else {
            return;
        }
        session.send(8, op + 1, reply.toByteArray());
    }

    private static byte[] node(int status, String message) {
        MessageWriter node = MessageWriter.newInstance();
        node.writeInt32(1, status);
        node.writeString(2, message);
        return node.toByteArray();
    }

    private static boolean known(String[] names, String name) {
        for (String known : names) {
            if (known.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean known(String[][] systems, String id) {
        for (String[] system : systems) {
            if (system[0].equals(id)) {
                return true;
            }
        }
        return false;
    }
}
